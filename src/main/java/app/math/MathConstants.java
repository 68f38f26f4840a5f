/*
 * Precomputes ln 2 and powers of ulp(1.0), which is 2^-52: these are 2^-26, 2^-13, 2^26 and 2^13.
 */
package app.math;

public abstract class MathConstants {
    public static final double LN_2 = Math.log(2);
    public static final double SQRT_EPSILON = Math.sqrt(Math.ulp(1.0));
    public static final double FOURTH_ROOT_EPSILON = Math.sqrt(SQRT_EPSILON);
    public static final double INV_SQRT_EPSILON = 1 / SQRT_EPSILON;
    public static final double INV_FOURTH_ROOT_EPSILON = 1 / FOURTH_ROOT_EPSILON;
}
