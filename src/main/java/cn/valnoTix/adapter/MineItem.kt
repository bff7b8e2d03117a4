/*
 * Fixed menu entries with display titles; MineAdapter.putData sets their on-screen order.
 */
package cn.valnoTix.adapter

enum class MineItem(val title: String) {
    REPORT("问题反馈"),
    ABOUT("关于我们"),
    MONEY("充值中心"),
    SHARE("推荐软件"),
    HOME("个人中心"),
    MESSAGE("通知公告"),
    SETTING("软件设置"),
    VIP("VIP会员");

}
