/*
 * Lets the user edit their nickname. The field is prefilled from MainData's user info. Tapping
 * save checks the text and, on failure, shows an inline error and focuses the field; otherwise it
 * stores a changed name through MainData.changeNickName, shows a toast and closes.
 */
package cn.valnoTix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import cn.valnoTix.base.BaseActivity
import cn.valnoTix.base.MainData
import cn.magical_pen_manga.R

/**
* 修改用户昵称
* */
class ChangeNameActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ChangeNameActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_name)
        setupViews()
    }

    private fun setupViews() {
        findViewById<ImageView>(R.id.toolBar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolBar_title).text = "昵称"
        findViewById<AppCompatEditText>(R.id.nickName).setText(MainData.getUserInfo().name)
        // Moves the cursor to the end of the prefilled name, so typing appends to it.
        findViewById<AppCompatEditText>(R.id.nickName).setSelection(findViewById<AppCompatEditText>(R.id.nickName).text.length)
        findViewById<TextView>(R.id.save).setOnClickListener {
            val nickName = findViewById<AppCompatEditText>(R.id.nickName).text.toString()
            var cancel = false
            var focusView: View? = null
            // Empty input is checked first so it gets its own message; only non-empty text reaches
            // the pattern check.
            if (TextUtils.isEmpty(nickName)) {
                findViewById<AppCompatEditText>(R.id.nickName).error = "昵称不能为空"
                focusView = findViewById<AppCompatEditText>(R.id.nickName)
                cancel = true
            } else if (!isNickNameValid(nickName)) {
                findViewById<AppCompatEditText>(R.id.nickName).error = "昵称由3-16位英文、数字或中文组成"
                focusView = findViewById<AppCompatEditText>(R.id.nickName)
                cancel = true
            }

            if (cancel) {
                focusView?.requestFocus()
            } else if (nickName != MainData.getUserInfo().name) {
                MainData.changeNickName(nickName)
                Toast.makeText(this@ChangeNameActivity, "昵称更换成功", Toast.LENGTH_SHORT).show()
                finish()
            }
        }
    }

    private fun isNickNameValid(nickName: String): Boolean =
            "[\\u4E00-\\u9FA50-9a-zA-Z]{3,16}$".toRegex().matches(nickName)
}
