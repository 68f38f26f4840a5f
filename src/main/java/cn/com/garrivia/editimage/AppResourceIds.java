/*
 * Maps names to fixed int resource ids, with one nested holder class for each kind of resource, so
 * the image editing code can refer to a resource by a field such as AppResourceIds.string.cancel
 * instead of a raw number. The holders share no state and need no call order; each is only a set
 * of public static fields that callers read wherever an id is expected. The styleable holder links
 * to the attr holder: its int arrays list attr ids in ascending order, and its index fields give
 * each attr's position in its array. For example, element ColorSwatchView_strokeWidth (4) of
 * ColorSwatchView is the strokeWidth attr id. The id ranges of the resource-kind holders do not
 * overlap, so an id of one kind never equals an id of another kind in this file.
 */
package cn.com.garrivia.editimage;

/**
 * Resource ids used by the image editing module.
 */
public final class AppResourceIds {

    /**
     * Four array ids with consecutive values from 2130903040 to 2130903043, rising in the same
     * order as their names sort.
     */
    public static final class array {
        /**
         * Every field in every holder here is static but not final. A read therefore happens at
         * run time rather than being folded into callers as a constant. An assignment made
         * elsewhere would change the id that every later reader sees. These fields also cannot
         * serve as case labels in a switch. Each value is written out literally, so renaming a
         * field does not renumber it.
         */
        public static int com_google_android_gms_fonts_certs = 2130903040;
        public static int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static int com_google_android_gms_fonts_certs_prod = 2130903042;
        /**
         * filters takes the last array value, 2130903043, directly after the three ids that share
         * the com_google_android_gms_fonts_certs prefix.
         */
        public static int filters = 2130903043;
    }

    /**
     * Twenty attribute ids. Each one appears in exactly one styleable array below: 3 in
     * ColorPickerView, 5 in ColorSwatchView and 12 in TabPagerIndicator, 20 in all. Changing a
     * value here without changing the matching array element would break index-based reads.
     */
    public static final class attr {
        /**
         * color, at 2130968829, is the smallest attr value, so it is element 0 of ColorSwatchView.
         * That is why ColorSwatchView_color is 0.
         */
        public static int color = 2130968829;
        /**
         * indicatorColor (2130969166) and indicatorEnable (2130969169) are elements 0 and 1 of
         * ColorPickerView, and orientation (2130969463) is its element 2.
         */
        public static int indicatorColor = 2130969166;
        public static int indicatorEnable = 2130969169;
        public static int innerLineColor = 2130969174;
        public static int isSelected = 2130969180;
        public static int orientation = 2130969463;
        public static int outLineColor = 2130969464;
        /**
         * The twelve psts attr ids run without a gap from 2130969512 to 2130969523, in the same
         * order as the TabPagerIndicator array. Index n of that array therefore holds 2130969512 +
         * n. For example, pstsScrollOffset is 2130969512 + 4 = 2130969516, and
         * TabPagerIndicator_pstsScrollOffset is 4.
         */
        public static int pstsDividerColor = 2130969512;
        public static int pstsDividerPadding = 2130969513;
        public static int pstsIndicatorColor = 2130969514;
        public static int pstsIndicatorHeight = 2130969515;
        public static int pstsScrollOffset = 2130969516;
        public static int pstsSelectedTextColor = 2130969517;
        public static int pstsShouldExpand = 2130969518;
        public static int pstsTabBackground = 2130969519;
        public static int pstsTabPaddingLeftRight = 2130969520;
        public static int pstsTextAllCaps = 2130969521;
        public static int pstsUnderlineColor = 2130969522;
        public static int pstsUnderlineHeight = 2130969523;
        /**
         * strokeWidth, at 2130969638, is the largest attr value and sits last in ColorSwatchView
         * at index 4. An attr added to that array must keep the array ascending, which could shift
         * this index.
         */
        public static int strokeWidth = 2130969638;
    }

    /**
     * Color ids rise with gaps between values, in character-code order of the names. For instance,
     * yellow30 (2131100566) precedes yellow_EBC343 (2131100567) because the digit 3 sorts before
     * the underscore. Likewise yellow_FFDF25 precedes yellow_Ffdf00 because an upper-case F sorts
     * before a lower-case f.
     */
    public static final class color {
        /**
         * black and black_60 have adjacent values, 2131099695 and 2131099696, while the next id,
         * deform_mode_tint, jumps to 2131099724. Because of such gaps, a value cannot be worked
         * out by counting fields.
         */
        public static int black = 2131099695;
        public static int black_60 = 2131099696;
        public static int deform_mode_tint = 2131099724;
        public static int edit_image_crop_icon_tint = 2131099780;
        public static int edit_image_icon_state_tint = 2131099781;
        public static int gray_333333 = 2131099786;
        public static int gray_7F7F7F = 2131099788;
        public static int gray_D9D9D9 = 2131099790;
        public static int gray_EDEDED = 2131099791;
        public static int ps_color_33 = 2131100468;
        public static int ps_color_light_grey = 2131100503;
        public static int skip_red = 2131100518;
        public static int transparent = 2131100533;
        public static int txt_color = 2131100534;
        public static int white = 2131100564;
        public static int yellow30 = 2131100566;
        public static int yellow_EBC343 = 2131100567;
        public static int yellow_FFDF25 = 2131100568;
        public static int yellow_Ffdf00 = 2131100569;
    }

