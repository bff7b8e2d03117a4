/*
 * Base activity that reports each resume and pause to StatService, after the framework's own
 * lifecycle handling has run.
 */
package cn.valnoTix.base

import android.support.v7.app.AppCompatActivity

import com.tencent.stat.StatService

/**
 * base Activity.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onResume() {
        super.onResume()
        StatService.onResume(this)
    }

    override fun onPause() {
        super.onPause()
        StatService.onPause(this)
    }
}
