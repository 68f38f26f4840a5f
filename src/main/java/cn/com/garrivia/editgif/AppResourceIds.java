/*
 * Integer resource ids for the edit-GIF screens, grouped into nested classes named after Android
 * resource types (color, dimen, drawable, id, layout, plurals, string, style) in the pattern of a
 * generated R class. Code passes these ints to Resources, Context or View lookups, and each number
 * only works if it matches an entry in the packaged resource table; a mismatch makes a lookup
 * throw Resources.NotFoundException or return an unrelated resource. The classes hold no logic and
 * no state beyond these static fields.
 */
package cn.com.garrivia.editgif;

/**
 * The fields are public static but not final, so they are not compile-time constants: they cannot
 * be used as switch case labels, and any code can overwrite them at runtime, which would redirect
 * every later lookup through that field.
 */
public final class AppResourceIds {

    /**
     * Color ids, resolved with ContextCompat.getColor or Resources.getColor; the thirteen values
     * run consecutively from 2131099767 to 2131099779 in the order listed, with no gaps.
     */
    public static final class color {
        public static int edit_gif_accent = 2131099767;
        public static int edit_gif_control_background = 2131099768;
        public static int edit_gif_direction_background = 2131099769;
        public static int edit_gif_on_dark = 2131099770;
        public static int edit_gif_on_primary = 2131099771;
        public static int edit_gif_overlay_loading = 2131099772;
        public static int edit_gif_overlay_medium = 2131099773;
        public static int edit_gif_page_background = 2131099774;
        public static int edit_gif_play_background = 2131099775;
        public static int edit_gif_primary = 2131099776;
        public static int edit_gif_primary_variant = 2131099777;
        public static int edit_gif_text_hint = 2131099778;
        public static int edit_gif_text_secondary = 2131099779;
    }

    /**
     * Dimension ids; Resources.getDimension returns a float and getDimensionPixelSize an int, both
     * in pixels already scaled for the screen density, so code using them should not multiply by
     * density again.
     */
    public static final class dimen {
        /**
         * The overlay_ entries here and the track_ entries below share names for arrow half width
         * and height, arrow stroke width, corner radius, inner and outer handle hit sizes and
         * handle width, but each has its own id, so changing one group's sizes leaves the other
         * unchanged.
         */
        public static int overlay_arrow_half_h = 2131166021;
        public static int overlay_arrow_half_w = 2131166022;
        public static int overlay_arrow_stroke_width = 2131166023;
        public static int overlay_corner_radius = 2131166024;
        public static int overlay_handle_hit_inner = 2131166025;
        public static int overlay_handle_hit_outer = 2131166026;
        public static int overlay_handle_width = 2131166027;
        /**
         * The timeline_ entries form a separate block: numbers jump from 2131166027 to 2131166062
         * here and again to 2131166077 for the track_ block, so ids within one class are not
         * contiguous.
         */
        public static int timeline_frame_side = 2131166062;
        public static int timeline_item_margin_v = 2131166063;
        public static int timeline_label_height = 2131166064;
        public static int timeline_label_padding_bottom = 2131166065;
        public static int timeline_label_padding_top = 2131166066;
        public static int timeline_label_text_size = 2131166067;
        public static int timeline_tracks_gap = 2131166068;
        /**
         * The track_ group also carries entries the overlay group lacks: active inset, vertical
         * content padding, row height and text size.
         */
        public static int track_active_inset = 2131166077;
        public static int track_arrow_half_h = 2131166078;
        public static int track_arrow_half_w = 2131166079;
        public static int track_arrow_stroke_width = 2131166080;
        public static int track_content_pad_v = 2131166081;
        public static int track_corner_radius = 2131166082;
        public static int track_handle_hit_inner = 2131166083;
        public static int track_handle_hit_outer = 2131166084;
        public static int track_handle_width = 2131166085;
        public static int track_row_height = 2131166086;
        public static int track_text_size = 2131166087;
    }

    /**
     * Drawable ids, resolved with ContextCompat.getDrawable, setImageResource or
     * setBackgroundResource; as in every nested class here, the numbers rise in the order the
     * names are listed.
     */
    public static final class drawable {
        public static int bg_gif_direction_toggle = 2131230876;
        public static int bg_gif_loading_dialog = 2131230877;
        public static int bg_gif_loop_container = 2131230878;
        public static int bg_gif_loop_item_selected = 2131230879;
        public static int bg_gif_play_button = 2131230880;
        public static int ic_gif_add_image = 2131230997;
        public static int ic_gif_play = 2131230998;
        public static int ic_gif_select_frames = 2131230999;
        public static int selector_gif_loop_item_background = 2131231194;
    }

