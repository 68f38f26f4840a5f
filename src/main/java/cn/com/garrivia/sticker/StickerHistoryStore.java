/*
 * Keeps a list of local sticker paths the user picked for each sticker group. Each list is stored
 * as a JSON string array under a fixed prefix plus the group id. recordSelection first parks picks
 * in a concurrent map, and they are written only when commitPendingSelections runs, which appends
 * each new path once. load and remove read and rewrite the same stored list, and storage or parse
 * failures are logged rather than thrown.
 */
package cn.com.garrivia.sticker;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.utils.SpHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StickerHistoryStore {

    private static final String TAG = "StickerHistoryStore";
    private static final String PREFIX = "SP_KEY_STICKER_HISTORY_";
    public static final Gson gson = new Gson();
    public static final Type listType = new TypeToken<ArrayList<String>>() { }.getType();
    /**
     * Holds at most one pending path per group; a later recordSelection for the same group
     * replaces the earlier path if it has not been committed yet.
     */
    public static final ConcurrentHashMap<Long, String> pendingSelections = new ConcurrentHashMap<>();

    public static void recordSelection(long groupId, @Nullable String localPath) {
        // Null or empty paths are dropped, so they never reach the stored history.
        if (localPath == null || localPath.isEmpty()) {
            return;
        }
        pendingSelections.put(groupId, localPath);
    }

    public static void commitPendingSelections() {
        for (Map.Entry<Long, String> entry : pendingSelections.entrySet()) {
            long groupId = entry.getKey();
            String localPath = entry.getValue();
            try {
                ArrayList<String> history = load(groupId);
                // A path already in the history is not added twice, and nothing is written in that
                // case.
                if (!history.contains(localPath)) {
                    history.add(localPath);
                    // Group 42, for example, is stored under SP_KEY_STICKER_HISTORY_42.
                    String key = PREFIX + groupId;
                    String json = gson.toJson(history);
                    SpHelper.encode(key, json);
                }
            } catch (RuntimeException error) {
                Log.e(TAG, "Failed to save sticker history for group " + groupId, error);
            }
            // This two-argument remove drops the entry only if it still maps to the same path. A
            // newer selection recorded for this group during the commit therefore stays pending
            // for the next commit. The entry is also removed after a failed save, so a failed save
            // is not retried.
            pendingSelections.remove(groupId, localPath);
        }
    }

    @NonNull
    public static ArrayList<String> load(long groupId) {
        try {
            String key = PREFIX + groupId;
            // A missing key yields "[]", which parses to an empty list.
            String json = SpHelper.decodeString(key, "[]");
            ArrayList<String> list = gson.fromJson(json, listType);
            // Gson returns null for input such as an empty string or "null", and that case also
            // becomes an empty list.
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException error) {
            // Malformed stored JSON is logged and treated as an empty history.
            Log.e(TAG, "Failed to parse sticker history for group " + groupId, error);
            return new ArrayList<>();
        }
    }

    public static void remove(long groupId, @Nullable String localPath) {
        try {
            ArrayList<String> history = load(groupId);
            boolean removed = history.remove(localPath);
            // The list is written back only when the path was present, so removing an unknown path
            // leaves storage untouched.
            if (!removed) {
                return;
            }
            String key = PREFIX + groupId;
            String json = gson.toJson(history);
            SpHelper.encode(key, json);
        } catch (RuntimeException error) {
            Log.e(TAG, "Failed to remove sticker history for group " + groupId, error);
        }
    }
}
