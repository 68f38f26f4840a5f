/*
 * Names cache files after a hash of their URL, writes streams to them, and replaces a file by
 * renaming another over it. Typed JSON lookups all go through first(), which returns the value of
 * the first key that is present and not JSON null. String lookups differ: they also skip empty
 * strings. Number and boolean lookups accept native values or text, and fall back only when no key
 * matches or the matched text does not parse.
 */
package util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * File helpers of the download caches, and lookups in server JSON that accept several spellings
 * of a key (the first key present wins).
 */
public final class FileCacheUtils {

    /** SHA-256 hex of the URL, so one URL always maps to the same cache file. */
    public static String cacheFileName(String url) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(hash.length * 2);
            // Each byte becomes two lowercase hex digits, so the 32-byte digest gives a
            // 64-character name.
            for (byte b : hash) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Used only if the digest cannot be created; it gives at most eight hex digits, and
            // different URLs can then share one name.
            return Integer.toHexString(url.hashCode());
        }
    }

    /** A cache file counts only when it exists and is not empty. */
    public static boolean isValidFile(File file) {
        return file != null && file.isFile() && file.length() > 0;
    }

    /**
     * Reads until end of stream, 8 KB at a time. An existing target is overwritten. Only the
     * output stream is closed here, so the caller keeps ownership of input.
     */
    public static void copyToFile(InputStream input, File target) throws IOException {
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** Replaces target with source. */
    public static void moveFile(File source, File target) throws IOException {
        // File.renameTo may refuse to overwrite, so the old target is deleted first. If the rename
        // then fails, the old target is already gone.
        if (target.exists() && !target.delete()) {
            throw new IOException("Cannot replace " + target);
        }
        if (!source.renameTo(target)) {
            throw new IOException("Cannot move " + source + " to " + target);
        }
    }

    /**
     * Null obj, or no key with a non-null value, gives null. A key holding JSON null is treated as
     * absent, and the search goes on to the next key.
     */
    private static Object first(JSONObject obj, String... keys) {
        if (obj == null) return null;
        for (String key : keys) {
            if (obj.has(key) && !obj.isNull(key)) return obj.opt(key);
        }
        return null;
    }

    public static boolean hasAnyKey(JSONObject obj, String... keys) {
        return first(obj, keys) != null;
    }

    /** The first non-empty string among the keys, or "". */
    public static String getFirstString(JSONObject obj, String... keys) {
        if (obj == null) return "";
        for (String key : keys) {
            // isNull is true for a missing key as well as a null one. Example:
            // {"name":"","title":"A"} with keys name, title gives "A".
            String value = obj.isNull(key) ? "" : obj.optString(key, "");
            if (!value.isEmpty()) return value;
        }
        return "";
    }

    public static String optString(JSONObject obj, String... keys) {
        return getFirstString(obj, keys);
    }

    /**
     * Same lookup as optLong, with fallback placed before the keys.
     */
    public static long getFirstLong(JSONObject obj, long fallback, String... keys) {
        return optLong(obj, fallback, keys);
    }

    public static long optLong(JSONObject obj, long fallback, String... keys) {
        Object value = first(obj, keys);
        // longValue truncates doubles, so 3.9 gives 3. Text is trimmed and parsed, so " 42 " gives
        // 42, while "4.5" gives fallback without trying later keys.
        if (value instanceof Number) return ((Number) value).longValue();
        try {
            return value == null ? fallback : Long.parseLong(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static int optInt(JSONObject obj, int fallback, String... keys) {
        // A long outside the int range keeps only its low 32 bits after the cast.
        return (int) optLong(obj, fallback, keys);
    }

    public static double optDouble(JSONObject obj, double fallback, String... keys) {
        Object value = first(obj, keys);
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return value == null ? fallback : Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static boolean optBoolean(JSONObject obj, boolean fallback, String... keys) {
        Object value = first(obj, keys);
        if (value instanceof Boolean) return (Boolean) value;
        // Compared as an int, so 0.5 becomes 0 and gives false.
        if (value instanceof Number) return ((Number) value).intValue() != 0;
        // Any other text is parsed, and only "true" in any case gives true. "1" and "yes" give
        // false, not fallback.
        return value == null ? fallback : Boolean.parseBoolean(value.toString());
    }

    public static JSONArray optJSONArray(JSONObject obj, String... keys) {
        Object value = first(obj, keys);
        // A matched value of another type, such as a string, gives null.
        return value instanceof JSONArray ? (JSONArray) value : null;
    }
}
