/*
 * Parses second-precision timestamps of the form yyyy-MM-dd'T'HH:mm:ss into epoch milliseconds,
 * and formats millisecond durations as mm:ss or hh:mm:ss. Parsing takes its formatter from a
 * per-thread holder, since SimpleDateFormat is not thread-safe.
 */
package util.date;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 获取时间相关
 */

public class DateUtils2 {

    public static final ThreadLocal<SimpleDateFormat> isoFormatHolder = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            // Uses the default locale and, by default, the device time zone, so a parsed value
            // depends on the device's zone.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        }
    };


    /**
     * 获取isoFormatHolder中的格式化器
     */
    public static SimpleDateFormat getIsoFormat() {
        SimpleDateFormat format = isoFormatHolder.get();
        // Fallback when the thread-local yields null; this instance is not stored back, so a new
        // one is made per call.
        if (format == null) {
            format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
        }
        return format;
    }

    /**
     * 解析日期字符串，精度到秒
     * @param time 被解析的日期字符串
     * @return 毫秒
     */
    public static long parseIsoTime(String time) {
        // Inputs under the 19 characters of the pattern return 0; longer ones are cut to 19,
        // dropping any fraction or zone suffix.
        if (TextUtils.isEmpty(time) || time.length() < 19) {
            return 0;
        }
        // Stays 0 if parsing throws or yields null.
        long ret = 0;
        try {
            Date date = getIsoFormat().parse(time.substring(0, 19));
            if (date != null) {
                ret = date.getTime();
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * 格式化时长
     * @param ms 毫秒
     * @return String
     */
    public static String formatMillis(int ms) {
        return formatDuration(ms);
    }

    /**
     * 格式化时长  时:分:秒
     * @param ms 毫秒
     * @return 格式化后的字符串
     */
    public static String formatDuration(long ms) {
        String result = "00:00";
        // Sub-second parts are truncated, and a result below 0 seconds falls back to 00:00.
        long second = ms / 1000;   // 秒
        if (second >= 0) {

            // 间隔小时数
            long hour = second / 3600;

            // 间隔分钟数
            long minutes = (second / 60) % 60;

            // 间隔秒数
            long seconds = second % 60;

            StringBuilder sb = new StringBuilder();
            // Hours show only when nonzero, e.g. 3725000 ms is 3725 s, giving 01:02:05, while
            // 65000 ms gives 01:05.
            if (hour > 0) {
                sb.append(hour < 10? "0": "").append(hour).append(":");
            }
            sb.append(minutes < 10? "0": "").append(minutes).append(":")
                    .append(seconds < 10? "0": "").append(seconds);
            result = sb.toString();
        }
        return result;
    }

}
