/*
 * Maps names to fixed integer handles, sorted into twelve nested classes, one per category such as
 * color, id, layout and string. A caller reaches a handle in two steps, nested class then field,
 * as in AppResources.string.cancel, and then passes or compares the plain int. There are no
 * methods, and no field is computed from another, so no call order is needed. The only shared
 * state is the static fields themselves. They are not final, so any code in the program can
 * reassign them, and every reader sees the change.
 */
package cn.com.garrivia;

/**
 * The outer class has no fields of its own, only the nested classes. It is final, so it cannot be
 * extended. It declares no constructor, so Java gives it a public no-argument one, but an instance
 * would carry nothing because every member is static. Each nested class is a separate class that
 * is initialized on its own. Reading AppResources.string.cancel runs only the string class's field
 * initializers and leaves the outer class and its siblings untouched until they are first read
 * themselves.
 */
public final class AppResources {

    /**
     * Holds two handles, 2130771980 and 2130771981, which are the lowest values in the whole
     * table. Every nested class uses its own range. The ranges rise in the order the classes are
     * declared, so a value below 2130903044 can only have come from this class. Because every
     * field in the table is a plain int, the compiler will not stop a handle from this class being
     * passed where a handle from another category is expected. Only the separate ranges tell the
     * categories apart at runtime.
     */
    public static final class anim {

        /**
         * Within each class, values rise in the ASCII order of the field names.
         * "bottom_dialog_enter" sorts before "bottom_dialog_exit" because 'n' (110) comes before
         * 'x' (120), so enter gets 2130771980 and exit gets 2130771981, one higher. If a field is
         * renamed, its position in the name order changes but its value does not, so the order
         * rule then no longer holds for that field.
         */
        public static int bottom_dialog_enter = 2130771980;
        public static int bottom_dialog_exit = 2130771981;
    }


    /**
     * Three handles with consecutive values, 2130903044 through 2130903046. Each field is only an
     * int key, not the array it names. The elements are not stored here, so any code that needs
     * them must resolve the key elsewhere. Because the fields are not final, they are not
     * compile-time constants. Code therefore cannot use them as case labels in a switch and must
     * compare them with if/else or a lookup map.
     */
    public static final class array {

        /**
         * This handle is the first of three adjacent values. fragments_titles,
         * image_source_options and watermark_color_names sort f < i < w, and their values run
         * 2130903044, 2130903045 and 2130903046 in that same order.
         */
        public static int fragments_titles = 2130903044;
        public static int image_source_options = 2130903045;
        public static int watermark_color_names = 2130903046;
    }


    /**
     * Holds 26 handles spanning 2131099695 to 2131100572. The values are keys, not colors. The
     * digits in a name such as gray_ededed do not appear in its value, 2131099794, so the field
     * cannot be used directly as a color value. The values rise with the name order but are not
     * contiguous, so code must refer to each field by name rather than derive one from another by
     * adding an offset.
     */
    public static final class color {

        /**
         * black (2131099695) and blue_6599cf (2131099697) differ by 2, even though they are
         * neighbors in name order. This shows that the step between adjacent fields is not fixed.
         */
        public static int black = 2131099695;
        public static int blue_6599cf = 2131099697;
        public static int gray_5b5d5e = 2131099787;
        public static int gray_7f7f7f = 2131099789;
        public static int gray_d5d5d5 = 2131099792;
        public static int gray_d9d9d9 = 2131099793;
        public static int gray_ededed = 2131099794;
        public static int gray_f5f5f5 = 2131099795;
        public static int gray_f6f7f9 = 2131099796;
        public static int green_04e16e = 2131099797;
        /**
         * The largest jump inside this class comes here. green_04e16e is 2131099797 and
         * page_background is 2131100456, a difference of 659. Any loop that walks color handles by
         * incrementing an int would therefore land on values that no field here holds.
         */
        public static int page_background = 2131100456;
        /**
         * The name keeps its "ps_" prefix as it stands. In ASCII order, "ps_" sorts after "page_"
         * and before "purple_" because 'a' < 's' < 'u' in the second letter. That places
         * 2131100503 between page_background (2131100456) and purple_200 (2131100508).
         */
        public static int ps_color_light_grey = 2131100503;
        public static int purple_200 = 2131100508;
        public static int purple_500 = 2131100509;
        public static int purple_700 = 2131100510;
        public static int teal_200 = 2131100529;
        public static int teal_700 = 2131100530;
        public static int transparent = 2131100533;
        public static int txt_color = 2131100534;
        public static int txt_tips_color = 2131100535;
        /**
         * white (2131100564) and white_80_percent (2131100565) are consecutive. The shorter name
         * sorts first because it is a prefix of the longer one.
         */
        public static int white = 2131100564;
        public static int white_80_percent = 2131100565;
        /**
         * yellow30 (2131100566) sorts before yellow_e1bc42 (2131100570) because the digit '3' (51)
         * comes before the underscore (95) in ASCII. Mixed digits and underscores in the same
         * prefix therefore follow byte order, not any numeric reading of the name.
         */
        public static int yellow30 = 2131100566;
        public static int yellow_e1bc42 = 2131100570;
        public static int yellow_ffdf00 = 2131100571;
        public static int yellow_ffdf25 = 2131100572;
    }


    /**
     * Three consecutive handles, 2131165338 to 2131165340, all sharing the dp_entrance prefix. The
     * ints are lookup keys, not sizes. Using one directly as a length, for example as a pixel
     * count, would produce a number in the billions instead of a dimension.
     */
    public static final class dimen {

        /**
         * The bare name dp_entrance sorts before dp_entrance_icon and dp_entrance_text because it
         * is a prefix of both. That is why it gets the lowest value of the three, 2131165338.
         */
        public static int dp_entrance = 2131165338;
        public static int dp_entrance_icon = 2131165339;
        public static int dp_entrance_text = 2131165340;
    }


    /**
     * Holds 74 handles, from 2131230839 to 2131231229, which makes it the third-largest class
     * after id and string. The names follow the same ASCII order as the values, so a value can be
     * placed among its neighbors by its name alone. Since these are plain int fields, a mistyped
     * category, such as color.white instead of drawable.ic_delete, still compiles and only fails
     * when the handle is resolved.
     */
    public static final class drawable {

