/*
 * Read-only app version record with name and code, a force-update flag, Android URLs in two forms,
 * an iOS URL, notes, creator and create/update timestamps. It has getters only.
 */
package cn.com.garrivia.bean;

import androidx.annotation.Nullable;

/**
 * 版本更新BEAN类
 */

public final class AppVersionBean {
    private long createTime;
    private long updateTime;
    private int status;
    private int id;
    private String name;
    private String code;
    private boolean forceUpdate;
    private String androidUrl;
    private String androidFullUrl;
    /**
     * Typed as Object, so whatever value the source holds here is passed on as is. Callers must
     * check its type or cast it.
     */
    @Nullable
    private Object iosUrl;
    /**
     * info and iosUrl are the only fields marked nullable; the other strings carry no annotation
     * either way.
     */
    @Nullable
    private String info;
    private String creator;

    public String getAndroidFullUrl() {
        return androidFullUrl;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getCode() {
        return code;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreator() {
        return creator;
    }

    public int getId() {
        return id;
    }

    @Nullable
    public String getInfo() {
        return info;
    }

    @Nullable
    public Object getIosUrl() {
        return iosUrl;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
