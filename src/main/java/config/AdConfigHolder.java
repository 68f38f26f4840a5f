/*
 * Besides the default built from three null arguments, current is a plain static field that starts
 * null.
 */
package config;

import androidx.appcompat.widget.S0_2;

/**
 * 持有一个默认实例与当前设置的实例。
 */
public abstract class AdConfigHolder {
    public static final S0_2 defaultInstance = new S0_2(null, null, null);
    public static S0_2 current;
}
