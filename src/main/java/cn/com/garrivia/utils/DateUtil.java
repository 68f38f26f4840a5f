/*
 * Formats a millisecond timestamp as yy/MM/dd HH:mm:ss in the default locale, or returns an empty
 * string for null.
 */
package cn.com.garrivia.utils;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public final class DateUtil {

    public static String formatTime(@Nullable Long timestamp) {
        if (timestamp == null) {
            return "";
        }

        SimpleDateFormat format =
                new SimpleDateFormat("yy/MM/dd HH:mm:ss", Locale.getDefault());
        return format.format(new Date(timestamp));
    }
}
