/*
 * Generic response envelope carrying a status code, an optional payload and an optional message.
 */
package cn.com.garrivia.bean;

import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * 通用结果
 */

public final class CommonResult<T> implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts at -1, so a result whose code was never set reads -1 rather than 0.
     */
    private int code = -1;//状态码
    @Nullable
    private T data;
    @Nullable
    private String msg;

    public int getCode() {
        return code;
    }

    @Nullable
    public T getData() {
        return data;
    }

    @Nullable
    public String getMsg() {
        return msg;
    }
}
