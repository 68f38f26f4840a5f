/*
 * Reads the JSON records in the registry set and fills in a default expiry. It then asks
 * ApiCacheManager to fetch again those it reports expired. Any other kind does nothing.
 */
package jobs;

import android.content.Context;
import android.util.Log;

import cn.com.garrivia.cache.ApiCacheManager;
import cn.com.garrivia.cache.CacheRecord;
import cn.com.garrivia.utils.SpHelper;

/**
 * Background cache job; kind 5 refreshes every registered API cache entry that has expired.
 */
public final class CacheRefreshTask implements Runnable {
    public final Context context;
    public final int kind;

    public CacheRefreshTask(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            for (String json : SpHelper.decodeStringSet("cache_api_registry")) {
                try {
                    CacheRecord entry = ApiCacheManager.gson.fromJson(json, CacheRecord.class);
                    // && binds tighter than ||, so a record is skipped when it is null or has
                    // neither type nor className.
                    if (entry == null || entry.type == null && entry.className == null) continue;
                    ApiCacheManager.applyDefaultExpiry(entry);
                    if (ApiCacheManager.isExpired(entry)) {
                        ApiCacheManager.fetchFromNetwork(context, entry,
                                entry.type != null ? entry.type.toType() : Class.forName(entry.className), null);
                    }
                } catch (Exception e) {
                    // Each record has its own try, so one bad record is logged and the loop goes
                    // on with the next.
                    Log.w("Sticker_Tag", "Unable to refresh API cache entry", e);
                }
            }
        }
    }
}
