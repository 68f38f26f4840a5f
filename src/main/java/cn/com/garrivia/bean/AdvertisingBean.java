/*
 * Read-only settings for one ad slot: status, type, a load count, row placement for multi-image
 * lists and two ad codes.
 */
package cn.com.garrivia.bean;

import androidx.annotation.Nullable;

public final class AdvertisingBean {
    private int id;
    private int status;
    private int loadAdCount;
    private int startRow; // 多图模式开始计算插入行的行号
    private int intervalRow; // 多图模式插入行的间隔行数
    private int type;
    private long code;
    /**
     * Unlike code, which reads 0 when absent, this boxed code can be null, so callers must check
     * it before unboxing.
     */
    @Nullable
    private Long ylhCode;

    public long getCode() {
        return code;
    }

    @Nullable
    public Long getYlhCode() {
        return ylhCode;
    }

    public int getId() {
        return id;
    }

    public int getIntervalRow() {
        return intervalRow;
    }

    public int getLoadAdCount() {
        return loadAdCount;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
