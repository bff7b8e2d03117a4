/*
 * Shows a static about screen. start() opens it, onCreate inflates the layout, and setupViews sets
 * the toolbar title, makes the back arrow call finish(), and writes the app's version name read
 * from the package manager.
 */
package cn.valnoTix.activity

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import cn.valnoTix.base.BaseActivity
import cn.magical_pen_manga.R

/**
* 关于APP
* */
class AboutActivity : BaseActivity() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setupViews()
    }

    private fun setupViews() {
        findViewById<TextView>(R.id.toolBar_title).text = "关于我们"
        findViewById<ImageView>(R.id.toolBar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.version).text = "当前版本  v${getVerName()}"
    }

    /**
     * Looks up this app's own package info. If that throws NameNotFoundException, the trace is
     * printed and the initial empty string is returned, so the label shows only its prefix and
     * "v".
     */
    private fun getVerName(): String {
        var verName = ""
        try {
            verName = packageManager.getPackageInfo(this.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return verName
    }

}
