/*
 * Turns a message timestamp in epoch milliseconds into a short Chinese display string relative to
 * the current clock. It first checks the last hour, then same day, then within seven days of the
 * same year, then same year, else a full date. Calendar fields and formatting use the default time
 * zone.
 */
package cn.valnoTix.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 时间处理帮助类
 *
 */
public class TimeHelper {

    /**
     * 获取时间显示
     * <p>
     * 规则：
     * 1hour以内--X分钟前
     * 1hour到今天内--HH:mm
     * 7天内，非今天--X天前
     * 不再一周--MM-dd
     * 不再今年--yyyy-MM-dd
     */
    public static CharSequence getTime(long messageTimeLong) {

        long nowTimeLong//现在的时间
                = System.currentTimeMillis();

        Calendar nowTimeCalendar = Calendar.getInstance();
        nowTimeCalendar.setTimeInMillis(nowTimeLong);
        Calendar messageTime = Calendar.getInstance();
        messageTime.setTimeInMillis(messageTimeLong);
        // A device clock reading a year before 2018 yields an empty string instead of a relative
        // time.
        if (nowTimeCalendar.get(Calendar.YEAR) < 2018) {
            return "";
        } else {
            long hourStamp//1小时
                    = 1000 * 60 * 60;

            long hourEarlyTimeLong//1小时之前的时间
                    = nowTimeLong - hourStamp;
            // Covers the last hour and also any future timestamp. Whole minutes are truncated: 90
            // s ago gives 1 and "1分钟前", while 30 s ago or a future time gives 0 or less and "刚刚".
            if (messageTimeLong >= hourEarlyTimeLong) {
                long min = (nowTimeLong - messageTimeLong) / (1000 * 60);
                return min > 0 ? min + "分钟前" : "刚刚";
            } else if (nowTimeCalendar.get(Calendar.YEAR) == messageTime.get(Calendar.YEAR)) {
                if (nowTimeCalendar.get(Calendar.DAY_OF_YEAR) == messageTime.get(Calendar.DAY_OF_YEAR)) {
                    return new SimpleDateFormat("HH:mm", Locale.CHINA).format(messageTime.getTime());
                } else if ((nowTimeCalendar.get(Calendar.DAY_OF_YEAR) - messageTime.get(Calendar.DAY_OF_YEAR)) <= 7) {
                    return (nowTimeCalendar.get(Calendar.DAY_OF_YEAR) - messageTime.get(Calendar.DAY_OF_YEAR)) + "天前";
                } else {
                    return new SimpleDateFormat("MM-dd", Locale.CHINA).format(messageTime.getTime());
                }
            } else {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(messageTime.getTime());
            }
        }
    }

}