    /**
     * Dimension ids. The eleven image_edit_ entries form one unbroken run from 2131165369 to
     * 2131165379, while bottom_banner_height stands apart at 2131165271.
     */
    public static final class dimen {
        public static int bottom_banner_height = 2131165271;
        public static int image_edit_bottom_gallery_canvas_height = 2131165369;
        public static int image_edit_bottom_gallery_deform_height = 2131165370;
        public static int image_edit_bottom_gallery_edit_height = 2131165371;
        public static int image_edit_bottom_gallery_eraser_height = 2131165372;
        public static int image_edit_bottom_gallery_height = 2131165373;
        public static int image_edit_bottom_gallery_opacity_height = 2131165374;
        public static int image_edit_bottom_gallery_paint_height = 2131165375;
        public static int image_edit_bottom_gallery_text_height = 2131165376;
        public static int image_edit_bottom_gallery_textadd_height = 2131165377;
        public static int image_edit_icon_margin = 2131165378;
        public static int image_edit_text_size = 2131165379;
        /**
         * point_stroke_width and point_stroke_width_half are separate ids with adjacent values,
         * 2131166042 and 2131166043. Nothing in this file derives the second from the first.
         */
        public static int point_stroke_width = 2131166042;
        public static int point_stroke_width_half = 2131166043;
    }

    /**
     * Drawable ids fall mostly into unbroken runs by prefix: 24 bg_edit_image_ ids from 2131230847
     * to 2131230870, 40 ic_edit_image_ ids from 2131230955 to 2131230994, and 17
     * selector_edit_image_ ids from 2131231177 to 2131231193. Short pairs sit between them, such
     * as the two bg_model_download_ ids at 2131230883 and 2131230884.
     */
    public static final class drawable {
        public static int bg_edit_image_canvas_ratio = 2131230847;
        public static int bg_edit_image_canvas_ratio_selected = 2131230848;
        public static int bg_edit_image_color_palette = 2131230849;
        public static int bg_edit_image_confirmation_dialog = 2131230850;
        public static int bg_edit_image_dialog_cancel_button = 2131230851;
        public static int bg_edit_image_filter_item = 2131230852;
        public static int bg_edit_image_filter_item_selected = 2131230853;
        public static int bg_edit_image_layer_button = 2131230854;
        public static int bg_edit_image_layer_item = 2131230855;
        public static int bg_edit_image_layer_popup = 2131230856;
        public static int bg_edit_image_no_color_selected = 2131230857;
        public static int bg_edit_image_no_color_unselected = 2131230858;
        public static int bg_edit_image_paint_type = 2131230859;
        public static int bg_edit_image_palette_color_selected = 2131230860;
        public static int bg_edit_image_palette_color_unselected = 2131230861;
        public static int bg_edit_image_rounded_gray = 2131230862;
        public static int bg_edit_image_save_button = 2131230863;
        public static int bg_edit_image_size_selector = 2131230864;
        public static int bg_edit_image_slider_thumb = 2131230865;
        public static int bg_edit_image_text_alignment_selected = 2131230866;
        public static int bg_edit_image_text_alignment_unselected = 2131230867;
        public static int bg_edit_image_text_style_selected = 2131230868;
        public static int bg_edit_image_tool_panel = 2131230869;
        public static int bg_edit_image_unselected_color = 2131230870;
        public static int bg_model_download_close = 2131230883;
        public static int bg_model_download_icon = 2131230884;
        public static int ic_edit_image_back = 2131230955;
        public static int ic_edit_image_beauty = 2131230956;
        public static int ic_edit_image_canvas = 2131230957;
        public static int ic_edit_image_close = 2131230958;
        public static int ic_edit_image_confirm = 2131230959;
        public static int ic_edit_image_crop = 2131230960;
        public static int ic_edit_image_crop_free = 2131230961;
        public static int ic_edit_image_crop_original = 2131230962;
        public static int ic_edit_image_deform = 2131230963;
        public static int ic_edit_image_deform_bulge = 2131230964;
        public static int ic_edit_image_deform_move = 2131230965;
        public static int ic_edit_image_deform_pinch = 2131230966;
        public static int ic_edit_image_deform_restore = 2131230967;
        public static int ic_edit_image_delete_expression = 2131230968;
        public static int ic_edit_image_double_back = 2131230969;
        public static int ic_edit_image_eraser = 2131230970;
        public static int ic_edit_image_face_cutout = 2131230971;
        public static int ic_edit_image_filter = 2131230972;
        public static int ic_edit_image_font_download = 2131230973;
        public static int ic_edit_image_layer_drag_handle = 2131230974;
        public static int ic_edit_image_layer_list = 2131230975;
        /**
         * The layer move-down and move-up icons come as disabled and enabled pairs with
         * consecutive values from 2131230976 to 2131230979. Choosing between the two ids of a pair
         * is up to the code that reads these fields.
         */
        public static int ic_edit_image_layer_move_down_disabled = 2131230976;
        public static int ic_edit_image_layer_move_down_enabled = 2131230977;
        public static int ic_edit_image_layer_move_up_disabled = 2131230978;
        public static int ic_edit_image_layer_move_up_enabled = 2131230979;
        public static int ic_edit_image_paint = 2131230980;
        public static int ic_edit_image_paint_color = 2131230981;
        public static int ic_edit_image_redo = 2131230982;
        public static int ic_edit_image_save = 2131230983;
        public static int ic_edit_image_shape_cutout = 2131230984;
        public static int ic_edit_image_sticker = 2131230985;
        public static int ic_edit_image_sticker_copy = 2131230986;
        public static int ic_edit_image_sticker_delete = 2131230987;
        public static int ic_edit_image_sticker_eraser = 2131230988;
        public static int ic_edit_image_sticker_opacity = 2131230989;
        public static int ic_edit_image_text = 2131230990;
        public static int ic_edit_image_text_animation_selected = 2131230991;
        public static int ic_edit_image_text_size = 2131230992;
        public static int ic_edit_image_text_spacing = 2131230993;
        public static int ic_edit_image_undo = 2131230994;
        /**
         * ic_sticker_history and ic_sticker_history_unselected are adjacent at 2131231027 and
         * 2131231028, outside the ic_edit_image_ run that ends at 2131230994.
         */
        public static int ic_sticker_history = 2131231027;
        public static int ic_sticker_history_unselected = 2131231028;
        public static int selector_edit_image_canvas_ratio = 2131231177;
        public static int selector_edit_image_canvas_text_color = 2131231178;
        public static int selector_edit_image_crop_free = 2131231179;
        public static int selector_edit_image_deform_mode = 2131231180;
        public static int selector_edit_image_filter_item = 2131231181;
        public static int selector_edit_image_layer_move_down = 2131231182;
        public static int selector_edit_image_layer_move_up = 2131231183;
        public static int selector_edit_image_no_color = 2131231184;
        public static int selector_edit_image_original = 2131231185;
        public static int selector_edit_image_paint_color = 2131231186;
        public static int selector_edit_image_redo = 2131231187;
        public static int selector_edit_image_tab_transparent = 2131231188;
        /**
         * Within the selector run, a shorter name sorts ahead of any longer name it begins. So
         * selector_edit_image_text_tab (2131231191) comes before
         * selector_edit_image_text_tab_color (2131231192).
         */
        public static int selector_edit_image_text_alignment = 2131231189;
        public static int selector_edit_image_text_style = 2131231190;
        public static int selector_edit_image_text_tab = 2131231191;
        public static int selector_edit_image_text_tab_color = 2131231192;
        public static int selector_edit_image_undo = 2131231193;
        /**
         * The last two drawable ids, 2131231196 and 2131231197, follow the selector run after a
         * gap of two unused values.
         */
        public static int sticker_history_edit_background = 2131231196;
        public static int sticker_item_background = 2131231197;
    }

