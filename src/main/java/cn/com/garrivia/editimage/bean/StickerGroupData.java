/*
 * Describes a group of sticker categories: an id, name, sort value, an apply mode stored as an int
 * id, and flags for history and import. The categories are copied into the group's own ArrayList
 * when it is built and are exposed only as a read-only view, so callers cannot add or remove
 * categories through this object. getMode turns the stored int into a StickerApplyMode through
 * fromId.
 */
package cn.com.garrivia.editimage.bean;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.garrivia.editimage.enums.StickerApplyMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Keep
public final class StickerGroupData implements Serializable {

    private static final long serialVersionUID = 1L;

    private long id;

    @NonNull
    private String name;

    private int sort;

    /**
     * The raw id is kept here; getMode converts it each time it is called.
     */
    private int applyMode;

    private boolean historyEnabled;

    private boolean importEnabled;

    @NonNull
    private ArrayList<StickerCategoryData> categories;

    public StickerGroupData() {
        // Default group: id 0, empty name, STICKER mode, both flags off and no categories.
        this(0L, "", 0, StickerApplyMode.STICKER.getId(), false, false, Collections.<StickerCategoryData>emptyList());
    }

    public StickerGroupData(long id,
                            @Nullable String name,
                            int sort,
                            int applyMode,
                            boolean historyEnabled,
                            boolean importEnabled,
                            @Nullable List<StickerCategoryData> categories) {
        this.id = id;
        this.name = name == null ? "" : name;
        this.sort = sort;
        this.applyMode = applyMode;
        this.historyEnabled = historyEnabled;
        this.importEnabled = importEnabled;
        setCategories(categories);
    }

    private void setCategories(@Nullable List<StickerCategoryData> items) {
        // A null list becomes empty, and copying means later changes to the caller's list do not
        // reach this group.
        categories = items == null ? new ArrayList<StickerCategoryData>() : new ArrayList<>(items);
    }

    public int getApplyMode() {
        return applyMode;
    }

    @NonNull
    public List<StickerCategoryData> getCategories() {
        // A read-only view over the group's own copy; the category objects themselves are shared,
        // not copied.
        return Collections.unmodifiableList(categories);
    }

    public boolean getHistoryEnabled() {
        return historyEnabled;
    }

    public long getId() {
        return id;
    }

    public boolean getImportEnabled() {
        return importEnabled;
    }

    @NonNull
    public StickerApplyMode getMode() {
        return StickerApplyMode.fromId(applyMode);
    }

    @NonNull
    public String getName() {
        return name;
    }

    public int getSort() {
        return sort;
    }
}
