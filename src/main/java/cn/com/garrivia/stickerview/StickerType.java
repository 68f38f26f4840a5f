package cn.com.garrivia.stickerview;

/**
 * 贴纸类型常量类，统一定义贴纸的类型码。
 */
public final class StickerType {

    /**
     * 主贴纸，底图贴纸类型。
     */
    public static final int MAIN = 0;

    /**
     * 普通图片贴纸。
     */
    public static final int IMAGE = 1;

    /**
     * 文字贴纸。
     */
    public static final int TEXT = 2;

    /**
     * 判断贴纸类型是否可编辑（文字或普通贴纸）。
     * <p>主贴纸不可编辑。
     *
     * @param type 贴纸类型码
     * @return true 表示可编辑，false 表示不可编辑
     */
    public static boolean isEditable(int type) {
        return type == IMAGE || type == TEXT;
    }

    /**
     * 判断贴纸类型是否有效（主贴纸 / 普通贴纸 / 文字贴纸）。
     *
     * @param type 贴纸类型码
     * @return true 表示类型有效，false 表示非法
     */
    public static boolean isValid(int type) {
        // Relies on MAIN, IMAGE and TEXT being the contiguous range 0..2; adding a type outside
        // that range needs this check updated.
        return type >= MAIN && type <= TEXT;
    }
}
