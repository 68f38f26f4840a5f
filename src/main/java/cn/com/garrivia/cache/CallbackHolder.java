/*
 * Immutable pairing of a data callback with an optional error callback, so both can be stored
 * together in one list.
 */
package cn.com.garrivia.cache;

/**
 * 缓存模块的回调对：数据回调与异常回调
 */
public final class CallbackHolder {

    /**
     * 数据回调
     */
    public final ApiCacheManager.DataCallback dataCallback;

    /**
     * 异常回调，可为 null
     */
    public final ApiCacheManager.ErrorCallback errorCallback;

    /**
     * Neither argument is checked here. A null error callback is simply skipped when CallbackTask
     * delivers errors.
     */
    public CallbackHolder(ApiCacheManager.DataCallback dataCallback,
                          ApiCacheManager.ErrorCallback errorCallback) {
        this.dataCallback = dataCallback;
        this.errorCallback = errorCallback;
    }
}
