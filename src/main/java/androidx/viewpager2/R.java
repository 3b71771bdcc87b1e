package androidx.viewpager2;

public final class R {
    private R() {
    }

    public static final class attr {
        public static int alpha = 2130968629;
        public static int fastScrollEnabled = 2130968936;
        public static int fastScrollHorizontalThumbDrawable = 2130968937;
        public static int fastScrollHorizontalTrackDrawable = 2130968938;
        public static int fastScrollVerticalThumbDrawable = 2130968939;
        public static int fastScrollVerticalTrackDrawable = 2130968940;
        public static int font = 2130968963;
        public static int fontProviderAuthority = 2130968965;
        public static int fontProviderCerts = 2130968966;
        public static int fontProviderFetchStrategy = 2130968967;
        public static int fontProviderFetchTimeout = 2130968968;
        public static int fontProviderPackage = 2130968969;
        public static int fontProviderQuery = 2130968970;
        public static int fontStyle = 2130968971;
        public static int fontVariationSettings = 2130968972;
        public static int fontWeight = 2130968973;
        public static int layoutManager = 2130969051;
        public static int recyclerViewStyle = 2130969265;
        public static int reverseLayout = 2130969270;
        public static int spanCount = 2130969315;
        public static int stackFromEnd = 2130969326;
        public static int ttcIndex = 2130969472;

        private attr() {
        }
    }

    public static final class color {
        public static int notification_action_color_filter = 2131100340;
        public static int notification_icon_bg_color = 2131100341;
        public static int ripple_material_light = 2131100359;
        public static int secondary_text_default_material_light = 2131100361;

        private color() {
        }
    }

    public static final class dimen {
        public static int compat_button_inset_horizontal_material = 2131165274;
        public static int compat_button_inset_vertical_material = 2131165275;
        public static int compat_button_padding_horizontal_material = 2131165276;
        public static int compat_button_padding_vertical_material = 2131165277;
        public static int compat_control_corner_material = 2131165278;
        public static int compat_notification_large_icon_max_height = 2131165279;
        public static int compat_notification_large_icon_max_width = 2131165280;
        public static int fastscroll_default_thickness = 2131165330;
        public static int fastscroll_margin = 2131165331;
        public static int fastscroll_minimum_range = 2131165332;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165341;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165342;
        public static int item_touch_helper_swipe_escape_velocity = 2131165343;
        public static int notification_action_icon_size = 2131165497;
        public static int notification_action_text_size = 2131165498;
        public static int notification_big_circle_margin = 2131165499;
        public static int notification_content_margin_start = 2131165500;
        public static int notification_large_icon_height = 2131165501;
        public static int notification_large_icon_width = 2131165502;
        public static int notification_main_column_padding_top = 2131165503;
        public static int notification_media_narrow_margin = 2131165504;
        public static int notification_right_icon_size = 2131165505;
        public static int notification_right_side_padding_top = 2131165506;
        public static int notification_small_icon_background_padding = 2131165507;
        public static int notification_small_icon_size_as_large = 2131165508;
        public static int notification_subtext_size = 2131165509;
        public static int notification_top_pad = 2131165510;
        public static int notification_top_pad_large_text = 2131165511;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int notification_action_background = 2131230956;
        public static int notification_bg = 2131230957;
        public static int notification_bg_low = 2131230958;
        public static int notification_bg_low_normal = 2131230959;
        public static int notification_bg_low_pressed = 2131230960;
        public static int notification_bg_normal = 2131230961;
        public static int notification_bg_normal_pressed = 2131230962;
        public static int notification_icon_background = 2131230963;
        public static int notification_template_icon_bg = 2131230964;
        public static int notification_template_icon_low_bg = 2131230965;
        public static int notification_tile_bg = 2131230966;
        public static int notify_panel_notification_icon_bg = 2131230967;

        private drawable() {
        }
    }

