/*
 * Holds a user's profile values behind getters only; the class declares no constructor or setters,
 * so its own code never assigns these fields.
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;

/**
 * 用户资料：头像、昵称、手机号和基础统计信息。
 */
public final class UserProfileBean {
    private int id;
    @NonNull
    private String nickname;
    @NonNull
    private String avatar;
    @NonNull
    private String mobile;
    private int sex;
    /**
     * The three counts are plain ints returned unchanged; nothing here derives or checks them.
     */
    private int favoriteCount;
    private int makerCount;
    private int browseHistoryCount;

    public int getId() {
        return id;
    }

    @NonNull
    public String getNickname() {
        return nickname;
    }

    @NonNull
    public String getAvatar() {
        return avatar;
    }

    @NonNull
    public String getMobile() {
        return mobile;
    }

    public int getSex() {
        return sex;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public int getMakerCount() {
        return makerCount;
    }

    public int getBrowseHistoryCount() {
        return browseHistoryCount;
    }
}