        /**
         * The three agreement_* names are consecutive, 2131230839, 2131230840 and 2131230841.
         * accept, decline and dialog sort by their first letter.
         */
        public static int agreement_accept_background = 2131230839;
        public static int agreement_decline_background = 2131230840;
        public static int agreement_dialog_background = 2131230841;
        public static int bg_diy_gif_caption = 2131230844;
        public static int bg_diy_gif_thumbnail_normal = 2131230845;
        public static int bg_diy_gif_thumbnail_selected = 2131230846;
        /**
         * Five bg_feedback_* handles run without a break from 2131230871 to 2131230875, in the
         * order admin, image, input, submit and user.
         */
        public static int bg_feedback_admin = 2131230871;
        public static int bg_feedback_image = 2131230872;
        public static int bg_feedback_input = 2131230873;
        public static int bg_feedback_submit = 2131230874;
        public static int bg_feedback_user = 2131230875;
        public static int bg_menu_scroll_hint_active = 2131230881;
        public static int bg_menu_scroll_hint_inactive = 2131230882;
        public static int bg_text_replacement_add = 2131230885;
        public static int bg_text_replacement_row = 2131230886;
        /**
         * bg_version_upgrade_indicator (2131230887) and its _hovered variant (2131230888) are
         * adjacent. The shorter name comes first because it is a prefix of the longer one.
         */
        public static int bg_version_upgrade_indicator = 2131230887;
        public static int bg_version_upgrade_indicator_hovered = 2131230888;
        public static int checkbox_selector = 2131230897;
        public static int clear_expression_bg = 2131230898;
        public static int common_pill_white_background = 2131230918;
        public static int common_top_rounded_white_background = 2131230919;
        public static int dialog_merge_expression_bg = 2131230925;
        public static int dialog_update_bg = 2131230926;
        public static int diy_tools_drag_handle = 2131230927;
        public static int expression_download_background = 2131230928;
        public static int expression_editor_background = 2131230929;
        /**
         * The ic_* fields run from 2131230934 to 2131231035 and sort by the part after the prefix.
         * For example, ic_home_off (2131231002) sits directly before ic_home_on (2131231003)
         * because "of" sorts before "on".
         */
        public static int ic_add_photo = 2131230934;
        public static int ic_arrow_right = 2131230936;
        public static int ic_cartoon_to_me = 2131230943;
        public static int ic_checkbox_checked = 2131230944;
        public static int ic_checkbox_unselected = 2131230945;
        public static int ic_clear_expression = 2131230947;
        public static int ic_collected = 2131230949;
        public static int ic_default_avatar = 2131230950;
        public static int ic_delete = 2131230951;
        public static int ic_diy_gif_plus = 2131230952;
        public static int ic_download = 2131230953;
        public static int ic_edit_avatar = 2131230954;
        public static int ic_feedback_add = 2131230995;
        public static int ic_feedback_history = 2131230996;
        public static int ic_go_ahead = 2131231000;
        public static int ic_home_diy = 2131231001;
        /**
         * The ic_home_off and ic_home_on pair here matches the ic_me_off and ic_me_on pair a few
         * lines below. Both pairs are consecutive values, 2131231002/2131231003 and
         * 2131231009/2131231010.
         */
        public static int ic_home_off = 2131231002;
        public static int ic_home_on = 2131231003;
        public static int ic_image_to_sticker = 2131231004;
        public static int ic_me_off = 2131231009;
        public static int ic_me_on = 2131231010;
        public static int ic_next = 2131231015;
        public static int ic_qq_login = 2131231016;
        public static int ic_random_expression = 2131231017;
        public static int ic_search = 2131231018;
        public static int ic_share = 2131231020;
        public static int ic_text_replacement_edit = 2131231029;
        public static int ic_text_to_sticker = 2131231030;
        public static int ic_uncollect = 2131231031;
        public static int ic_update_dialog_close = 2131231032;
        public static int ic_upload = 2131231033;
        public static int ic_version_upgrade = 2131231034;
        public static int ic_wechat_login = 2131231035;
        public static int keyword_tag_background = 2131231037;
        /**
         * The three ps_* names keep their prefix as it stands. They sort after every name starting
         * with "k" and before "qq_", so they fall between keyword_tag_background (2131231037) and
         * qq_login_button_background (2131231174).
         */
        public static int ps_demo_permission_desc_bg = 2131231126;
        public static int ps_ic_placeholder = 2131231146;
        public static int ps_image_placeholder = 2131231156;
        public static int qq_login_button_background = 2131231174;
        public static int quick_login_button_background = 2131231175;
        public static int search_tag_background = 2131231176;
        /**
         * splash_slogan4 keeps its trailing digit. It sorts after search_tag_background because
         * 'p' (112) comes after 'e' (101) in the second letter.
         */
        public static int splash_slogan4 = 2131231195;
        public static int template_category_selected_background = 2131231199;
        public static int template_category_unselected_background = 2131231200;
        public static int template_header_entry_background = 2131231201;
        public static int template_panel_background = 2131231202;
        public static int user_info_edit_avatar_bg = 2131231227;
        public static int watermark_import_background = 2131231228;
        public static int wechat_login_button_background = 2131231229;
    }


    /**
     * Holds 301 handles, from 2131296359 to 2131297523, which makes it the largest category.
     * Because the fields are not final, a switch over these values will not compile. Dispatch on a
     * handle has to use if/else comparisons with == or a map keyed by the int. Every value in this
     * class is distinct, so a == test against one field can never match another field here.
     */
    public static final class id {

