/*
 * Runnable that carries an integer kind and two untyped arguments, and on run picks one of three
 * deliveries by kind. The arguments must have the types that kind expects, or the casts throw
 * ClassCastException.
 */
package cn.com.garrivia.cache;

import java.util.List;

/**
 * 缓存模块回调任务：按 {@code kind} 分发，0 交给 ApiCacheManager$1 处理，
 * 1 投递数据回调，其余值向回调列表投递异常。
 */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object arg1;
    public final Object arg2;

    public CallbackTask(int kind, Object arg1, Object arg2) {
        this.kind = kind;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        // Kind 0 passes arg2 and arg1 (a String) to ApiCacheManager.notifyCallbacks. Kind 1 calls
        // the DataCallback in arg1 with arg2 and true. Any other kind treats arg1 as a list of
        // CallbackHolder and arg2 as an Exception.
        switch (kind) {
            case 0:
                ApiCacheManager.notifyCallbacks(arg2, (String) arg1);
                break;
            case 1: {
                String method = ApiCacheManager.METHOD_GET;
                ((ApiCacheManager.DataCallback) arg1).onData(arg2, true);
                break;
            }
            default: {
                String method = ApiCacheManager.METHOD_GET;
                for (CallbackHolder cb : (List<CallbackHolder>) arg1) {
                    ApiCacheManager.ErrorCallback onError = cb.errorCallback;
                    // Holders without an error callback are skipped, so the exception reaches only
                    // those that supplied one.
                    if (onError != null) {
                        onError.onError((Exception) arg2);
                    }
                }
                break;
            }
        }
    }
}