    /**
     * View ids, looked up with findViewById on an inflated layout; the lookup returns null when
     * the current layout holds no view with that id, so being declared here does not mean an id
     * exists in every layout.
     */
    public static final class id {
        public static int btnAddFrame = 2131296379;
        public static int btnCancel = 2131296380;
        public static int btnComplete = 2131296382;
        public static int btnConfirm = 2131296383;
        public static int btnPlayDirection = 2131296385;
        public static int btnPlayPause = 2131296386;
        public static int clTopBar = 2131296439;
        public static int divider_left = 2131296565;
        public static int divider_right = 2131296566;
        public static int flGifPreviewContainer = 2131296618;
        public static int flLoadingOverlay = 2131296619;
        public static int frameTimelineView = 2131296637;
        public static int frame_container = 2131296639;
        public static int frame_image = 2131296640;
        public static int frame_label = 2131296641;
        public static int gifInfoBar = 2131296646;
        public static int gif_controls_container = 2131296647;
        public static int item_root = 2131296696;
        public static int ivAddImage = 2131296698;
        public static int ivBack = 2131296700;
        public static int ivFrame = 2131296736;
        public static int ivFrameSelect = 2131296737;
        public static int ivGifPreview = 2131296739;
        public static int ivPlay = 2131296750;
        public static int llBottomActions = 2131296828;
        public static int llLoopSegment = 2131296858;
        public static int loadingRoot = 2131296940;
        public static int nsvContent = 2131297035;
        public static int overlay = 2131297055;
        public static int pbLoading = 2131297067;
        public static int playbackControls = 2131297075;
        public static int rvFrames = 2131297131;
        public static int sbSizeAdjust = 2131297145;
        public static int seekBarSpeed = 2131297169;
        public static int spacer = 2131297200;
        public static int tbvView = 2131297252;
        public static int tvFast = 2131297337;
        public static int tvFileSize = 2131297338;
        public static int tvGifInfo = 2131297343;
        public static int tvLoading = 2131297348;
        public static int tvLoadingMessage = 2131297349;
        public static int tvLoadingPercent = 2131297350;
        public static int tvLoop1 = 2131297351;
        public static int tvLoop2 = 2131297352;
        public static int tvLoop3 = 2131297353;
        public static int tvLoopInfinite = 2131297354;
        public static int tvLoopTitle = 2131297355;
        public static int tvNumber = 2131297361;
        public static int tvSelectedCount = 2131297366;
        public static int tvSizeAdjustLabel = 2131297371;
        public static int tvSizePercent = 2131297373;
        public static int tvSlow = 2131297374;
        public static int tvSpeedLabel = 2131297376;
        /**
         * The tick ids are ordered as text, not by number: tvTick100 comes right after tvTick10
         * and before tvTick20, and its value 2131297388 sits between theirs.
         */
        public static int tvTick10 = 2131297387;
        public static int tvTick100 = 2131297388;
        public static int tvTick20 = 2131297389;
        public static int tvTick30 = 2131297390;
        public static int tvTick40 = 2131297391;
        public static int tvTick50 = 2131297392;
        public static int tvTick60 = 2131297393;
        public static int tvTick70 = 2131297394;
        public static int tvTick80 = 2131297395;
        public static int tvTick90 = 2131297396;
        public static int tvTitle = 2131297397;
    }

    /**
     * Layout ids, passed to setContentView or LayoutInflater.inflate; the views listed under id
     * are reached through whichever of these layouts has been inflated.
     */
    public static final class layout {
        public static int activity_gif_compose_confirm = 2131492901;
        public static int activity_gif_frame_select = 2131492902;
        public static int dialog_gif_loading = 2131492934;
        public static int item_gif_frame_select = 2131492979;
        public static int item_gif_timeline_frame = 2131492980;
        public static int item_gif_timeline_spacer = 2131492981;
        public static int layout_gif_edit_controls = 2131492986;
    }

    /**
     * Plurals ids must be read with Resources.getQuantityString, which picks the wording from a
     * count; passing one to getString fails with Resources.NotFoundException because it is not a
     * string resource.
     */
    public static final class plurals {
        public static int frames_selected_format = 2131755008;
        public static int gif_frame_duration_format = 2131755009;
        public static int video_duration_limit = 2131755012;
    }

