/*
 * Generic page of results holding the items on this page and a total count. getList() returns an
 * immutable empty list rather than null.
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

public final class PageResult<T> {

    @Nullable
    private List<T> list;
    private int total;

    @NonNull
    public List<T> getList() {
        return list == null ? Collections.emptyList() : list;
    }

    public int getTotal() {
        return total;
    }

}