        /**
         * This field has the lowest value in the class. It and bottom_bar (2131296368) are the
         * only names starting with "b", so they come first in name order.
         */
        public static int banner_container = 2131296359;
        public static int bottom_bar = 2131296368;
        public static int btn_save_text = 2131296401;
        public static int btn_select_color = 2131296402;
        public static int btn_upload_first = 2131296407;
        public static int btn_upload_second = 2131296408;
        public static int card_before_after = 2131296415;
        public static int cd_composite = 2131296422;
        public static int cd_face_extraction_sketch = 2131296423;
        public static int cd_make_diy = 2131296424;
        public static int cd_shape_cutout = 2131296425;
        public static int cd_user_info = 2131296426;
        public static int cl_about_us = 2131296440;
        public static int cl_ad_test = 2131296441;
        public static int cl_add_pic = 2131296442;
        public static int cl_allow_recommend = 2131296443;
        public static int cl_avatar = 2131296444;
        public static int cl_clear_cache = 2131296445;
        public static int cl_deregister = 2131296446;
        public static int cl_dialog_container = 2131296447;
        public static int cl_disclaimer = 2131296448;
        public static int cl_feedback = 2131296449;
        public static int cl_fiveinch = 2131296450;
        public static int cl_fourinch = 2131296451;
        public static int cl_function_entry = 2131296452;
        public static int cl_gender = 2131296453;
        public static int cl_hot_keywords = 2131296454;
        public static int cl_logout = 2131296455;
        public static int cl_nick_name = 2131296456;
        public static int cl_oneinch = 2131296457;
        public static int cl_oneinch_big = 2131296458;
        public static int cl_oneinch_small = 2131296459;
        public static int cl_privacy_policy = 2131296460;
        public static int cl_rate_app = 2131296461;
        public static int cl_recent_keywords = 2131296462;
        public static int cl_search_keywords_hint = 2131296463;
        public static int cl_share_app = 2131296464;
        public static int cl_text_tools = 2131296465;
        public static int cl_threeinch = 2131296466;
        public static int cl_tools = 2131296467;
        public static int cl_twoinch = 2131296468;
        public static int cl_twoinch_big = 2131296469;
        public static int cl_twoinch_small = 2131296470;
        public static int cl_user_agreement = 2131296471;
        public static int cl_version_info = 2131296472;
        /**
         * The watermark handles come in matched sets. Eight suffixes have a cl_watermark_* field.
         * Of these, alpha, angle, column_spacing, line_spacing and size also have both an
         * sb_watermark_* field and a tv_watermark_*_value field, while color, font and text have
         * neither. Code that handles one of the five adjustable suffixes can rely on finding the
         * other three fields under the same suffix.
         */
        public static int cl_watermark_alpha = 2131296473;
        public static int cl_watermark_angle = 2131296474;
        public static int cl_watermark_color = 2131296475;
        public static int cl_watermark_column_spacing = 2131296476;
        public static int cl_watermark_font = 2131296477;
        public static int cl_watermark_line_spacing = 2131296478;
        public static int cl_watermark_size = 2131296479;
        public static int cl_watermark_text = 2131296480;
        public static int color_preview = 2131296487;
        public static int container = 2131296491;
        /**
         * cv_ex_pression keeps its spelling as it stands. In ASCII order it sorts before
         * cv_random_expression because 'e' comes before 'r'. That gives the two values 2131296538
         * and 2131296539.
         */
        public static int cv_ex_pression = 2131296538;
        public static int cv_random_expression = 2131296539;
        public static int et_content = 2131296592;
        public static int et_gender = 2131296593;
        public static int et_nick_name = 2131296594;
        public static int et_search = 2131296595;
        public static int et_watermark_text = 2131296596;
        public static int fl_ad = 2131296621;
        public static int fl_content = 2131296622;
        public static int fl_gif_thumbnail_border = 2131296623;
        public static int fl_text_all = 2131296624;
        public static int fl_text_font = 2131296625;
        /**
         * The fla_* names sort after every fl_* name because 'a' (97) comes after '_' (95).
         * fla_hot_keywords_group (2131296626) therefore follows fl_text_font (2131296625).
         */
        public static int fla_hot_keywords_group = 2131296626;
        public static int fla_keywords_group = 2131296627;
        public static int fragment_showcase = 2131296636;
        public static int frame_before_after = 2131296638;
        public static int gif_speed_ruler = 2131296648;
        public static int hsv_expression_group = 2131296668;
        public static int hsv_menu_group = 2131296669;
        public static int hsv_tag_group = 2131296670;
        public static int ic_downloading = 2131296671;
        /**
         * imageUrl is the only field in this class whose name mixes cases and has no underscore.
         * It still sorts by plain ASCII bytes, after ic_downloading (2131296671) because 'm' comes
         * after 'c', and before ivBlackAndWhite.
         */
        public static int imageUrl = 2131296681;
        /**
         * The camel-case iv*, ll* and tv* groups share the same 13 suffixes, from BlackAndWhite
         * through Yogurt. The iv and tv groups also have extra TextReplacement names. Uppercase
         * letters sort below the underscore, so ivBlackAndWhite (2131296703) comes before
         * iv_agree_checkbox (2131296761). That puts every camel-case group ahead of the matching
         * underscore group.
         */
        public static int ivBlackAndWhite = 2131296703;
        public static int ivClassic = 2131296717;
        public static int ivFleetingTime = 2131296733;
        public static int ivGorgeous = 2131296740;
        public static int ivGrace = 2131296741;
        public static int ivLuminescence = 2131296744;
        public static int ivMosaic = 2131296745;
        public static int ivMovie = 2131296746;
        public static int ivOriImage = 2131296747;
        public static int ivReminiscing = 2131296751;
        public static int ivRetro = 2131296752;
        public static int ivSoften = 2131296755;
        /**
         * ivTextReplacementEdit (2131296757) falls between ivSoften and ivYogurt in name order.
         * Unlike those two, it has no llTextReplacementEdit or tvTextReplacementEdit counterpart.
         */
        public static int ivTextReplacementEdit = 2131296757;
        public static int ivYogurt = 2131296760;
        /**
         * This is the first of the underscore-separated iv_* fields. It follows ivYogurt
         * (2131296760) by exactly one because uppercase 'Y' (89) is below '_' (95).
         */
        public static int iv_agree_checkbox = 2131296761;
        public static int iv_arrow = 2131296762;
        /**
         * iv_arrow (2131296762) and iv_arrow1 (2131296763) are separate handles. Matching on the
         * prefix "iv_arrow" would catch both, so code should compare whole values.
         */
        public static int iv_arrow1 = 2131296763;
        public static int iv_avatar = 2131296764;
        public static int iv_back = 2131296765;
        public static int iv_cancel_text = 2131296767;
        public static int iv_clear_cache_arrow = 2131296768;
        public static int iv_close = 2131296769;
        public static int iv_collect = 2131296770;
        public static int iv_complete_text = 2131296771;
        public static int iv_del_recent_keywords = 2131296773;
        public static int iv_delete = 2131296774;
        public static int iv_delete_expression = 2131296775;
        public static int iv_download = 2131296776;
        public static int iv_edit = 2131296777;
        public static int iv_expression = 2131296778;
        public static int iv_feedback_list = 2131296779;
        public static int iv_gif_add = 2131296780;
        public static int iv_gif_delete = 2131296781;
        public static int iv_gif_playback = 2131296782;
        public static int iv_gif_thumbnail = 2131296783;
        public static int iv_go_ahead = 2131296784;
        public static int iv_image = 2131296785;
        public static int iv_make_expression = 2131296786;
        public static int iv_merge_expression = 2131296787;
        public static int iv_next = 2131296788;
        public static int iv_preview_bg = 2131296793;
        public static int iv_search_expression = 2131296794;
        public static int iv_send_qq = 2131296795;
        public static int iv_send_wechat = 2131296796;
        public static int iv_show = 2131296797;
        public static int iv_system_share = 2131296798;
        public static int iv_template_category = 2131296799;
        public static int iv_update = 2131296800;
        public static int iv_user_avatar = 2131296801;
        public static int iv_version_next = 2131296802;
        public static int layout_upload_buttons = 2131296810;
        /**
         * The ll* camel-case group covers exactly the 13 shared suffixes and nothing else. Code
         * that iterates the camel-case sets by suffix can use this group's list as the common key
         * set.
         */
        public static int llBlackAndWhite = 2131296827;
        public static int llClassic = 2131296837;
        public static int llFleetingTime = 2131296850;
        public static int llGorgeous = 2131296853;
        public static int llGrace = 2131296854;
        public static int llLuminescence = 2131296859;
        public static int llMosaic = 2131296861;
        public static int llMovie = 2131296862;
        public static int llOriImage = 2131296863;
        public static int llReminiscing = 2131296865;
        public static int llRetro = 2131296866;
        public static int llSoften = 2131296872;
        public static int llYogurt = 2131296892;
        /**
         * ll_about_us (2131296893) follows llYogurt (2131296892) directly. This is the same
         * uppercase-before-underscore boundary as in the iv names.
         */
        public static int ll_about_us = 2131296893;
        public static int ll_avatar = 2131296894;
        public static int ll_cartoon_me = 2131296895;
        public static int ll_clear_expression = 2131296896;
        public static int ll_collect = 2131296897;
        public static int ll_content = 2131296898;
        public static int ll_download_expression = 2131296899;
        public static int ll_download_progress = 2131296900;
        public static int ll_ex_detail_recommend = 2131296901;
        public static int ll_expression_actions = 2131296902;
        public static int ll_expression_group = 2131296903;
        public static int ll_face_extraction = 2131296904;
        public static int ll_feedback = 2131296905;
        public static int ll_history = 2131296906;
        public static int ll_home_search = 2131296907;
        public static int ll_image_to_sticker = 2131296908;
        public static int ll_import_processing = 2131296909;
        public static int ll_input_panel = 2131296910;
        public static int ll_login = 2131296911;
        public static int ll_logout = 2131296912;
        public static int ll_make_expression = 2131296913;
        public static int ll_marging = 2131296914;
        public static int ll_menu_group = 2131296915;
        public static int ll_menu_scroll_hint = 2131296916;
        public static int ll_more_expression = 2131296917;
        public static int ll_page_header = 2131296918;
        public static int ll_qq_login = 2131296920;
        public static int ll_send_qq = 2131296921;
        public static int ll_send_wechat = 2131296922;
        public static int ll_share_expression = 2131296923;
        public static int ll_switch_row = 2131296924;
        public static int ll_system_share = 2131296925;
        public static int ll_tag_group = 2131296926;
        public static int ll_text_to_sticker = 2131296928;
        public static int ll_tool = 2131296929;
        public static int ll_update_info = 2131296930;
        public static int ll_upload_expression = 2131296931;
        public static int ll_user_policy = 2131296932;
        public static int ll_wechat_login = 2131296933;
        public static int main_image_layout = 2131296945;
        /**
         * The pb_* names are consecutive, 2131297068 to 2131297071, and sort as loading,
         * loading_data, logining and update_download.
         */
        public static int pb_loading = 2131297068;
        public static int pb_loading_data = 2131297069;
        public static int pb_logining = 2131297070;
        public static int pb_update_download = 2131297071;
        public static int progress_bar = 2131297083;
        public static int refresh_layout = 2131297111;
        public static int rl_merge_expression = 2131297119;
        public static int rl_preview = 2131297120;
        /**
         * rvTextReplacementRows (2131297133) comes before rv_gif_thumbnails (2131297134) because
         * 'T' sorts below '_'. It is the only camel-case rv* name.
         */
        public static int rvTextReplacementRows = 2131297133;
        public static int rv_gif_thumbnails = 2131297134;
        public static int rv_images = 2131297135;
        public static int rv_list = 2131297136;
        public static int rv_messages = 2131297137;
        public static int rv_selected_images = 2131297138;
        public static int rv_template_category = 2131297139;
        public static int rv_template_content = 2131297140;
        /**
         * The five sb_watermark_* handles are consecutive, 2131297146 to 2131297150. Each one
         * pairs by suffix with a tv_watermark_*_value field; for example, alpha 2131297146 goes
         * with 2131297469.
         */
        public static int sb_watermark_alpha = 2131297146;
        public static int sb_watermark_angle = 2131297147;
        public static int sb_watermark_column_spacing = 2131297148;
        public static int sb_watermark_line_spacing = 2131297149;
        public static int sb_watermark_size = 2131297150;
        /**
         * sl_hot_keywords_group and sl_keywords_group mirror the two fla_* names by suffix. Their
         * values are adjacent, 2131297192 and 2131297193.
         */
        public static int sl_hot_keywords_group = 2131297192;
        public static int sl_keywords_group = 2131297193;
        public static int sv_user_agreement_hint = 2131297235;
        public static int sw_allow_recommend = 2131297236;
        public static int switch_public = 2131297237;
        public static int template_text_rows_container = 2131297253;
        public static int tools_drag_handle = 2131297285;
        /**
         * The tv* camel-case group adds TextReplacementAdd, TextReplacementLabel and
         * TextReplacementValue to the 13 shared suffixes, so it has 16 names in total.
         */
        public static int tvBlackAndWhite = 2131297314;
        public static int tvClassic = 2131297326;
        public static int tvFleetingTime = 2131297340;
        public static int tvGorgeous = 2131297344;
        public static int tvGrace = 2131297345;
        public static int tvLuminescence = 2131297356;
        public static int tvMosaic = 2131297359;
        public static int tvMovie = 2131297360;
        public static int tvOriImage = 2131297362;
        public static int tvReminiscing = 2131297364;
        public static int tvRetro = 2131297365;
        public static int tvSoften = 2131297375;
        /**
         * The three tvTextReplacement* names take consecutive values, 2131297381 to 2131297383,
         * ordered Add, Label, Value.
         */
        public static int tvTextReplacementAdd = 2131297381;
        public static int tvTextReplacementLabel = 2131297382;
        public static int tvTextReplacementValue = 2131297383;
        public static int tvYogurt = 2131297401;
        public static int tv_agree = 2131297402;
        public static int tv_agreement = 2131297403;
        public static int tv_agreement_title = 2131297404;
        public static int tv_cache_size = 2131297406;
        public static int tv_cancel_edit = 2131297407;
        public static int tv_category_name = 2131297408;
        public static int tv_collect = 2131297409;
        public static int tv_collect_count = 2131297410;
        public static int tv_composite = 2131297411;
        public static int tv_content = 2131297412;
        public static int tv_count = 2131297413;
        public static int tv_disagree = 2131297419;
        public static int tv_download_progress = 2131297421;
        public static int tv_empty = 2131297423;
        public static int tv_expression_group_name = 2131297424;
        public static int tv_expression_name = 2131297425;
        public static int tv_face_extraction = 2131297426;
        public static int tv_gender = 2131297428;
        public static int tv_gif_caption = 2131297429;
        public static int tv_hint = 2131297430;
        public static int tv_history_count = 2131297431;
        public static int tv_hot_key_words = 2131297432;
        public static int tv_import_image_label = 2131297433;
        public static int tv_make_count = 2131297434;
        public static int tv_marging_hint = 2131297435;
        public static int tv_more_expression = 2131297438;
        public static int tv_new_app_hint = 2131297439;
        public static int tv_nick_name_key = 2131297440;
        public static int tv_page_name = 2131297441;
        public static int tv_quick_login = 2131297443;
        public static int tv_recent_key_words = 2131297444;
        public static int tv_recommend = 2131297445;
        public static int tv_reply = 2131297446;
        public static int tv_save = 2131297447;
        public static int tv_search = 2131297448;
        public static int tv_search_hint = 2131297449;
        public static int tv_sender = 2131297451;
        public static int tv_status = 2131297452;
        public static int tv_submit = 2131297453;
        public static int tv_switch_subtitle = 2131297454;
        public static int tv_switch_title = 2131297455;
        public static int tv_template = 2131297456;
        public static int tv_template_head = 2131297457;
        public static int tv_time = 2131297458;
        public static int tv_title = 2131297459;
        public static int tv_update = 2131297461;
        public static int tv_update_message = 2131297462;
        public static int tv_upload_expression = 2131297463;
        public static int tv_user_agreement_hint = 2131297464;
        public static int tv_user_name = 2131297465;
        public static int tv_version_upgrade = 2131297466;
        public static int tv_versioninfo = 2131297467;
        /**
         * In each tv_watermark_* pair, the bare name comes one below its _value sibling because it
         * is a prefix of it, for example alpha 2131297468 and alpha_value 2131297469. A suffix
         * with no sb_ field, such as color, has no _value field here.
         */
        public static int tv_watermark_alpha = 2131297468;
        public static int tv_watermark_alpha_value = 2131297469;
        public static int tv_watermark_angle = 2131297470;
        public static int tv_watermark_angle_value = 2131297471;
        public static int tv_watermark_color = 2131297472;
        public static int tv_watermark_column_spacing = 2131297473;
        public static int tv_watermark_column_spacing_value = 2131297474;
        public static int tv_watermark_font = 2131297475;
        public static int tv_watermark_line_spacing = 2131297476;
        public static int tv_watermark_line_spacing_value = 2131297477;
        public static int tv_watermark_size = 2131297478;
        public static int tv_watermark_size_value = 2131297479;
        public static int tv_watermark_text = 2131297480;
        public static int tv_welcome = 2131297481;
        public static int tv_welcome_hint = 2131297482;
        public static int v_line1 = 2131297496;
        public static int v_line2 = 2131297497;
        public static int v_selected_state = 2131297498;
        public static int view_divider = 2131297504;
        public static int view_pager2 = 2131297507;
        public static int vp_indicator = 2131297515;
        public static int vp_viewpager = 2131297516;
        public static int watermark_view = 2131297517;
        /**
         * This field has the highest value in the class. wmv sorts after watermark because 'm'
         * comes after 'a'.
         */
        public static int wmv_watermark = 2131297523;
    }