    /**
     * String ids, read with getString or getText; where a string's text holds format placeholders,
     * it must be read with getString(id, formatArgs) and arguments of matching types, or
     * formatting throws at runtime.
     */
    public static final class string {
        public static int add_frames = 2131886122;
        public static int back = 2131886148;
        public static int cancel = 2131886174;
        public static int composing_frame_progress = 2131886220;
        public static int composition_complete = 2131886221;
        public static int done = 2131886254;
        public static int edit_gif_app_name = 2131886266;
        public static int edit_gif_title_no_id = 2131886267;
        public static int edit_gif_title_with_id = 2131886268;
        public static int export_failed = 2131886287;
        public static int export_failed_with_reason = 2131886288;
        public static int export_snapshot_unavailable = 2131886289;
        public static int export_success = 2131886290;
        public static int extracting_video_frames = 2131886294;
        public static int ffmpeg_compose_gif_failed = 2131886309;
        public static int ffmpeg_compose_gif_failed_code = 2131886310;
        public static int ffmpeg_extract_frames_failed = 2131886311;
        public static int ffmpeg_generate_palette_failed = 2131886312;
        public static int ffmpeg_output_file_invalid = 2131886313;
        public static int frame_data_not_initialized = 2131886338;
        public static int frame_data_not_initialized_retry = 2131886339;
        public static int frame_media_empty_with_index = 2131886340;
        public static int frames_selected_zero = 2131886341;
        public static int gif_compose_cancel = 2131886355;
        public static int gif_compose_confirm = 2131886356;
        public static int gif_compose_confirm_anyway = 2131886357;
        public static int gif_compose_settings_title = 2131886358;
        public static int gif_compose_shrink_emoji = 2131886359;
        public static int gif_current_size_wechat_limit = 2131886360;
        public static int gif_current_size_wechat_limit_placeholder = 2131886361;
        public static int gif_exporting_compose = 2131886362;
        public static int gif_frame_duration_zero = 2131886363;
        public static int gif_loop_1 = 2131886364;
        public static int gif_loop_2 = 2131886365;
        public static int gif_loop_3 = 2131886366;
        public static int gif_loop_count_label = 2131886367;
        public static int gif_loop_infinite = 2131886368;
        public static int gif_size_adjust_label = 2131886369;
        public static int gif_template_frames_empty = 2131886370;
        public static int graffiti_visible_range = 2131886373;
        public static int handing = 2131886374;
        public static int importing_video = 2131886411;
        public static int join_qq_group_toast = 2131886426;
        public static int load_failed = 2131886430;
        public static int load_images_failed_with_reason = 2131886431;
        public static int loading_gif = 2131886432;
        public static int loading_images = 2131886433;
        public static int loading_video_frames = 2131886434;
        public static int media_added = 2131886486;
        public static int no_data = 2131886572;
        public static int no_frames_available = 2131886575;
        public static int no_frames_to_export = 2131886576;
        public static int no_frames_written = 2131886577;
        public static int no_media_parsed = 2131886580;
        public static int no_valid_images = 2131886582;
        public static int no_video_frames_extracted = 2131886583;
        public static int parse_failed_with_reason = 2131886593;
        public static int parsing_media = 2131886594;
        /**
         * As with the tick ids, percentage_100 is listed and numbered between percentage_10 and
         * percentage_20, and percentage_format and percentage_zero follow percentage_90.
         */
        public static int percentage_10 = 2131886600;
        public static int percentage_100 = 2131886601;
        public static int percentage_20 = 2131886602;
        public static int percentage_30 = 2131886603;
        public static int percentage_40 = 2131886604;
        public static int percentage_50 = 2131886605;
        public static int percentage_60 = 2131886606;
        public static int percentage_70 = 2131886607;
        public static int percentage_80 = 2131886608;
        public static int percentage_90 = 2131886609;
        public static int percentage_format = 2131886610;
        public static int percentage_zero = 2131886612;
        public static int play = 2131886627;
        public static int play_forward = 2131886628;
        public static int play_pause = 2131886629;
        public static int play_reverse = 2131886630;
        public static int playback_speed_default = 2131886631;
        public static int playback_speed_format = 2131886632;
        public static int qq_group_id = 2131886717;
        public static int render_background_failed = 2131886741;
        public static int restore_gif_failed_with_reason = 2131886744;
        public static int restore_gif_template_failed_with_reason = 2131886745;
        public static int restoring_gif_template = 2131886746;
        public static int save_failed_empty_gif_template = 2131886751;
        public static int select_frames = 2131886768;
        public static int select_frames_add_media = 2131886769;
        public static int slow_down = 2131886831;
        public static int speed_up = 2131886833;
        public static int sticker = 2131886835;
        public static int sticker_visible_range = 2131886847;
        public static int storage_permission_required_for_video = 2131886850;
        public static int timeline_frame_label = 2131886877;
        public static int unable_to_create_export_temp_dir = 2131886891;
        public static int unable_to_get_video_duration = 2131886892;
        public static int unable_to_get_video_path = 2131886893;
        public static int untitled = 2131886897;
        public static int video_conversion_failed_with_reason = 2131886920;
    }

    /**
     * Style ids, set through the manifest or setTheme; setTheme must run before the content view
     * is inflated, since views already created keep the attributes they were built with.
     */
    public static final class style {
        public static int Theme_GarriVia_EditGif = 2131952271;
        public static int Theme_GarriVia_EditGif_Dialog_Transparent = 2131952272;
        public static int Theme_GarriVia_EditGif_FrameSelect = 2131952273;
    }
}
