/*
 * Collects a user name and password, checks that both are filled in, then passes them to
 * MainData.login and waits for the answer in onCMD. onCreate registers the activity as a
 * MainListener, so MainData can call onCMD with LOGIN_FAILED, which carries the error text, or
 * with LOGIN_SUCCESS, which closes the screen with RESULT_OK. While a login runs, showProgress
 * replaces the form with the progress view, and a failure brings the form back.
 */
package cn.valnoTix.activity

import android.app.Activity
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
import cn.valnoTix.base.MSG
import cn.valnoTix.base.MainData
import cn.valnoTix.base.MainListener
import cn.magical_pen_manga.R

/**
 * 说明：登录界面; a successful login ends it with RESULT_OK.
 */
class LoginActivity : BaseActivity(), MainListener {
    companion object {
        /**
         * Opens the screen with startActivity, not startActivityForResult, so a caller that opens
         * it this way does not receive the RESULT_OK set on success.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        findViewById<ImageView>(R.id.toolBar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolBar_title).text = "登录"
        findViewById<View>(R.id.signInButton).setOnClickListener { attemptLogin() }
        findViewById<View>(R.id.register).setOnClickListener { RegisterActivity.start(this) }
        MainData.register(this)
    }

    private fun attemptLogin() {
        val userNameView = findViewById<AppCompatEditText>(R.id.userName)
        val passwordView = findViewById<AppCompatEditText>(R.id.password)
        // The previous error is hidden before each attempt, so an old failure message never stays
        // next to a new try.
        findViewById<TextView>(R.id.error).visibility = View.GONE
        val userName = userNameView.text.toString()
        val password = passwordView.text.toString()
        // The name is checked first: when both fields are empty, only the name field gets the
        // error and the focus.
        if (TextUtils.isEmpty(userName)) {
            userNameView.error = getString(R.string.error_field_required)
            userNameView.requestFocus()
        } else if (TextUtils.isEmpty(password)) {
            passwordView.error = getString(R.string.error_field_required)
            passwordView.requestFocus()
        } else {
            showProgress(true)
            MainData.login(userName, password)
        }
    }

    private fun showProgress(show: Boolean) {
        findViewById<View>(R.id.login_progress).visibility = if (show) View.VISIBLE else View.GONE
        findViewById<View>(R.id.login_form).visibility = if (show) View.GONE else View.VISIBLE
    }

    override fun onCMD(type: MSG, obj: Any?) {
        // Answers that arrive after the screen has started to close are dropped, so a late reply
        // never touches the views of a finishing activity.
        if (isFinishing) return
        when (type) {
            MSG.LOGIN_FAILED -> {
                showProgress(false)
                val error = findViewById<TextView>(R.id.error)
                // The failure payload is read as a nullable String; null leaves the error line
                // blank but still visible.
                error.text = obj as String?
                error.visibility = View.VISIBLE
            }
            MSG.LOGIN_SUCCESS -> {
                Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show()
                setResult(Activity.RESULT_OK)
                finish()
            }
            else -> {
            }
        }
    }
}