    /**
     * View ids ascend in character-code order of the names. That order puts digits and upper-case
     * letters ahead of the underscore, and the underscore ahead of lower-case letters. So ivYogurt
     * (2131296760) precedes iv_cancel_sticker (2131296766), and llYogurt (2131296892) precedes
     * ll_text_title (2131296927).
     */
    public static final class id {
        public static int auto_selector = 2131296351;
        public static int auto_selector_scroll = 2131296352;
        public static int back_btn = 2131296353;
        public static int back_to_main = 2131296354;
        public static int banner = 2131296358;
        public static int banner_container = 2131296359;
        public static int banner_flipper = 2131296360;
        public static int bottom_gallery = 2131296369;
        public static int btn_beauty = 2131296387;
        public static int btn_close = 2131296389;
        public static int btn_confirm = 2131296391;
        public static int btn_crop = 2131296392;
        public static int btn_deform = 2131296393;
        public static int btn_deform_cancel = 2131296394;
        public static int btn_deform_confirm = 2131296395;
        public static int btn_deform_redo = 2131296396;
        public static int btn_deform_undo = 2131296397;
        public static int btn_filter = 2131296398;
        public static int btn_paint = 2131296399;
        public static int btn_redo = 2131296400;
        public static int btn_shape_cutout = 2131296403;
        public static int btn_sticker = 2131296404;
        public static int btn_text = 2131296405;
        public static int btn_undo = 2131296406;
        public static int cardAnimation = 2131296413;
        public static int cardView = 2131296414;
        public static int categoryContainer = 2131296417;
        public static int categoryScroll = 2131296418;
        public static int category_auto = 2131296419;
        public static int category_shape = 2131296420;
        /**
         * The cpv ids run from 2131296501 to 2131296517 without a gap, seventeen in all.
         */
        public static int cpvBackgroundColorPicker = 2131296501;
        public static int cpvBackgroundRadius = 2131296502;
        public static int cpvBackgroundTransparent = 2131296503;
        public static int cpvBeauty = 2131296504;
        public static int cpvColorPicker = 2131296505;
        public static int cpvMicrodermabrasion = 2131296506;
        public static int cpvPaintWidthValue = 2131296507;
        public static int cpvShadowColorPicker = 2131296508;
        public static int cpvShadowStrength = 2131296509;
        public static int cpvShadowWidth = 2131296510;
        public static int cpvStrokeColorPicker = 2131296511;
        public static int cpvStrokeTransparent = 2131296512;
        public static int cpvStrokeWidth = 2131296513;
        public static int cpvTextColorPicker = 2131296514;
        public static int cpvTextSizeValue = 2131296515;
        public static int cpvTextSpaceValue = 2131296516;
        public static int cpvTextTransparent = 2131296517;
        public static int crop_panel = 2131296519;
        public static int cutout_category_bar = 2131296524;
        public static int cutout_editor = 2131296525;
        public static int cutout_toolbar = 2131296526;
        public static int cutout_toolbar_title = 2131296527;
        /**
         * The ten cv ids fill 2131296528 to 2131296537 one after another. Their suffixes are part
         * of the names only and play no part in the values.
         */
        public static int cvBlack = 2131296528;
        public static int cvBlue_3B98DC = 2131296529;
        public static int cvCyan_33887B = 2131296530;
        public static int cvGreen_82AF4C = 2131296531;
        public static int cvOrange_DE892A = 2131296532;
        public static int cvPurple_3D49A2 = 2131296533;
        public static int cvPurple_8E29A6 = 2131296534;
        public static int cvRed_DA4635 = 2131296535;
        public static int cvWhite = 2131296536;
        public static int cvYellow_E1D04E = 2131296537;
        public static int deform_overlay = 2131296547;
        public static int deleteSticker = 2131296548;
        public static int dismissMask = 2131296564;
        public static int eraser_canvas_view = 2131296589;
        public static int etTextInput = 2131296591;
        public static int finishHistoryEdit = 2131296605;
        public static int flTextContent = 2131296620;
        public static int fontLoadingProgress = 2131296631;
        public static int fontPreviewImage = 2131296632;
        public static int horizontal = 2131296662;
        public static int hsDefaultTools = 2131296664;
        public static int hsvCanvas = 2131296665;
        public static int hsvCrop = 2131296666;
        public static int hsvFilter = 2131296667;
        public static int imageBottomLine = 2131296679;
        public static int imageEffectProcessingOverlay = 2131296680;
        public static int importSticker = 2131296688;
        public static int ivAnimationSelected = 2131296699;
        public static int ivBackgroundNoColor = 2131296701;
        public static int ivBackward = 2131296702;
        public static int ivBlackAndWhite = 2131296703;
        public static int ivCancelBeauty = 2131296704;
        public static int ivCancelEdit = 2131296705;
        public static int ivCancelEraser = 2131296706;
        public static int ivCancelFilter = 2131296707;
        public static int ivCancelPaint = 2131296708;
        public static int ivCancelText = 2131296709;
        /**
         * The ivCanvas ids run from 2131296710 to 2131296716 in string order of their suffixes. So
         * ivCanvas169 (2131296711) sits between ivCanvas11 and ivCanvas23, not after ivCanvas916,
         * and ordering these fields by value gives that same order.
         */
        public static int ivCanvas11 = 2131296710;
        public static int ivCanvas169 = 2131296711;
        public static int ivCanvas23 = 2131296712;
        public static int ivCanvas32 = 2131296713;
        public static int ivCanvas34 = 2131296714;
        public static int ivCanvas43 = 2131296715;
        public static int ivCanvas916 = 2131296716;
        public static int ivClassic = 2131296717;
        public static int ivCompleteBeauty = 2131296718;
        public static int ivCompleteEdit = 2131296719;
        public static int ivCompleteEraser = 2131296720;
        public static int ivCompleteFilter = 2131296721;
        public static int ivCompletePaint = 2131296722;
        public static int ivCompleteText = 2131296723;
        /**
         * The ivCrop ids repeat the ivCanvas suffix order at 2131296724 to 2131296730. For every
         * suffix N shown, ivCropN minus ivCanvasN is 14; for example, 2131296725 - 2131296711 = 14
         * for 169. That offset is a property of the current values, not a rule the code enforces.
         */
        public static int ivCrop11 = 2131296724;
        public static int ivCrop169 = 2131296725;
        public static int ivCrop23 = 2131296726;
        public static int ivCrop32 = 2131296727;
        public static int ivCrop34 = 2131296728;
        public static int ivCrop43 = 2131296729;
        public static int ivCrop916 = 2131296730;
        public static int ivEraser = 2131296732;
        public static int ivFleetingTime = 2131296733;
        public static int ivFontDownload = 2131296734;
        public static int ivForward = 2131296735;
        public static int ivFreeCrop = 2131296738;
        public static int ivGorgeous = 2131296740;
        public static int ivGrace = 2131296741;
        public static int ivLayerBitmap = 2131296743;
        public static int ivLuminescence = 2131296744;
        public static int ivMosaic = 2131296745;
        public static int ivMovie = 2131296746;
        public static int ivOriImage = 2131296747;
        public static int ivPaint = 2131296748;
        public static int ivReminiscing = 2131296751;
        public static int ivRetro = 2131296752;
        public static int ivSelectedState = 2131296753;
        public static int ivShadowNoColor = 2131296754;
        public static int ivSoften = 2131296755;
        public static int ivStrokeNoColor = 2131296756;
        public static int ivTextSize = 2131296758;
        public static int ivTextSpacing = 2131296759;
        public static int ivYogurt = 2131296760;
        public static int iv_cancel_sticker = 2131296766;
        public static int iv_close = 2131296769;
        public static int iv_confirm_sticker = 2131296772;
        public static int llAlignment = 2131296820;
        public static int llAnimation = 2131296821;
        public static int llBackground = 2131296822;
        public static int llBackgroundColorPicker = 2131296823;
        public static int llBackgroundRadius = 2131296824;
        public static int llBackgroundTransparent = 2131296825;
        public static int llBeauty = 2131296826;
        public static int llBlackAndWhite = 2131296827;
        /**
         * llCanvas (2131296829) sorts just before its seven suffixed forms at 2131296830 to
         * 2131296836, because a name sorts ahead of any longer name that begins with it.
         */
        public static int llCanvas = 2131296829;
        public static int llCanvas11 = 2131296830;
        public static int llCanvas169 = 2131296831;
        public static int llCanvas23 = 2131296832;
        public static int llCanvas32 = 2131296833;
        public static int llCanvas34 = 2131296834;
        public static int llCanvas43 = 2131296835;
        public static int llCanvas916 = 2131296836;
        public static int llClassic = 2131296837;
        public static int llColor = 2131296838;
        public static int llColorSwatchView = 2131296839;
        public static int llContainer = 2131296840;
        public static int llCrop11 = 2131296841;
        public static int llCrop169 = 2131296842;
        public static int llCrop23 = 2131296843;
        public static int llCrop32 = 2131296844;
        public static int llCrop34 = 2131296845;
        public static int llCrop43 = 2131296846;
        public static int llCrop916 = 2131296847;
        public static int llDefaultTools = 2131296848;
        public static int llFilterGroup = 2131296849;
        public static int llFleetingTime = 2131296850;
        public static int llFont = 2131296851;
        public static int llFreeCrop = 2131296852;
        public static int llGorgeous = 2131296853;
        public static int llGrace = 2131296854;
        public static int llImageSize = 2131296855;
        public static int llKeyBoard = 2131296856;
        public static int llLayerList = 2131296857;
        public static int llLuminescence = 2131296859;
        public static int llMicrodermabrasion = 2131296860;
        public static int llMosaic = 2131296861;
        public static int llMovie = 2131296862;
        public static int llOriImage = 2131296863;
        public static int llPaintOrEraser = 2131296864;
        public static int llReminiscing = 2131296865;
        public static int llRetro = 2131296866;
        public static int llSelectedSize = 2131296867;
        public static int llShadow = 2131296868;
        public static int llShadowColorPicker = 2131296869;
        public static int llShadowStrength = 2131296870;
        public static int llShadowWidth = 2131296871;
        public static int llSoften = 2131296872;
        public static int llStickerAlpha = 2131296873;
        public static int llStickerCopy = 2131296874;
        public static int llStickerDelete = 2131296875;
        public static int llStickerEraser = 2131296876;
        public static int llStickerMirror = 2131296877;
        public static int llStickerMoveDown = 2131296878;
        public static int llStickerMoveUp = 2131296879;
        public static int llStroke = 2131296880;
        public static int llStrokeColorPicker = 2131296881;
        public static int llStrokeTransparent = 2131296882;
        public static int llStrokeWidth = 2131296883;
        public static int llText = 2131296884;
        public static int llTextAlignmentCenter = 2131296885;
        public static int llTextAlignmentLeft = 2131296886;
        public static int llTextAlignmentRight = 2131296887;
        public static int llTextAlignmentSide = 2131296888;
        public static int llTextColorPicker = 2131296889;
        public static int llTextTransparent = 2131296890;
        public static int llWords = 2131296891;
        public static int llYogurt = 2131296892;
        public static int ll_text_title = 2131296927;
        public static int loadingIndicator = 2131296939;
        public static int main_image_layout = 2131296945;
        public static int mode_bulge = 2131296976;
        public static int mode_deform = 2131296978;
        public static int mode_pinch = 2131296981;
        public static int mode_restore = 2131296982;
        public static int paint_canvas_view = 2131297058;
        public static int processing_overlay = 2131297081;
        public static int progress_container = 2131297085;
        public static int progress_download = 2131297086;
        public static int recyclerViewAnimations = 2131297108;
        public static int recyclerViewFonts = 2131297109;
        public static int rlMainImageContainer = 2131297118;
        public static int rl_work_space = 2131297122;
        public static int rotate_bar = 2131297125;
        public static int rotate_panel = 2131297126;
        public static int rvLayerList = 2131297132;
        public static int save_btn = 2131297141;
        public static int seek_deform_radius = 2131297170;
        public static int seek_deform_strength = 2131297171;
        public static int shape_selector = 2131297176;
        public static int shape_selector_scroll = 2131297177;
        public static int stickerImage = 2131297221;
        public static int stickerList = 2131297222;
        public static int stickerText = 2131297223;
        public static int sticker_pager_indicator = 2131297227;
        public static int sticker_view_pager = 2131297228;
        public static int tbvView = 2131297252;
        public static int textFontName = 2131297257;
        public static int textPreview = 2131297258;
        public static int text_editor_container = 2131297263;
        /**
         * tv1024Size, tv1280Size, tv320Size and tv960Size take 2131297302 to 2131297305 in string
         * order. So tv1024Size comes before tv320Size even though 1024 is the larger number.
         */
        public static int tv1024Size = 2131297302;
        public static int tv1280Size = 2131297303;
        public static int tv320Size = 2131297304;
        public static int tv960Size = 2131297305;
        public static int tvAlignment = 2131297306;
        public static int tvAnimation = 2131297307;
        public static int tvAnimationPreview = 2131297308;
        public static int tvBackground = 2131297309;
        public static int tvBackgroundRadius = 2131297310;
        public static int tvBackgroundTransparent = 2131297311;
        public static int tvBeauty = 2131297312;
        public static int tvBeautyHint = 2131297313;
        public static int tvBlackAndWhite = 2131297314;
        public static int tvCancel = 2131297316;
        public static int tvCanvas = 2131297317;
        public static int tvCanvas11 = 2131297318;
        public static int tvCanvas169 = 2131297319;
        public static int tvCanvas23 = 2131297320;
        public static int tvCanvas32 = 2131297321;
        public static int tvCanvas34 = 2131297322;
        public static int tvCanvas43 = 2131297323;
        public static int tvCanvas916 = 2131297324;
        public static int tvClassic = 2131297326;
        public static int tvColor = 2131297327;
        public static int tvConfirm = 2131297328;
        public static int tvCrop = 2131297329;
        public static int tvCrop11 = 2131297330;
        public static int tvCrop169 = 2131297331;
        public static int tvCrop23 = 2131297332;
        public static int tvCrop32 = 2131297333;
        public static int tvCrop34 = 2131297334;
        public static int tvCrop43 = 2131297335;
        public static int tvCrop916 = 2131297336;
        public static int tvFilter = 2131297339;
        public static int tvFleetingTime = 2131297340;
        public static int tvFont = 2131297341;
        public static int tvFreeCrop = 2131297342;
        public static int tvGorgeous = 2131297344;
        public static int tvGrace = 2131297345;
        public static int tvKeyBoard = 2131297346;
        public static int tvLayer = 2131297347;
        public static int tvLuminescence = 2131297356;
        public static int tvMessage = 2131297357;
        public static int tvMicrodermabrasion = 2131297358;
        public static int tvMosaic = 2131297359;
        public static int tvMovie = 2131297360;
        public static int tvOriImage = 2131297362;
        public static int tvPaintWidthValue = 2131297363;
        public static int tvReminiscing = 2131297364;
        public static int tvRetro = 2131297365;
        public static int tvSelectedSize = 2131297367;
        public static int tvShadow = 2131297368;
        public static int tvShadowStrength = 2131297369;
        public static int tvShadowWidth = 2131297370;
        public static int tvSizeHint = 2131297372;
        public static int tvSoften = 2131297375;
        public static int tvStroke = 2131297377;
        public static int tvStrokeTransparent = 2131297378;
        public static int tvStrokeWidth = 2131297379;
        public static int tvText = 2131297380;
        public static int tvTextSizeValue = 2131297384;
        public static int tvTextSpacingValue = 2131297385;
        public static int tvTextTransparent = 2131297386;
        public static int tvTitle = 2131297397;
        public static int tvTransparentHint = 2131297398;
        public static int tvTransparentValue = 2131297399;
        public static int tvWords = 2131297400;
        public static int tvYogurt = 2131297401;
        /**
         * Names with an underscore after tv, such as tv_deform_radius at 2131297417, sort after
         * every tv name followed by an upper-case letter. That is why they come after tvYogurt
         * (2131297401).
         */
        public static int tv_deform_radius = 2131297417;
        public static int tv_deform_strength = 2131297418;
        public static int tv_download = 2131297420;
        public static int tv_message = 2131297437;
        public static int tv_progress = 2131297442;
        public static int tv_title = 2131297459;
        public static int universal_selector = 2131297489;
        public static int universal_selector_scroll = 2131297490;
        public static int vNoBgColor = 2131297494;
        public static int vNoColor = 2131297495;
        /**
         * vertical, at 2131297499, is the largest view id here, while horizontal sits far lower at
         * 2131296662.
         */
        public static int vertical = 2131297499;
    }

