/*
 * Feedback screen. On submit, it trims the feedback text, QQ and phone fields and requires only
 * the text to be non-empty. It then records the three values as a custom key-value event named
 * "Report" through Tencent's StatService and closes. Focus listeners clear each field's hint the
 * first time it gains focus.
 */
package cn.valnoTix.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.AppCompatEditText
import android.view.View
import android.widget.TextView
import android.widget.Toast

import cn.valnoTix.base.BaseActivity
import cn.magical_pen_manga.R

import com.tencent.stat.StatService

import java.util.Properties

/**
 * 说明：意见反馈
 */

class ReportActivity : BaseActivity() {
    companion object {
        fun start(context: Context){
            context.startActivity(Intent(context, ReportActivity::class.java))
        }
    }

    /**  创建界面 */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report)
        setupViews()
    }

    private fun setupViews() {
        findViewById<View>(R.id.toolBar_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolBar_title).text = "意见反馈"
        findViewById<View>(R.id.report_submit).setOnClickListener {
            val text = findViewById<AppCompatEditText>(R.id.report_text).text.trim()
            val qq = findViewById<AppCompatEditText>(R.id.report_qq).text.trim()
            val phone = findViewById<AppCompatEditText>(R.id.report_phone).text.trim()
            // QQ and phone are optional and are sent as empty values when left blank.
            if (text.isNotEmpty()) {
                val prop = Properties()
                prop.put("text",text)
                prop.put("qq",qq)
                prop.put("phone",phone)
                // The feedback is delivered only as an analytics event. The success toast and
                // finish() follow immediately, with no result checked.
                StatService.trackCustomKVEvent(this,"Report",prop)
                Toast.makeText(this,"意见反馈成功",Toast.LENGTH_SHORT).show()
                finish()
            }else Toast.makeText(this,"提交的内容不能为空",Toast.LENGTH_SHORT).show()
        }
        // The hint is cleared on focus and is not restored when the field loses focus empty.
        findViewById<AppCompatEditText>(R.id.report_text).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) findViewById<AppCompatEditText>(R.id.report_text).hint = ""
        }
        findViewById<AppCompatEditText>(R.id.report_qq).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) findViewById<AppCompatEditText>(R.id.report_qq).hint = ""
        }
        findViewById<AppCompatEditText>(R.id.report_phone).onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
            if (hasFocus) findViewById<AppCompatEditText>(R.id.report_phone).hint = ""
        }
    }

}
