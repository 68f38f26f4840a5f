/*
 * Supplies a stable anonymous ID: the first call creates a random UUID and stores it through
 * SpHelper, and later calls read the stored value back.
 */
package cn.com.garrivia.utils;

import java.util.UUID;

/**
 * 匿名 ID 工具类。
 * 首次调用时生成 UUID 并持久化，后续始终复用同一 ID。
 */
public final class AnonymousIdUtil {

    private static final String KEY_ANONYMOUS_ID = "SP_KEY_ANONYMOUS_ID";

    /** 请求头名称 */
    public static final String HEADER_NAME = "X-Anonymous-Id";

    /**
     * 获取（或生成）当前设备的匿名 ID。
     */
    public static String getAnonymousId() {
        String id = SpHelper.decodeString(KEY_ANONYMOUS_ID);
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SpHelper.encode(KEY_ANONYMOUS_ID, id);
        }
        return id;
    }
}
