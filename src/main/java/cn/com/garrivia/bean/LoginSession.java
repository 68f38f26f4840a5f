/*
 * Read-only login session: openid, access and refresh tokens, user id and an expiry time.
 */
package cn.com.garrivia.bean;

import androidx.annotation.NonNull;

public final class LoginSession {
    @NonNull
    private String openid;
    @NonNull
    private String accessToken;
    @NonNull
    private String refreshToken;
    private int userId;
    /**
     * expiresTime is a raw long, and this class applies no unit or expiry check to it.
     */
    private long expiresTime;

    @NonNull
    public String getAccessToken() {
        return accessToken;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    @NonNull
    public String getOpenid() {
        return openid;
    }

    @NonNull
    public String getRefreshToken() {
        return refreshToken;
    }

    public int getUserId() {
        return userId;
    }
}
