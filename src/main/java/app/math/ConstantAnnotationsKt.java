package app.math;

import kotlin.SinceKotlin;

/** Carries the annotations of the E and PI constants. */
public abstract class ConstantAnnotationsKt {
    /**
     * Empty holder method whose only purpose is to carry the annotation.
     */
    @SinceKotlin(version = "1.2")
    public static void getE$annotations() {}

    /**
     * Same pattern as above, for the PI constant.
     */
    @SinceKotlin(version = "1.2")
    public static void getPI$annotations() {}
}
