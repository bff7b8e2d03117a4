/*
 * Checks the feedback screen. Blank or whitespace-only text is refused with a toast and nothing is
 * reported. Real text is sent once as a StatService custom event holding text=…, is confirmed by a
 * toast and closes the screen. reports reads those events back from the log under the tag
 * StatService.
 */
package cn.valnoTix

import android.view.View
import android.widget.EditText

import cn.magical_pen_manga.R
import cn.valnoTix.activity.ReportActivity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

class ReportTest : AppTest() {

    private fun reports() = ShadowLog.getLogsForTag("StatService").map { it.msg }
        .filter { it.startsWith("trackCustomKVEvent Report") }

    @Test
    fun emptyFeedbackIsRefusedAndFilledFeedbackIsReported() {
        val activity = Robolectric.setupActivity(ReportActivity::class.java)
        val text = activity.findViewById<EditText>(R.id.report_text)
        // Both the empty string and one of only spaces and a newline count as blank.
        for (blank in listOf("", "  \n ")) {
            text.setText(blank)
            activity.findViewById<View>(R.id.report_submit).performClick()
            assertEquals("提交的内容不能为空", ShadowToast.getTextOfLatestToast())
        }
        // Exactly one toast per refused submit, no report event, and the screen stays open.
        assertEquals(2, ShadowToast.shownToastCount())
        assertEquals(emptyList<String>(), reports())
        assertFalse(activity.isFinishing)

        text.setText("翻页有点慢")
        activity.findViewById<View>(R.id.report_submit).performClick()
        assertEquals(1, reports().size)
        assertTrue(reports()[0], reports()[0].contains("text=翻页有点慢"))
        assertEquals("意见反馈成功", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
