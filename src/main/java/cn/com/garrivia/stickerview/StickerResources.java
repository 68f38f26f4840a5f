/*
 * Re-exports the app's R resource ids in nested groups named like R's own, so stickerview code
 * looks up colors, drawables, mipmaps, layouts, ids and strings through one class. The values are
 * copied when each nested class is initialized.
 */
package cn.com.garrivia.stickerview;

import cn.com.garrivia.R;

/**
 * 贴纸控件常用资源
 */
public final class StickerResources {

    /**
     * These fields are static but not final, so they are not compile-time constants and can't
     * serve as switch case labels; assigning to one changes the id for every later reader.
     */
    public static final class color {

        public static int sticker_menu_scrim = R.color.sticker_menu_scrim;

        public static int sticker_control_white = R.color.sticker_control_white;

        public static int sticker_control_disabled = R.color.sticker_control_disabled;

        public static int sticker_move_state_tint = R.color.sticker_move_state_tint;
    }

    /**
     * The more, delete and zoom entries become the control icons BaseSticker draws at the
     * top-left, top-right and bottom-right corners.
     */
    public static final class drawable {

        public static int ic_sticker_action_mirror = R.drawable.ic_sticker_action_mirror;

        public static int ic_sticker_action_move_up = R.drawable.ic_sticker_action_move_up;

        public static int ic_sticker_action_move_down = R.drawable.ic_sticker_action_move_down;

        public static int sticker_menu_bg = R.drawable.sticker_menu_bg;

        public static int ic_sticker_control_more = R.drawable.ic_sticker_control_more;

        public static int ic_sticker_control_delete = R.drawable.ic_sticker_control_delete;

        public static int ic_sticker_control_zoom = R.drawable.ic_sticker_control_zoom;
    }

    /**
     * ic_copy_sticker backs the copy control BaseSticker draws at the bottom-left corner.
     */
    public static final class mipmap {

        public static int ic_mirror_sticker = R.mipmap.ic_mirror_sticker;
        public static int ic_copy_sticker = R.mipmap.ic_copy_sticker;
    }

    public static final class layout {

        public static int popup_sticker_menu = R.layout.popup_sticker_menu;
    }

    public static final class id {

        public static int sticker_action_mirror = R.id.sticker_action_mirror;

        public static int sticker_action_move_up = R.id.sticker_action_move_up;

        public static int sticker_action_move_down = R.id.sticker_action_move_down;
    }

    public static final class string {

        public static int sticker_action_mirror = R.string.sticker_action_mirror;

        public static int sticker_action_move_up = R.string.sticker_action_move_up;

        public static int sticker_action_move_down = R.string.sticker_action_move_down;

        public static int sticker_limit_message = R.string.sticker_limit_message;
    }
}
