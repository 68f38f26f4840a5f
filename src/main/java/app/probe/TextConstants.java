/*
 * Holds three strings computed once when the class loads, using StringUtils hex conversions: two
 * are converted from hex to text and one from text to hex.
 */
package app.probe;

import com.yanzhenjie.permission.util.StringUtils;

/**
 * Text holding class.
 */
public final class TextConstants {
    public static final String decodedFirst = StringUtils.hexToText("5065726D697373696F6E");
    public static final String decodedSecond = StringUtils.hexToText("3132372E302E302E31");
    public static final String encodedHex = StringUtils.textToHex("70617373776F7264");
}
