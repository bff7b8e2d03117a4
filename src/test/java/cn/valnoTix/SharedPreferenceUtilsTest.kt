/*
 * Checks that setAll is all or nothing. A map with a Date value throws InvalidMemoryTypeException
 * and leaves even the entries before it unsaved. A map of the five accepted kinds stores each
 * value so that its typed getter reads it back.
 */
package cn.valnoTix

import cn.valnoTix.utils.InvalidMemoryTypeException
import cn.valnoTix.utils.SharedPreferenceUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import java.util.Date

class SharedPreferenceUtilsTest : AppTest() {

    @Test
    fun setAllSavesEveryEntryOrNone() {
        assertThrows(InvalidMemoryTypeException::class.java) {
            // linkedMapOf keeps name and count ahead of the Date, so they would be written first
            // if entries were saved one by one.
            SharedPreferenceUtils.setAll(linkedMapOf("name" to "x", "count" to 3, "when" to Date()))
        }
        assertFalse(SharedPreferenceUtils.contain("name") || SharedPreferenceUtils.contain("count"))

        // 5_000_000_000 is above Int.MAX_VALUE, so it only survives if kept as a Long.
        SharedPreferenceUtils.setAll(mapOf("b" to true, "f" to 1.5f, "l" to 5_000_000_000L, "i" to 7, "s" to "值"))
        assertEquals(true, SharedPreferenceUtils.getBoolean("b", false))
        assertEquals(1.5f, SharedPreferenceUtils.getFloat("f", 0f), 0f)
        assertEquals(5_000_000_000L, SharedPreferenceUtils.getLong("l", 0))
        assertEquals(7, SharedPreferenceUtils.getInt("i", 0))
        assertEquals("值", SharedPreferenceUtils.getString("s", null))
    }
}
