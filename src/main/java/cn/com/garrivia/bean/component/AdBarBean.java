/*
 * Read-only holder for a banner ad bar's ad slot id, with no setter or constructor to fill it.
 */
package cn.com.garrivia.bean.component;

import java.io.Serializable;

/**
 * @Description banner广告栏，长方形横向
 */
public final class AdBarBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String adId;//	广告位id


    public String getAdId() {
        return adId;
    }
}
