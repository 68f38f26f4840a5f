/*
 * Small static helpers for template values: spotting http or https links, taking the path from a
 * URL, rounding to one or two decimals, and reading a positive long. Each parser returns an empty
 * string or 0 instead of throwing.
 */
package cn.com.garrivia.editgif.utils;

import java.net.URI;

/**
 * 模板值处理工具类。
 */
public final class GifTemplateValueUtils {

    /**
     * 判断字符串是否为远程 URL。
     * @param value 待检测的字符串
     * @return 如果是 http 或 https 开头则返回 true
     */
    public static boolean isRemoteUrl(String value) {
        String safe = value == null ? "" : value.trim();
        return safe.startsWith("http://") || safe.startsWith("https://");
    }

    /** 四舍五入到 1 位小数。 */
    public static double round1(double value) {
        // Example: 2.36 becomes 23.6, which rounds to 24 and gives 2.4.
        return Math.round(value * 10.0) / 10.0;
    }

    /** 四舍五入到 2 位小数。 */
    public static double round2(double value) {
        return Math.round(value * 100.0) / 100.0;
    }

    /** 提取 URL 的路径并去掉开头的斜杠，失败时返回空字符串。 */
    public static String extractRemotePath(String value) {
        try {
            URI uri = new URI(value);
            String path = uri.getPath();
            return path != null ? path.replaceFirst("^/", "") : "";
        } catch (Exception ignored) { return ""; }
    }

    /** 解析为正整数，无效或非正数时返回 0。 */
    public static long parseLong(String value) {
        try {
            // Null input throws inside the try and yields 0, as do "-5", "0" and non-numeric text,
            // while " 42 " yields 42.
            long v = Long.parseLong(value.trim());
            return v > 0 ? v : 0;
        } catch (Throwable t) { return 0; }
    }
}
