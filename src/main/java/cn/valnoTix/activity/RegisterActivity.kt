/*
 * Registration screen that checks the nickname, username, password and confirmation on the device,
 * then sends a RegisterRequest. When the server accepts, it logs in through MainData with the same
 * credentials. The final outcome reaches this activity through onCMD, because onCreate registers
 * it with MainData as a listener. While waiting, showProgress swaps the form for a spinner.
 * onError swaps them back and shows the message. Editor actions move focus from username to
 * password to confirmation, and the confirmation field submits.
 */
package cn.valnoTix.activity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast

import cn.valnoTix.base.BaseActivity
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.valnoTix.model.Result
import cn.valnoTix.net.RegisterRequest
import cn.magical_pen_manga.R

import com.android.volley.Response

/**
 * 说明：注册界面
 */
class RegisterActivity : BaseActivity(), MainListener {
    companion object {
        /** 打开注册界面 */
        fun start(context: Context) {
            context.startActivity(Intent(context, RegisterActivity::class.java))
        }
    }

    /***  创建界面 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)
        setupViews()
        // 增加登录监听
        MainData.register(this)
    }

    /***  配置界面 */
    private fun setupViews() {
        // 标题控件
        findViewById<View>(R.id.toolBar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolBar_title).text = "注册"
        // 设置用户名控件
        findViewById<AppCompatEditText>(R.id.userName).setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_NEXT ) {
                // IME_NULL covers a hardware Enter key. Returning true consumes the action, so the
                // keyboard does not apply its own default.
                findViewById<View>(R.id.password).requestFocus();true
            } else false
        }
        // 设置密码控件
        findViewById<AppCompatEditText>(R.id.password).setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_NEXT) {
                findViewById<View>(R.id.password2).requestFocus();true
            } else false
        }
        // 设置确认密码控件
        findViewById<AppCompatEditText>(R.id.password2).setOnEditorActionListener { _, id, _ ->
            if (id == EditorInfo.IME_NULL || id == EditorInfo.IME_ACTION_DONE) {
                // Unlike the two fields above, NEXT is not accepted here; only DONE or Enter
                // submits the form.
                attemptRegister();true
            } else false
        }
        // 设置注册按钮
        findViewById<View>(R.id.signInButton).setOnClickListener { attemptRegister() }
    }

    // 设置进度条显示和隐藏
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private fun showProgress(show: Boolean) {
        // On API 13 and above, the form and spinner are cross-faded over the system's short
        // animation time. Older versions use the branch below, which only toggles visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            // 从系统配置文件获取默认动画时间
            val shortAnimTime = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
            // Visibility is set before the fade starts, and the end listener applies the same
            // value again once the alpha animation completes.
            findViewById<View>(R.id.login_form).visibility = if (show) View.GONE else View.VISIBLE
            findViewById<View>(R.id.login_form).animate().setDuration(shortAnimTime).alpha(
                    (if (show) 0 else 1).toFloat()).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<View>(R.id.login_form).visibility = if (show) View.GONE else View.VISIBLE
                }
            })
            findViewById<View>(R.id.login_progress).visibility = if (show) View.VISIBLE else View.GONE
            findViewById<View>(R.id.login_progress).animate().setDuration(shortAnimTime).alpha(
                    (if (show) 1 else 0).toFloat()).setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    findViewById<View>(R.id.login_progress).visibility = if (show) View.VISIBLE else View.GONE
                }
            })
        } else {
            // This fallback has no animation and shows exactly one of the spinner or the form.
            findViewById<View>(R.id.login_progress).visibility = if (show) View.VISIBLE else View.GONE
            findViewById<View>(R.id.login_form).visibility = if (show) View.GONE else View.VISIBLE
        }
    }

    /*** 尝试注册, 请求服务器注册*/
    private fun attemptRegister() {
        //重置错误提示
        val nickNameView = findViewById<AppCompatEditText>(R.id.nickName)
        // Errors from the previous attempt are cleared first, so only problems with the current
        // input are shown.
        nickNameView.error = null
        val userNameView = findViewById<AppCompatEditText>(R.id.userName)
        userNameView.error = null
        val passwordView = findViewById<AppCompatEditText>(R.id.password)
        passwordView.error = null
        val confirmPassView = findViewById<AppCompatEditText>(R.id.password2)
        confirmPassView.error = null
        //隐藏错误提示
        findViewById<TextView>(R.id.error).visibility = View.GONE
        val nickName = nickNameView.text.toString()
        val username = userNameView.text.toString()
        val password = passwordView.text.toString()
        val confirmPass = confirmPassView.text.toString()

        // Each failing check sets its error and overwrites focusView. Focus therefore lands on the
        // last failing check, in the order nickname, confirmation, password, username. For
        // example, an empty username plus mismatched passwords shows both errors, and focus goes
        // to the username.
        var cancel = false
        var focusView: View? = null

        if (TextUtils.isEmpty(nickName)) {
            nickNameView.error = "昵称不能为空"
            focusView = nickNameView
            cancel = true
        } else if (!isNickNameValid(nickName)) {
            nickNameView.error = "昵称由3-16位英文、数字或中文组成"
            focusView = nickNameView
            cancel = true
        }
        // This comparison runs even when the password itself is invalid, so the password and
        // confirmation fields can both show an error.
        if (password != confirmPass){
            confirmPassView.error = "两次输入的密码不一致"
            focusView = confirmPassView
            cancel = true
        }
        // An empty password and one that fails the pattern get the same message.
        if (TextUtils.isEmpty(password) || !isPasswordValid(password)) {
            passwordView.error = getString(R.string.error_invalid_password)
            focusView = passwordView
            cancel = true
        }
        if (TextUtils.isEmpty(username)) {
            userNameView.error = getString(R.string.error_field_required)
            focusView = userNameView
            cancel = true
        } else if (!isUserNameValid(username)) {
            userNameView.error = getString(R.string.error_invalid_username)
            focusView = userNameView
            cancel = true
        }
        // 如果失败，聚焦到出错的控件
        if (cancel) {
            focusView?.requestFocus()
        } else {
            // The progress stays up until a result arrives. Every path ends in onError, which
            // hides it, or in MainData.login, whose result reaches onCMD.
            showProgress(true)
            RegisterRequest(nickName,username, password, Response.Listener<Result> {
                // Success does not close the screen. It starts a login and waits for LOGIN_SUCCESS
                // or LOGIN_FAILED in onCMD.
                if (it.isSuccess) MainData.login(username, password)
                else onError(it.msg)
            }, Response.ErrorListener { onError("网络错误") }).start()
        }
    }

    /** 昵称合法*/
    private fun isNickNameValid(nickName: String): Boolean {
        // Regex.matches must cover the whole input. The pattern allows 3 to 16 characters from the
        // U+4E00–U+9FA5 ideograph range, digits and Latin letters. For example, "ab" fails on
        // length and "ab_c" fails on the underscore.
        val regex = Regex("[\\u4E00-\\u9FA50-9a-zA-Z]{3,16}$")
        return regex.matches(nickName)
    }

    /** 用户名合法*/
    private fun isUserNameValid(userName: String): Boolean {
        // The input must be exactly 11 digits starting with 1. For example, "10000000000" passes,
        // while "20000000000" or a 12-digit string fails.
        val regex = Regex("(1)[0-9]{10}$")
        return regex.matches(userName)
    }

    /** 密码合法*/
    private fun isPasswordValid(password: String): Boolean {
        // The password must be 6 to 16 ASCII letters or digits. "abc12" fails on length, and any
        // symbol or space fails.
        val regex = Regex("^[a-zA-Z0-9]{6,16}$")
        return regex.matches(password)
    }

    /** 展示错误消息 */
    private fun onError(msg: String) {
        // The progress is hidden first, so the form is usable again when the message appears.
        showProgress(false)
        val errorView = findViewById<TextView>(R.id.error)
        errorView.text = msg
        errorView.visibility = View.VISIBLE
    }

    /** 接收指令通知界面 */
    override fun onCMD(type: MSG, obj: Any?) {
        // Notifications that arrive after the activity has begun finishing are ignored.
        if (isFinishing) return
        when (type) {
            // A login failure here follows a successful registration, but it is still shown to the
            // user as a registration failure.
            MSG.LOGIN_FAILED -> onError("注册失败")
            MSG.LOGIN_SUCCESS -> {
                showProgress(false);
                Toast.makeText(this,"注册成功",Toast.LENGTH_SHORT).show()
                finish()
            }
            else -> {
            }
        }
    }
}