    /**
     * Holds 45 handles, from 2131492892 to 2131493089. As in the other classes, each int is only a
     * key to a layout defined elsewhere, and the fields are not final, so they cannot be used as
     * switch case labels.
     */
    public static final class layout {

        /**
         * The activity_* names run from 2131492892 to 2131492910. This includes a gap of 2 between
         * activity_compare and activity_diy_editor and between activity_diy_editor and
         * activity_expression_detail.
         */
        public static int activity_agreement = 2131492892;
        public static int activity_compare = 2131492893;
        public static int activity_diy_editor = 2131492894;
        public static int activity_expression_detail = 2131492896;
        public static int activity_expression_list = 2131492897;
        public static int activity_feedback_detail = 2131492898;
        public static int activity_feedback_list = 2131492899;
        public static int activity_feedback_submit = 2131492900;
        public static int activity_login = 2131492903;
        public static int activity_main = 2131492904;
        public static int activity_remove_background_id_photo = 2131492905;
        public static int activity_search = 2131492906;
        public static int activity_splash = 2131492908;
        public static int activity_user_info = 2131492909;
        public static int activity_watermark = 2131492910;
        /**
         * advertising_item (2131492911) follows activity_watermark (2131492910) by one, because
         * "ad" sorts after "ac".
         */
        public static int advertising_item = 2131492911;
        public static int category_rv_item = 2131492915;
        public static int dialog_agreement = 2131492932;
        public static int dialog_login_auth = 2131492935;
        public static int dialog_merge_expression = 2131492936;
        public static int dialog_share = 2131492938;
        public static int dialog_update = 2131492939;
        public static int expression_list_rv_item = 2131492940;
        public static int fragment_category = 2131492942;
        public static int fragment_diy_gif_editor = 2131492943;
        public static int fragment_home = 2131492960;
        public static int fragment_index = 2131492961;
        public static int fragment_index_menu = 2131492962;
        public static int fragment_index_showcase = 2131492963;
        public static int fragment_mine = 2131492964;
        public static int fragment_template = 2131492967;
        /**
         * The item_* names run from 2131492970 to 2131492985, in alphabetical order by the part
         * after "item_".
         */
        public static int item_diy_gif_add = 2131492970;
        public static int item_diy_gif_thumbnail = 2131492971;
        public static int item_feedback_image = 2131492975;
        public static int item_feedback_list = 2131492976;
        public static int item_feedback_message = 2131492977;
        public static int item_gender_dropdown = 2131492978;
        public static int item_text_replacement_row = 2131492985;
        public static int loading_view = 2131492987;
        /**
         * recommend_rv_item jumps to 2131493070, 83 above loading_view (2131492987). Neighboring
         * names therefore do not imply neighboring values.
         */
        public static int recommend_rv_item = 2131493070;
        public static int search_rv_item = 2131493071;
        public static int template_category_content_rv_item = 2131493077;
        public static int template_category_rv_item = 2131493078;
        public static int text_replacement_panel = 2131493079;
        public static int view_ad = 2131493089;
    }