    public static final class id {
        public static int accessibility_action_clickable_span = 2131296271;
        public static int accessibility_custom_action_0 = 2131296272;
        public static int accessibility_custom_action_1 = 2131296273;
        public static int accessibility_custom_action_10 = 2131296274;
        public static int accessibility_custom_action_11 = 2131296275;
        public static int accessibility_custom_action_12 = 2131296276;
        public static int accessibility_custom_action_13 = 2131296277;
        public static int accessibility_custom_action_14 = 2131296278;
        public static int accessibility_custom_action_15 = 2131296279;
        public static int accessibility_custom_action_16 = 2131296280;
        public static int accessibility_custom_action_17 = 2131296281;
        public static int accessibility_custom_action_18 = 2131296282;
        public static int accessibility_custom_action_19 = 2131296283;
        public static int accessibility_custom_action_2 = 2131296284;
        public static int accessibility_custom_action_20 = 2131296285;
        public static int accessibility_custom_action_21 = 2131296286;
        public static int accessibility_custom_action_22 = 2131296287;
        public static int accessibility_custom_action_23 = 2131296288;
        public static int accessibility_custom_action_24 = 2131296289;
        public static int accessibility_custom_action_25 = 2131296290;
        public static int accessibility_custom_action_26 = 2131296291;
        public static int accessibility_custom_action_27 = 2131296292;
        public static int accessibility_custom_action_28 = 2131296293;
        public static int accessibility_custom_action_29 = 2131296294;
        public static int accessibility_custom_action_3 = 2131296295;
        public static int accessibility_custom_action_30 = 2131296296;
        public static int accessibility_custom_action_31 = 2131296297;
        public static int accessibility_custom_action_4 = 2131296298;
        public static int accessibility_custom_action_5 = 2131296299;
        public static int accessibility_custom_action_6 = 2131296300;
        public static int accessibility_custom_action_7 = 2131296301;
        public static int accessibility_custom_action_8 = 2131296302;
        public static int accessibility_custom_action_9 = 2131296303;
        public static int action_container = 2131296315;
        public static int action_divider = 2131296317;
        public static int action_image = 2131296318;
        public static int action_text = 2131296324;
        public static int actions = 2131296325;
        public static int async = 2131296342;
        public static int blocking = 2131296353;
        public static int chronometer = 2131296395;
        public static int dialog_button = 2131296452;
        public static int forever = 2131296499;
        public static int icon = 2131296533;
        public static int icon_group = 2131296534;
        public static int info = 2131296551;
        public static int italic = 2131296554;
        public static int item_touch_helper_previous_elevation = 2131296556;
        public static int line1 = 2131296597;
        public static int line3 = 2131296598;
        public static int normal = 2131296669;
        public static int notification_background = 2131296671;
        public static int notification_main_column = 2131296672;
        public static int notification_main_column_container = 2131296673;
        public static int right_icon = 2131296731;
        public static int right_side = 2131296732;
        public static int tag_accessibility_actions = 2131296824;
        public static int tag_accessibility_clickable_spans = 2131296825;
        public static int tag_accessibility_heading = 2131296826;
        public static int tag_accessibility_pane_title = 2131296827;
        public static int tag_screen_reader_focusable = 2131296828;
        public static int tag_transition_group = 2131296829;
        public static int tag_unhandled_key_event_manager = 2131296830;
        public static int tag_unhandled_key_listeners = 2131296831;
        public static int text = 2131296834;
        public static int text2 = 2131296835;
        public static int time = 2131296863;
        public static int title = 2131296866;

        private id() {
        }
    }

    public static final class integer {
        public static int status_bar_notification_info_maxnum = 2131361814;

        private integer() {
        }
    }

    public static final class layout {
        public static int custom_dialog = 2131492903;
        public static int notification_action = 2131492959;
        public static int notification_action_tombstone = 2131492960;
        public static int notification_template_custom_big = 2131492967;
        public static int notification_template_icon_group = 2131492968;
        public static int notification_template_part_chronometer = 2131492972;
        public static int notification_template_part_time = 2131492973;

        private layout() {
        }
    }

    public static final class string {
        public static int status_bar_notification_info_overflow = 2131755125;

        private string() {
        }
    }

    public static final class style {
        public static int TextAppearance_Compat_Notification = 2131820892;
        public static int TextAppearance_Compat_Notification_Info = 2131820893;
        public static int TextAppearance_Compat_Notification_Line2 = 2131820895;
        public static int TextAppearance_Compat_Notification_Time = 2131820898;
        public static int TextAppearance_Compat_Notification_Title = 2131820900;
        public static int Widget_Compat_NotificationActionContainer = 2131821123;
        public static int Widget_Compat_NotificationActionText = 2131821124;

        private style() {
        }
    }

    public static final class styleable {
        public static int ColorStateListItem_alpha = 2;
        public static int ColorStateListItem_android_alpha = 1;
        public static int ColorStateListItem_android_color;
        public static int FontFamilyFont_android_font;
        public static int FontFamilyFont_android_fontStyle = 2;
        public static int FontFamilyFont_android_fontVariationSettings = 4;
        public static int FontFamilyFont_android_fontWeight = 1;
        public static int FontFamilyFont_android_ttcIndex = 3;
        public static int FontFamilyFont_font = 5;
        public static int FontFamilyFont_fontStyle = 6;
        public static int FontFamilyFont_fontVariationSettings = 7;
        public static int FontFamilyFont_fontWeight = 8;
        public static int FontFamilyFont_ttcIndex = 9;
        public static int FontFamily_fontProviderAuthority;
        public static int FontFamily_fontProviderCerts = 1;
        public static int FontFamily_fontProviderFetchStrategy = 2;
        public static int FontFamily_fontProviderFetchTimeout = 3;
        public static int FontFamily_fontProviderPackage = 4;
        public static int FontFamily_fontProviderQuery = 5;
        public static int GradientColorItem_android_color;
        public static int GradientColorItem_android_offset = 1;
        public static int GradientColor_android_centerColor = 7;
        public static int GradientColor_android_centerX = 3;
        public static int GradientColor_android_centerY = 4;
        public static int GradientColor_android_endColor = 1;
        public static int GradientColor_android_endX = 10;
        public static int GradientColor_android_endY = 11;
        public static int GradientColor_android_gradientRadius = 5;
        public static int GradientColor_android_startColor;
        public static int GradientColor_android_startX = 8;
        public static int GradientColor_android_startY = 9;
        public static int GradientColor_android_tileMode = 6;
        public static int GradientColor_android_type = 2;
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_orientation;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;
        public static int ViewPager2_android_orientation = 0;
        public static int[] ColorStateListItem = {16843173, 16843551, 2130968629};
        public static int[] FontFamily = {2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130968970};
        public static int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144,
                2130968963, 2130968971, 2130968972, 2130968973, 2130969472};
        public static int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static int[] GradientColorItem = {16843173, 16844052};
        public static int[] RecyclerView = {16842948, 16842987, 16842993,
                2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130969051,
                2130969270, 2130969315, 2130969326};
        public static int[] ViewPager2 = {16842948};

        private styleable() {
        }
    }
}