    /**
     * Layout ids. The sixteen fragment_edit_image_ entries occupy 2131492944 to 2131492959 without
     * a gap, and popup_edit_image_layer_list, at 2131493046, is the largest.
     */
    public static final class layout {
        public static int activity_edit_image = 2131492895;
        public static int activity_shape_cutout = 2131492907;
        public static int dialog_edit_image_confirmation = 2131492933;
        public static int dialog_model_download = 2131492937;
        public static int fragment_edit_image_beauty = 2131492944;
        public static int fragment_edit_image_canvas = 2131492945;
        public static int fragment_edit_image_crop = 2131492946;
        public static int fragment_edit_image_deform = 2131492947;
        public static int fragment_edit_image_eraser = 2131492948;
        public static int fragment_edit_image_filter = 2131492949;
        public static int fragment_edit_image_main_menu = 2131492950;
        public static int fragment_edit_image_opacity = 2131492951;
        public static int fragment_edit_image_paint = 2131492952;
        public static int fragment_edit_image_rotate = 2131492953;
        public static int fragment_edit_image_text_alignment = 2131492954;
        public static int fragment_edit_image_text_animation = 2131492955;
        public static int fragment_edit_image_text_editor = 2131492956;
        public static int fragment_edit_image_text_font = 2131492957;
        public static int fragment_edit_image_text_style = 2131492958;
        public static int fragment_edit_image_text_tool = 2131492959;
        public static int fragment_sticker = 2131492965;
        public static int fragment_sticker_tool = 2131492966;
        public static int item_edit_image_font = 2131492972;
        public static int item_edit_image_layer = 2131492973;
        public static int item_edit_image_text_animation = 2131492974;
        /**
         * The three item_sticker_ layouts are consecutive at 2131492982 to 2131492984, separate
         * from the item_edit_image_ run at 2131492972 to 2131492974.
         */
        public static int item_sticker_add = 2131492982;
        public static int item_sticker_image = 2131492983;
        public static int item_sticker_text = 2131492984;
        public static int popup_edit_image_layer_list = 2131493046;
    }

