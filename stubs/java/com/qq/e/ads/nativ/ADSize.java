// Stand-in for the GDT/YLH ad SDK (com.qq.e): the requested size of an express ad.
package com.qq.e.ads.nativ;

public class ADSize {
    /**
     * Width and height are not kept here.
     */
    public ADSize(int width, int height) {
    }
}