    /**
     * Holds four handles, 2131689473, 2131689474, 2131689476 and 2131689477. They are not
     * consecutive, so no value here can be computed from its neighbor by adding one.
     */
    public static final class mipmap {

        public static int ic_dialog_update = 2131689473;
        public static int ic_launcher = 2131689474;
        public static int ic_qq = 2131689476;
        public static int ic_wechat = 2131689477;
    }


    /**
     * Holds a single handle, 2131755010. It sits in its own range between mipmap and string, so
     * any code that expects a string handle and range-checks against string's values would reject
     * it.
     */
    public static final class plurals {

        public static int max_images_upload = 2131755010;
    }


    /**
     * Holds 324 handles, from 2131886107 to 2131886928. The names follow the same ASCII order as
     * elsewhere. Names ending in _format or _with_reason are separate handles from their plainer
     * relatives, so code must pick the field it means; for example, login_failed_with_reason and
     * login_code_missing are distinct values.
     */
    public static final class string {

        public static int about_us = 2131886107;
        /**
         * The accessibility_* names are consecutive, 2131886108 to 2131886120, thirteen in a row,
         * sorted by the part after the prefix.
         */
        public static int accessibility_agreement_checkbox = 2131886108;
        public static int accessibility_back = 2131886109;
        public static int accessibility_clear_history = 2131886110;
        public static int accessibility_close = 2131886111;
        public static int accessibility_confirm = 2131886112;
        public static int accessibility_delete = 2131886113;
        public static int accessibility_download = 2131886114;
        public static int accessibility_edit_avatar = 2131886115;
        public static int accessibility_expression_preview = 2131886116;
        public static int accessibility_favorite = 2131886117;
        public static int accessibility_resize_editor_panel = 2131886118;
        public static int accessibility_selected_image = 2131886119;
        public static int accessibility_user_avatar = 2131886120;
        public static int ad_test_tool = 2131886121;
        public static int add_watermark = 2131886123;
        /**
         * admin_reply_format (2131886124) and administrator (2131886125) are adjacent. "admin_"
         * sorts before "admini" because '_' (95) is below 'i' (105).
         */
        public static int admin_reply_format = 2131886124;
        public static int administrator = 2131886125;
        public static int agree_and_log_in = 2131886126;
        public static int agreement_hint = 2131886127;
        public static int all = 2131886129;
        public static int allow_others_to_use_expression = 2131886130;
        public static int already_latest_version = 2131886131;
        public static int app_name = 2131886134;
        public static int app_sticker_groups_unavailable = 2131886135;
        public static int app_sticker_image_selection_failed = 2131886136;
        public static int app_sticker_image_unavailable = 2131886137;
        public static int app_sticker_page_unavailable = 2131886138;
        public static int audio_permission_explanation = 2131886141;
        public static int audio_permission_missing = 2131886142;
        public static int audio_permission_title = 2131886143;
        public static int authorization_failed = 2131886144;
        public static int avatar_update_failed_with_reason = 2131886146;
        public static int avatar_updated = 2131886147;
        public static int background_removal_failed = 2131886150;
        public static int cache_cleared = 2131886163;
        public static int camera_permission_explanation = 2131886171;
        public static int camera_permission_missing = 2131886172;
        public static int camera_permission_title = 2131886173;
        public static int cancel = 2131886174;
        public static int cartoon_to_me = 2131886182;
        /**
         * character_count_format and character_count_initial are consecutive handles, 2131886183
         * and 2131886184.
         */
        public static int character_count_format = 2131886183;
        public static int character_count_initial = 2131886184;
        public static int choose_color = 2131886188;
        public static int choose_text_color = 2131886190;
        public static int clear = 2131886191;
        public static int clear_cache = 2131886192;
        public static int clear_cache_failed_with_reason = 2131886193;
        public static int clear_failed_with_reason = 2131886194;
        public static int cleared = 2131886196;
        public static int clearing_cache = 2131886197;
        public static int comic_face = 2131886199;
        public static int comparison_image_created = 2131886218;
        public static int compose = 2131886219;
        public static int confirm = 2131886222;
        public static int confirm_clear_browsing_history = 2131886223;
        public static int confirm_clear_cache = 2131886224;
        public static int confirm_delete_account = 2131886225;
        public static int confirm_delete_recent_searches = 2131886226;
        public static int confirm_log_out = 2131886227;
        public static int continue_update = 2131886228;
        public static int creations = 2131886231;
        public static int data_parsing_failed = 2131886233;
        public static int delete_account = 2131886243;
        public static int delete_account_failed_retry = 2131886244;
        public static int delete_account_failed_with_reason = 2131886245;
        public static int delete_failed_with_reason = 2131886246;
        public static int deleted_successfully = 2131886247;
        public static int disagree = 2131886248;
        public static int disclaimer = 2131886249;
        public static int diy_gif_max_frames_reached = 2131886250;
        public static int diy_gif_playback_speed_value = 2131886251;
        public static int diy_gif_preview_pause = 2131886252;
        public static int diy_gif_preview_play = 2131886253;
        public static int download = 2131886255;
        public static int download_failed_invalid_apk = 2131886256;
        public static int download_failed_with_reason = 2131886257;
        public static int download_font_failed_code = 2131886259;
        public static int download_progress_initial = 2131886260;
        public static int download_progress_percent = 2131886261;
        public static int download_single = 2131886262;
        public static int download_success_view_gallery = 2131886263;
        public static int downloading = 2131886264;
        public static int edit_gif = 2131886265;
        public static int edit_gif_title_no_id = 2131886267;
        public static int edit_gif_title_with_id = 2131886268;
        public static int edit_image_title_no_id = 2131886269;
        public static int edit_image_title_with_id = 2131886270;
        public static int edit_text_replacement_title = 2131886271;
        public static int edit_text_replacement_title_with_id = 2131886272;
        public static int empty_cache_size = 2131886273;
        public static int empty_count_placeholder = 2131886274;
        public static int enter_feedback = 2131886275;
        public static int enter_nickname = 2131886276;
        public static int enter_search_keyword = 2131886277;
        public static int enter_watermark_content = 2131886279;
        public static int error_processing_image = 2131886283;
        public static int exit_app = 2131886284;
        public static int export = 2131886286;
        public static int expression_details_loading = 2131886293;
        public static int face_extraction_failed = 2131886299;
        public static int favorite = 2131886300;
        public static int favorite_failed = 2131886301;
        public static int favorites = 2131886302;
        public static int feedback = 2131886304;
        public static int feedback_description_hint = 2131886305;
        public static int feedback_details = 2131886306;
        public static int feedback_sender_format = 2131886307;
        public static int font_selection_label = 2131886332;
        public static int font_url_empty = 2131886335;
        public static int force_update_exit_message = 2131886336;
        public static int force_update_required = 2131886337;
        public static int frame_media_empty_with_index = 2131886340;
        public static int gender = 2131886343;
        public static int gender_female = 2131886344;
        public static int gender_male = 2131886345;
        public static int gender_unknown = 2131886346;
        public static int generate_image_failed = 2131886347;
        public static int get_data_failed_retry = 2131886348;
        public static int get_feedback_details_failed = 2131886349;
        public static int get_feedback_details_failed_with_reason = 2131886350;
        public static int get_feedback_failed = 2131886351;
        public static int get_feedback_failed_with_reason = 2131886352;
        public static int get_image_failed = 2131886353;
        public static int get_user_info_failed = 2131886354;
        public static int gif_template_frames_empty = 2131886370;
        public static int gif_upload_network_interrupted = 2131886371;
        public static int go_to_settings = 2131886372;
        public static int history = 2131886376;
        public static int horizontal_spacing_label = 2131886377;
        public static int i_agree = 2131886378;
        public static int id_photo = 2131886381;
        /**
         * Each id_photo_* suffix has two handles, one with "size_" and one without; for example,
         * id_photo_five_inch is 2131886382 and id_photo_size_five_inch is 2131886387. The "size_"
         * block sorts between id_photo_one_inch and id_photo_small_one_inch because 's' comes
         * after 'o'.
         */
        public static int id_photo_five_inch = 2131886382;
        public static int id_photo_four_inch = 2131886383;
        public static int id_photo_large_one_inch = 2131886384;
        public static int id_photo_large_two_inch = 2131886385;
        public static int id_photo_one_inch = 2131886386;
        public static int id_photo_size_five_inch = 2131886387;
        public static int id_photo_size_four_inch = 2131886388;
        public static int id_photo_size_large_one_inch = 2131886389;
        public static int id_photo_size_large_two_inch = 2131886390;
        public static int id_photo_size_one_inch = 2131886391;
        public static int id_photo_size_small_one_inch = 2131886392;
        public static int id_photo_size_small_two_inch = 2131886393;
        public static int id_photo_size_three_inch = 2131886394;
        public static int id_photo_size_two_inch = 2131886395;
        public static int id_photo_small_one_inch = 2131886396;
        public static int id_photo_small_two_inch = 2131886397;
        public static int id_photo_three_inch = 2131886398;
        public static int id_photo_two_inch = 2131886399;
        public static int image_comparison = 2131886400;
        public static int image_load_failed = 2131886402;
        public static int image_not_found = 2131886403;
        public static int image_read_failed = 2131886404;
        public static int image_to_sticker = 2131886405;
        public static int image_upload_failed = 2131886406;
        public static int image_upload_failed_with_reason = 2131886407;
        public static int image_uri_empty = 2131886408;
        public static int import_image_multiline = 2131886409;
        public static int imported_sticker_group_name = 2131886410;
        public static int install_now = 2131886413;
        public static int install_permission_page_unavailable = 2131886414;
        public static int insufficient_memory_generate_image = 2131886415;
        /**
         * integer_value_format (2131886416) and percentage_value_format (2131886611) are unrelated
         * handles despite their similar suffix, 195 apart.
         */
        public static int integer_value_format = 2131886416;
        public static int invalid_data_try_again = 2131886417;
        public static int invalid_face_type = 2131886418;
        public static int invalid_gif_path = 2131886419;
        public static int invalid_image_dimensions = 2131886420;
        public static int invalid_image_path = 2131886421;
        public static int invalid_login_data = 2131886422;
        public static int invalid_template_source_try_again = 2131886423;
        public static int invalid_video_path = 2131886424;
        public static int load_expression_failed = 2131886429;
        public static int log_out = 2131886435;
        public static int log_out_failed_retry = 2131886436;
        public static int login_auth_hint = 2131886437;
        public static int login_auth_title = 2131886438;
        public static int login_code_missing = 2131886439;
        public static int login_failed_with_reason = 2131886440;
        public static int login_with_qq = 2131886441;
        public static int login_with_wechat = 2131886442;
        public static int main_image_load_failed = 2131886459;
        public static int main_image_missing = 2131886460;
        public static int main_tab_home = 2131886461;
        public static int main_tab_me = 2131886462;
        public static int me = 2131886485;
        public static int merge_image_failed = 2131886487;
        public static int message_permission_always_failed = 2131886488;
        public static int microphone_permission_explanation = 2131886489;
        public static int microphone_permission_title = 2131886490;
        public static int model_not_initialized = 2131886493;
        public static int more = 2131886494;
        public static int my_creations = 2131886559;
        public static int my_favorites = 2131886560;
        public static int my_feedback = 2131886561;
        public static int my_history = 2131886562;
        public static int network_connection_failed = 2131886563;
        public static int network_err = 2131886564;
        public static int network_error_refresh_retry = 2131886565;
        public static int network_error_retry = 2131886566;
        public static int new_version_available = 2131886567;
        public static int nickname = 2131886568;
        public static int no_app_available_to_share = 2131886569;
        public static int no_app_store_available = 2131886570;
        public static int no_choose = 2131886571;
        public static int no_data = 2131886572;
        public static int no_elements = 2131886573;
        public static int no_feedback = 2131886574;
        public static int no_gif_selected = 2131886578;
        public static int no_image_selected = 2131886579;
        public static int no_more_data = 2131886581;
        public static int no_video_selected = 2131886584;
        public static int one_more_press_2_back = 2131886586;
        public static int opacity_label = 2131886588;
        public static int open_image_failed = 2131886589;
        public static int operation_cancelled = 2131886590;
        public static int percentage_value_format = 2131886611;
        public static int personal_information = 2131886625;
        public static int personalized_recommendations = 2131886626;
        public static int please_enter_feedback = 2131886633;
        public static int privacy_policy = 2131886636;
        public static int privacy_policy_keyword = 2131886637;
        public static int processing_please_wait = 2131886639;
        public static int publish = 2131886716;
        public static int qq_request_cancelled = 2131886718;
        public static int qq_request_failed_with_reason = 2131886719;
        public static int qq_response_empty = 2131886720;
        public static int qq_response_invalid = 2131886721;
        public static int qq_response_missing = 2131886722;
        public static int quick_login = 2131886723;
        public static int random_expression = 2131886724;
        public static int random_expression_failed = 2131886725;
        public static int random_expression_failed_with_reason = 2131886726;
        public static int rate_app = 2131886727;
        public static int real_face = 2131886735;
        public static int recent_searches = 2131886736;
        public static int recommended_for_you = 2131886737;
        public static int remove_favorite = 2131886739;
        public static int remove_favorite_failed = 2131886740;
        public static int replied = 2131886742;
        public static int request_timed_out = 2131886743;
        public static int restore_gif_failed_with_reason = 2131886744;
        public static int restore_gif_template_failed_with_reason = 2131886745;
        public static int restoring_gif_template = 2131886746;
        public static int save_action = 2131886748;
        public static int save_expression = 2131886749;
        public static int save_failed_animated_text_template_not_gif = 2131886750;
        public static int save_failed_file_empty = 2131886752;
        public static int save_failed_gif_template_empty = 2131886753;
        public static int save_failed_response_parse_error = 2131886754;
        public static int save_failed_with_reason = 2131886755;
        public static int save_gif = 2131886756;
        public static int save_success_view_gallery = 2131886757;
        public static int save_template = 2131886758;
        public static int saved_successfully = 2131886759;
        public static int search = 2131886761;
        public static int search_failed = 2131886762;
        public static int search_trending_hint = 2131886764;
        public static int select_imported_image_first = 2131886770;
        public static int select_two_images_first = 2131886771;
        public static int send = 2131886773;
        public static int send_failed_with_reason = 2131886774;
        public static int setting = 2131886775;
        public static int shape_cutout = 2131886777;
        public static int shape_cutout_failed = 2131886790;
        public static int share_app = 2131886818;
        public static int share_app_message = 2131886819;
        public static int share_app_name = 2131886820;
        public static int share_app_recommendation = 2131886821;
        public static int share_preparing_wechat_gif = 2131886822;
        public static int share_to_more_apps = 2131886823;
        public static int share_to_qq = 2131886824;
        public static int share_to_wechat = 2131886825;
        public static int share_wechat_gif_too_large = 2131886826;
        public static int size_selection = 2131886830;
        public static int storage_permission_explanation = 2131886848;
        public static int storage_permission_missing = 2131886849;
        public static int storage_permission_title = 2131886851;
        public static int submit = 2131886854;
        public static int submit_failed_with_reason = 2131886855;
        public static int submit_feedback = 2131886856;
        public static int submitted_successfully = 2131886857;
        public static int tap_to_log_in = 2131886858;
        public static int template_creation = 2131886859;
        public static int template_id_format = 2131886860;
        public static int text = 2131886861;
        public static int text_color_label = 2131886868;
        public static int text_replacement_add = 2131886870;
        public static int text_replacement_edit = 2131886871;
        public static int text_replacement_placeholder_label = 2131886872;
        public static int text_replacement_row_label = 2131886873;
        public static int text_size_label = 2131886874;
        public static int text_to_sticker = 2131886875;
        public static int tilt_angle_label = 2131886876;
        public static int title_dialog = 2131886878;
        public static int trending_searches = 2131886879;
        public static int ui_initialization_failed = 2131886890;
        public static int unable_to_open_login = 2131886894;
        public static int unknown_error = 2131886896;
        public static int untitled = 2131886897;
        public static int update_action_short = 2131886898;
        public static int update_available = 2131886899;
        public static int update_background_download_failed = 2131886900;
        public static int update_download_complete = 2131886901;
        public static int update_downloading_in_background = 2131886902;
        public static int update_failed_with_reason = 2131886903;
        public static int update_now = 2131886904;
        public static int updated_successfully = 2131886905;
        public static int upload_first_photo = 2131886906;
        public static int upload_second_photo = 2131886907;
        public static int user_agreement = 2131886908;
        public static int user_agreement_keyword = 2131886909;
        public static int user_canceled_install = 2131886910;
        /**
         * version_name_format (2131886917) and version_name_placeholder (2131886918) are adjacent.
         * Code that shows the version must choose one of them explicitly.
         */
        public static int version_name_format = 2131886917;
        public static int version_name_placeholder = 2131886918;
        public static int vertical_spacing_label = 2131886919;
        /**
         * The four watermark_default_* handles are consecutive, 2131886921 to 2131886924. Each int
         * is a key to a stored value, not the default number itself.
         */
        public static int watermark_default_angle = 2131886921;
        public static int watermark_default_opacity = 2131886922;
        public static int watermark_default_spacing = 2131886923;
        public static int watermark_default_text_size = 2131886924;
        public static int watermark_text_label = 2131886925;
        public static int wechat_not_installed = 2131886926;
        public static int welcome_hint = 2131886927;
        /**
         * welcome_to_app has the highest value in this class, 2131886928.
         */
        public static int welcome_to_app = 2131886928;
    }


