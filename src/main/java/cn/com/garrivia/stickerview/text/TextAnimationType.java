/*
 * Integer codes for text animation types; isSupported accepts exactly the contiguous range 0 to 5,
 * so new codes must stay contiguous and extend that upper bound.
 */
package cn.com.garrivia.stickerview.text;

public final class TextAnimationType {
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int SLIDE_UP = 2;
    public static final int BOUNCE = 3;
    public static final int ENTER_FROM_RIGHT = 4;
    public static final int ENTER_FROM_LEFT = 5;

    public static boolean isSupported(int type) {
        return type >= NONE && type <= ENTER_FROM_LEFT;
    }
}