    /**
     * String ids, with names sorted by character code. So canvas_size_1024 (2131886176) precedes
     * canvas_size_320 (2131886178), and the canvas_size_ run ends at canvas_size_short
     * (2131886181) because letters sort after digits.
     */
    public static final class string {
        public static int alignment = 2131886128;
        public static int animation = 2131886133;
        public static int app_name = 2131886134;
        public static int apply = 2131886140;
        public static int auto_newline = 2131886145;
        public static int background = 2131886149;
        public static int beauty = 2131886151;
        public static int body = 2131886152;
        public static int cancel = 2131886174;
        public static int canvas = 2131886175;
        public static int canvas_size_1024 = 2131886176;
        public static int canvas_size_1280 = 2131886177;
        public static int canvas_size_320 = 2131886178;
        public static int canvas_size_960 = 2131886179;
        public static int canvas_size_import_hint = 2131886180;
        public static int canvas_size_short = 2131886181;
        public static int choose_face_type = 2131886189;
        public static int color = 2131886198;
        public static int comic_face = 2131886199;
        public static int confirm = 2131886222;
        public static int copy = 2131886229;
        public static int corner_radius = 2131886230;
        public static int crop = 2131886232;
        public static int deform = 2131886234;
        public static int deform_bulge = 2131886235;
        public static int deform_pinch = 2131886236;
        /**
         * Each deform_ string has its own id in the run 2131886234 to 2131886241.
         * deform_radius_format and deform_radius_value are two separate resources, at 2131886237
         * and 2131886238.
         */
        public static int deform_radius_format = 2131886237;
        public static int deform_radius_value = 2131886238;
        public static int deform_restore = 2131886239;
        public static int deform_strength_format = 2131886240;
        public static int deform_strength_value = 2131886241;
        public static int delete = 2131886242;
        public static int download_font = 2131886258;
        public static int edit_image_title_no_id = 2131886269;
        public static int enter_text = 2131886278;
        public static int eraser = 2131886280;
        public static int error_processing_image = 2131886283;
        public static int exit_without_save = 2131886285;
        public static int expression = 2131886292;
        public static int face_detection_failed_with_reason = 2131886297;
        public static int face_extraction = 2131886298;
        public static int face_extraction_failed = 2131886299;
        public static int feature_extraction_failed_with_reason = 2131886303;
        public static int fetching_font_list = 2131886308;
        public static int filter = 2131886314;
        /**
         * The thirteen filter_ strings, 2131886315 to 2131886327, follow the plain filter id at
         * 2131886314 with no gap.
         */
        public static int filter_black_white = 2131886315;
        public static int filter_classic = 2131886316;
        public static int filter_film = 2131886317;
        public static int filter_fleeting = 2131886318;
        public static int filter_gorgeous = 2131886319;
        public static int filter_grace = 2131886320;
        public static int filter_memory = 2131886321;
        public static int filter_mosaic = 2131886322;
        public static int filter_original = 2131886323;
        public static int filter_retro = 2131886324;
        public static int filter_shine = 2131886325;
        public static int filter_soft = 2131886326;
        public static int filter_yogurt = 2131886327;
        public static int font = 2131886328;
        public static int font_list_load_failed_with_reason = 2131886329;
        public static int font_list_loaded = 2131886330;
        public static int font_name = 2131886331;
        public static int font_system_cursive = 2131886333;
        public static int font_system_default = 2131886334;
        public static int free = 2131886342;
        public static int get_image_failed = 2131886353;
        public static int image_effect_processing = 2131886401;
        public static int input_hint = 2131886412;
        public static int keyboard = 2131886427;
        public static int layers = 2131886428;
        public static int mirror = 2131886491;
        public static int model_download_progress_initial = 2131886492;
        public static int model_not_initialized = 2131886493;
        public static int more = 2131886494;
        public static int move_down = 2131886495;
        public static int move_up = 2131886496;
        public static int no_choose = 2131886571;
        public static int none = 2131886585;
        public static int opacity = 2131886587;
        public static int open_image_failed = 2131886589;
        public static int original = 2131886591;
        public static int paint = 2131886592;
        public static int percentage_format = 2131886610;
        public static int popular_captions = 2131886634;
        public static int preview_text = 2131886635;
        public static int process_image_failed = 2131886638;
        /**
         * The seven ratio_ ids run from 2131886728 to 2131886734. ratio_16_9 sorts first because,
         * after the shared 1, the character 6 sorts before the underscore in ratio_1_1.
         */
        public static int ratio_16_9 = 2131886728;
        public static int ratio_1_1 = 2131886729;
        public static int ratio_2_3 = 2131886730;
        public static int ratio_3_2 = 2131886731;
        public static int ratio_3_4 = 2131886732;
        public static int ratio_4_3 = 2131886733;
        public static int ratio_9_16 = 2131886734;
        public static int real_face = 2131886735;
        public static int redo = 2131886738;
        public static int save = 2131886747;
        public static int saving_image = 2131886760;
        public static int selected = 2131886772;
        public static int shadow = 2131886776;
        /**
         * The shape_cutout strings form the longest unbroken run in this holder: 41 ids from
         * 2131886777 to 2131886817.
         */
        public static int shape_cutout = 2131886777;
        public static int shape_cutout_auto_animal = 2131886778;
        public static int shape_cutout_auto_face = 2131886779;
        public static int shape_cutout_auto_failed = 2131886780;
        public static int shape_cutout_auto_head = 2131886781;
        public static int shape_cutout_auto_portrait = 2131886782;
        public static int shape_cutout_auto_selector = 2131886783;
        public static int shape_cutout_auto_smart = 2131886784;
        public static int shape_cutout_auto_universal = 2131886785;
        public static int shape_cutout_canvas_description = 2131886786;
        public static int shape_cutout_category_auto = 2131886787;
        public static int shape_cutout_category_shape = 2131886788;
        public static int shape_cutout_custom = 2131886789;
        public static int shape_cutout_failed = 2131886790;
        public static int shape_cutout_model_background_completed = 2131886791;
        public static int shape_cutout_model_background_started = 2131886792;
        public static int shape_cutout_model_close_background = 2131886793;
        public static int shape_cutout_model_download = 2131886794;
        public static int shape_cutout_model_download_background = 2131886795;
        public static int shape_cutout_model_download_failed = 2131886796;
        public static int shape_cutout_model_download_foreground = 2131886797;
        public static int shape_cutout_model_downloaded = 2131886798;
        public static int shape_cutout_model_downloading = 2131886799;
        public static int shape_cutout_model_downloading_title = 2131886800;
        public static int shape_cutout_model_later = 2131886801;
        public static int shape_cutout_model_message = 2131886802;
        public static int shape_cutout_model_message_size = 2131886803;
        public static int shape_cutout_model_required = 2131886804;
        public static int shape_cutout_model_title = 2131886805;
        public static int shape_cutout_no_animal = 2131886806;
        public static int shape_cutout_no_face = 2131886807;
        public static int shape_cutout_redo = 2131886808;
        public static int shape_cutout_shape_selector = 2131886809;
        public static int shape_cutout_smart_tutorial_confirm = 2131886810;
        public static int shape_cutout_smart_tutorial_message = 2131886811;
        public static int shape_cutout_smart_tutorial_title = 2131886812;
        public static int shape_cutout_title = 2131886813;
        public static int shape_cutout_transform_hint = 2131886814;
        public static int shape_cutout_undo = 2131886815;
        public static int shape_cutout_universal_item = 2131886816;
        public static int shape_cutout_universal_selector = 2131886817;
        public static int size = 2131886829;
        public static int smooth = 2131886832;
        public static int sticker = 2131886835;
        public static int sticker_picker_delete = 2131886840;
        public static int sticker_picker_finish_edit = 2131886841;
        public static int sticker_picker_history = 2131886842;
        public static int sticker_picker_import_image = 2131886843;
        public static int sticker_picker_load_failed = 2131886844;
        public static int sticker_picker_preview = 2131886845;
        public static int sticker_picker_select_image_failed = 2131886846;
        public static int strength = 2131886852;
        public static int stroke = 2131886853;
        public static int text = 2131886861;
        public static int text_animation_bounce = 2131886862;
        public static int text_animation_enter_left = 2131886863;
        public static int text_animation_enter_right = 2131886864;
        public static int text_animation_none = 2131886865;
        public static int text_animation_scale = 2131886866;
        public static int text_animation_slide_up = 2131886867;
        public static int text_content = 2131886869;
        public static int undo = 2131886895;
        public static int unknown_error = 2131886896;
        public static int untitled = 2131886897;
        /**
         * The six value_ ids occupy 2131886911 to 2131886916 in a row, and width, the last string,
         * jumps to 2131886929.
         */
        public static int value_10 = 2131886911;
        public static int value_50_percent = 2131886912;
        public static int value_55 = 2131886913;
        public static int value_55_percent = 2131886914;
        public static int value_70 = 2131886915;
        public static int value_canvas_320 = 2131886916;
        public static int width = 2131886929;
    }