    /**
     * Holds eight handles, from 2131952274 to 2131952787. The two names starting with an uppercase
     * 'T' sort ahead of every lowercase name because 'T' (84) is below 'a' (97).
     */
    public static final class style {

        /**
         * Theme_Sticker (2131952274) and Theme_Sticker_RouteFlow (2131952275) are adjacent. The
         * shorter name is a prefix of the longer one, so it sorts first.
         */
        public static int Theme_Sticker = 2131952274;
        public static int Theme_Sticker_RouteFlow = 2131952275;
        /**
         * agreement_dialog jumps to 2131952774, 499 above Theme_Sticker_RouteFlow. After that, the
         * lowercase names run mostly one apart up to 2131952787.
         */
        public static int agreement_dialog = 2131952774;
        public static int animation_bottom_dialog = 2131952775;
        public static int bottom_dialog_no = 2131952776;
        public static int full_screen_white_background = 2131952778;
        public static int merge_dialog = 2131952779;
        public static int update_dialog = 2131952787;
    }


    /**
     * Holds five consecutive handles, 2132082688 to 2132082692, the highest in the table. The top
     * value is 15400955 below Integer.MAX_VALUE (2147483647), so adding small offsets to any field
     * here cannot overflow int.
     */
    public static final class xml {

        public static int backup_rules = 2132082688;
        public static int data_extraction_rules = 2132082689;
        public static int file_paths = 2132082690;
        public static int gdt_file_path = 2132082691;
        /**
         * network_security_config has the largest value of any field, 2132082692. Every field in
         * the table is therefore a positive int.
         */
        public static int network_security_config = 2132082692;
    }

}
