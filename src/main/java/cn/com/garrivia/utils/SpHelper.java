/*
 * Wraps the static MMKV default instance with typed encode and decode calls, and each call fetches
 * the instance again. MMKV must be initialised before the first call. Reads that take an explicit
 * default return it for an absent key.
 */
package cn.com.garrivia.utils;

import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.Set;

/**
 * App-wide key-value store over MMKV's default instance. A key that was never written reads as
 * false, 0 or the empty string, so callers need no null checks.
 */
public final class SpHelper {

    private SpHelper() {
    }

    /**
     * Fetched per call rather than kept in a static field, so loading this class does not touch
     * MMKV.
     */
    private static MMKV kv() {
        return MMKV.defaultMMKV();
    }

    public static void encode(String key, boolean value) {
        kv().encode(key, value);
    }

    public static void encode(String key, int value) {
        kv().encode(key, value);
    }

    public static void encode(String key, long value) {
        kv().encode(key, value);
    }

    public static void encode(String key, String value) {
        kv().encode(key, value);
    }

    public static void encodeSet(String key, Set<String> value) {
        kv().encode(key, value);
    }

    public static boolean decodeBoolean(String key) {
        // An absent key reads as false; use the two-argument form when absence must mean true.
        return kv().decodeBool(key, false);
    }

    public static boolean decodeBoolean(String key, boolean defaultValue) {
        return kv().decodeBool(key, defaultValue);
    }

    public static int decodeInt(String key) {
        return kv().decodeInt(key, 0);
    }

    public static long decodeLong(String key) {
        return kv().decodeLong(key, 0L);
    }

    public static String decodeString(String key) {
        return kv().decodeString(key, "");
    }

    public static String decodeString(String key, String defaultValue) {
        return kv().decodeString(key, defaultValue);
    }

    public static Set<String> decodeStringSet(String key) {
        // Collections.emptySet is immutable, so a caller that wants to add to the set of an absent
        // key must copy it first.
        return kv().decodeStringSet(key, Collections.emptySet());
    }

    public static String[] getAllKeys() {
        String[] keys = kv().allKeys();
        // A null key array becomes an empty one, so callers can iterate without checks.
        return keys == null ? new String[0] : keys;
    }

    public static void removeValueForKey(String key) {
        kv().removeValueForKey(key);
    }

    public static void removeValuesForKeys(String[] keys) {
        kv().removeValuesForKeys(keys);
    }
}
