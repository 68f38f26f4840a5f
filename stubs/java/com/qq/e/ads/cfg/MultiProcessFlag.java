// Stand-in for the GDT/YLH ad SDK (com.qq.e): the multi-process flag, accepted and ignored.
package com.qq.e.ads.cfg;

public final class MultiProcessFlag {
    private MultiProcessFlag() {
    }

    public static void setMultiProcess(boolean value) {
    }
}
