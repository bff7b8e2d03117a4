/*
 * Checks that ApiCompat.fromHtml strips the HTML tags and marks the bold text with a bold
 * StyleSpan.
 */
package cn.valnoTix

import android.graphics.Typeface
import android.text.style.StyleSpan
import cn.valnoTix.utils.ApiCompat
import org.junit.Assert.assertEquals
import org.junit.Test

class ApiCompatTest : AppTest() {

    @Test
    fun fromHtmlTurnsBoldTagsIntoABoldSpan() {
        val text = ApiCompat.fromHtml("<b>x</b>")
        assertEquals("x", text.toString())
        val spans = text.getSpans(0, text.length, StyleSpan::class.java)
        // The list must hold exactly one BOLD style, so a missing span or an extra one fails the
        // comparison.
        assertEquals(listOf(Typeface.BOLD), spans.map { it.style })
    }
}