    /**
     * Style ids. The three DeformMode names are consecutive at 2131951908 to 2131951910 and come
     * first because upper-case letters sort before lower-case ones. After them is a gap up to
     * center_confirm_dialog at 2131952777.
     */
    public static final class style {
        public static int DeformModeIcon = 2131951908;
        public static int DeformModeItem = 2131951909;
        public static int DeformModeText = 2131951910;
        public static int center_confirm_dialog = 2131952777;
        public static int model_download_dialog = 2131952780;
    }

    /**
     * Attribute arrays paired with index fields. Each array lists attr ids in ascending order, and
     * each field named ArrayName_attr holds the position of that attr in ArrayName, so reading
     * that element of the array yields the matching attr id. The arrays are plain public int
     * arrays, so writing an element changes what every reader of that array sees.
     */
    public static final class styleable {
        /**
         * ColorPickerView holds indicatorColor, indicatorEnable and orientation from the attr
         * holder. For example, ColorPickerView[ColorPickerView_orientation] is ColorPickerView[2],
         * which is 2130969463, the value of attr.orientation.
         */
        public static int[] ColorPickerView = {2130969166, 2130969169, 2130969463};
        /**
         * ColorPickerView_indicatorColor is 0 because indicatorColor's id, 2130969166, is the
         * smallest of the three in the array.
         */
        public static int ColorPickerView_indicatorColor = 0;
        public static int ColorPickerView_indicatorEnable = 1;
        public static int ColorPickerView_orientation = 2;
        /**
         * ColorSwatchView lists its five attr ids smallest first, from 2130968829 (color) to
         * 2130969638 (strokeWidth). Inserting a sixth attr would mean renumbering every index
         * field after the insertion point, to keep the array order and the indices in step.
         */
        public static int[] ColorSwatchView = {2130968829, 2130969174, 2130969180, 2130969464, 2130969638};
        /**
         * ColorSwatchView_color through ColorSwatchView_strokeWidth are 0 to 4 in array order.
         * Here that is also the alphabetical order of the attr names, because the attr values rise
         * with the names.
         */
        public static int ColorSwatchView_color = 0;
        public static int ColorSwatchView_innerLineColor = 1;
        public static int ColorSwatchView_isSelected = 2;
        public static int ColorSwatchView_outLineColor = 3;
        public static int ColorSwatchView_strokeWidth = 4;
        /**
         * TabPagerIndicator holds the twelve consecutive psts attr ids, so element i equals
         * 2130969512 + i. The index fields below run from 0 to 11 in the same order as the attr
         * names.
         */
        public static int[] TabPagerIndicator = {2130969512, 2130969513, 2130969514, 2130969515, 2130969516, 2130969517, 2130969518, 2130969519, 2130969520, 2130969521, 2130969522, 2130969523};
        /**
         * TabPagerIndicator_pstsDividerColor is 0 because 2130969512 opens the array. Each
         * following index rises by one as the attr value rises by one.
         */
        public static int TabPagerIndicator_pstsDividerColor = 0;
        public static int TabPagerIndicator_pstsDividerPadding = 1;
        public static int TabPagerIndicator_pstsIndicatorColor = 2;
        public static int TabPagerIndicator_pstsIndicatorHeight = 3;
        public static int TabPagerIndicator_pstsScrollOffset = 4;
        public static int TabPagerIndicator_pstsSelectedTextColor = 5;
        public static int TabPagerIndicator_pstsShouldExpand = 6;
        public static int TabPagerIndicator_pstsTabBackground = 7;
        public static int TabPagerIndicator_pstsTabPaddingLeftRight = 8;
        public static int TabPagerIndicator_pstsTextAllCaps = 9;
        public static int TabPagerIndicator_pstsUnderlineColor = 10;
        /**
         * pstsUnderlineHeight is index 11, the last valid index of the twelve-element array.
         * Reading with an index of 12 or more would throw ArrayIndexOutOfBoundsException.
         */
        public static int TabPagerIndicator_pstsUnderlineHeight = 11;
    }
}
