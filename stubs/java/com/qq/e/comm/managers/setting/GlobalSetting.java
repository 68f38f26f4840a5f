// Stand-in for the GDT/YLH ad SDK (com.qq.e): global settings, accepted and ignored.
package com.qq.e.comm.managers.setting;

public final class GlobalSetting {
    private GlobalSetting() {
    }

    public static void setAgreePrivacyStrategy(boolean agree) {
    }
}
