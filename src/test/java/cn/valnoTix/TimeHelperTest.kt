/*
 * Checks TimeHelper.getTime's wording by age. Under a minute or in the future gives 刚刚, under an
 * hour gives minutes, and earlier the same day gives HH:mm. One to seven days gives days, older in
 * the same year gives MM-dd, and earlier years give yyyy-MM-dd. The default zone is moved so local
 * time is around noon, and finally restores it.
 */
package cn.valnoTix

import cn.valnoTix.utils.TimeHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

class TimeHelperTest : AppTest() {

    @Test
    fun showsTimesByAgeAndCalendarDay() {
        val zone = TimeZone.getDefault()
        try {
            // A zone in which it is now 12:xx, so "earlier today" never crosses midnight.
            val utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)
            // Example: at 03:xx UTC the offset is 12 - 3 = +9, formatted GMT+9, giving 12:xx
            // local; at 20:xx it is GMT-8, again 12:xx.
            TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 12 - utcHour)))
            val now = System.currentTimeMillis()
            val min = 60_000L
            fun time(ms: Long) = TimeHelper.getTime(ms).toString()
            fun daysAgo(n: Int) = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -n) }.timeInMillis
            fun format(pattern: String, ms: Long) = SimpleDateFormat(pattern, Locale.CHINA).format(ms)

            assertEquals("刚刚", time(now - 30_000))
            // Half an hour in the future still reads 刚刚.
            assertEquals("刚刚", time(now + 30 * min))
            assertEquals("5分钟前", time(now - 5 * min - 30_000))
            // 59 minutes 30 seconds reads as 59, so partial minutes are dropped.
            assertEquals("59分钟前", time(now - 59 * min - 30_000))
            // Past an hour but on the same day the clock time is shown; at noon, 12 hours back is
            // 00:xx, still today.
            assertEquals(format("HH:mm", now - 61 * min), time(now - 61 * min))
            assertEquals(format("HH:mm", now - 12 * 60 * min), time(now - 12 * 60 * min))
            // Eight days back stays in this year only from the ninth day of the year on.
            if (Calendar.getInstance().get(Calendar.DAY_OF_YEAR) > 8) {
                assertEquals("1天前", time(daysAgo(1)))
                assertEquals("7天前", time(daysAgo(7)))
                assertEquals(format("MM-dd", daysAgo(8)), time(daysAgo(8)))
            } else { // early January: a week back lies in the previous year
                assertEquals(format("yyyy-MM-dd", daysAgo(8)), time(daysAgo(8)))
            }
            val lastYear = Calendar.getInstance().apply { add(Calendar.YEAR, -1) }.timeInMillis
            assertEquals(format("yyyy-MM-dd", lastYear), time(lastYear))
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
