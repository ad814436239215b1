package com.meltetro.sanginicare;

public final class R {

  private R() {}

  public static final class color {
    private color() {}

    public static int colorPrimary = 0x7f060038;
    public static int iconBackground = 0x7f060076;
    public static int notification_icon_color = 2131035053;
    public static int splashscreen_background = 0x7f0603c0;
  }

  public static final class drawable {
    private drawable() {}

    public static int assets_games_flower_bellflower = 0x7f08007a;
    public static int assets_games_flower_camellia = 0x7f08007b;
    public static int assets_games_flower_card_back = 0x7f08007c;
    public static int assets_games_flower_cherry = 0x7f08007d;
    public static int assets_games_flower_clover = 0x7f08007e;
    public static int assets_games_flower_dahlia = 0x7f08007f;
    public static int assets_games_flower_daisy = 0x7f080080;
    public static int assets_games_flower_hibiscus = 0x7f080081;
    public static int assets_games_flower_iris = 0x7f080082;
    public static int assets_games_flower_jasmine = 0x7f080083;
    public static int assets_games_flower_lavender = 0x7f080084;
    public static int assets_games_flower_lily = 0x7f080085;
    public static int assets_games_flower_lotus = 0x7f080086;
    public static int assets_games_flower_magnolia = 0x7f080087;
    public static int assets_games_flower_marigold = 0x7f080088;
    public static int assets_games_flower_orchid = 0x7f080089;
    public static int assets_games_flower_peony = 0x7f08008a;
    public static int assets_games_flower_plumeria = 0x7f08008b;
    public static int assets_games_flower_poppy = 0x7f08008c;
    public static int assets_games_flower_rose = 0x7f08008d;
    public static int assets_games_flower_sunflower = 0x7f08008e;
    public static int assets_games_flower_tulip = 0x7f08008f;
    public static int assets_games_interactive_bubble = 0x7f080090;
    public static int assets_games_interactive_heart = 0x7f080091;
    public static int assets_games_interactive_lotus = 0x7f080092;
    public static int assets_games_interactive_star = 0x7f080093;
    public static int assets_games_interactive_wheel_dial = 0x7f080094;
    public static int assets_games_interactive_zen_stone = 0x7f080095;
    public static int assets_games_scene_breathing = 0x7f080096;
    public static int assets_games_scene_bubbles = 0x7f080097;
    public static int assets_games_scene_cycle_alchemy = 0x7f080098;
    public static int assets_games_scene_flower_match = 0x7f080099;
    public static int assets_games_scene_hormone_cipher = 0x7f08009a;
    public static int assets_games_scene_lantern_matrix = 0x7f08009b;
    public static int assets_games_scene_memory_bloom = 0x7f08009c;
    public static int assets_games_scene_wheel = 0x7f08009d;
    public static int assets_games_scene_zen_flow = 0x7f08009e;
    public static int assets_games_tile_lantern_off = 0x7f08009f;
    public static int assets_games_tile_lantern_on = 0x7f0800a0;
    public static int assets_games_token_b6 = 0x7f0800a1;
    public static int assets_games_token_iron = 0x7f0800a2;
    public static int assets_games_token_magnesium = 0x7f0800a3;
    public static int assets_games_token_omega3 = 0x7f0800a4;
    public static int assets_games_token_potassium = 0x7f0800a5;
    public static int assets_games_token_vitc = 0x7f0800a6;
    public static int assets_logo = 0x7f0800a7;
    public static int assets_logo_christmas = 0x7f0800a8;
    public static int assets_logo_newyear = 0x7f0800a9;
    public static int assets_mascots_luna_luna_curled_sleeping_1024 = 0x7f0800aa;
    public static int assets_mascots_luna_luna_front_1024 = 0x7f0800ab;
    public static int assets_mascots_luna_luna_isolated_1024 = 0x7f0800ac;
    public static int assets_mascots_luna_luna_side_1024 = 0x7f0800ad;
    public static int assets_mascots_luna_luna_standing_1024 = 0x7f0800ae;
    public static int assets_mascots_mimi_mimi_front_1024 = 0x7f0800af;
    public static int assets_mascots_mimi_mimi_isolated_1024 = 0x7f0800b0;
    public static int assets_mascots_mimi_mimi_open_eyes_1024 = 0x7f0800b1;
    public static int assets_mascots_mimi_mimi_side_1024 = 0x7f0800b2;
    public static int assets_mascots_rosie_rosie_front_1024 = 0x7f0800b3;
    public static int assets_mascots_rosie_rosie_isolated_1024 = 0x7f0800b4;
    public static int assets_mascots_rosie_rosie_side_1024 = 0x7f0800b5;
    public static int assets_mascots_rosie_rosie_standing_1024 = 0x7f0800b6;
    public static int assets_sarnit_logo = 0x7f0800b7;
    public static int ic_launcher_background = 0x7f0800eb;
    public static int ic_widget_blood = 0x7f0800f7;
    public static int ic_widget_bolt = 0x7f0800f8;
    public static int ic_widget_calendar = 0x7f0800f9;
    public static int ic_widget_check_green = 0x7f0800fa;
    public static int ic_widget_chevron = 0x7f0800fb;
    public static int ic_widget_doc = 0x7f0800fc;
    public static int ic_widget_drop = 0x7f0800fd;
    public static int ic_widget_flame = 0x7f0800fe;
    public static int ic_widget_flower = 0x7f0800ff;
    public static int ic_widget_game = 0x7f080100;
    public static int ic_widget_heart = 0x7f080101;
    public static int ic_widget_leaf = 0x7f080102;
    public static int ic_widget_moon = 0x7f080103;
    public static int ic_widget_signal_bars = 0x7f080104;
    public static int ic_widget_sparkle = 0x7f080105;
    public static int notification_icon = 2131165431;
    public static int rn_edit_text_material = 0x7f080156;
    public static int splashscreen = 0x7f080158;
    public static int splashscreen_icon_v31 = 0x7f080159;
    public static int splashscreen_logo = 0x7f08015a;
    public static int widget_badge_bg = 0x7f08015e;
    public static int widget_bg = 0x7f08015f;
    public static int widget_bg_bar = 0x7f080160;
    public static int widget_bg_compact = 0x7f080161;
    public static int widget_bg_compact_dark = 0x7f080162;
    public static int widget_bg_compact_lavender = 0x7f080163;
    public static int widget_bg_compact_mint = 0x7f080164;
    public static int widget_bg_compact_peach = 0x7f080165;
    public static int widget_bg_compact_sage = 0x7f080166;
    public static int widget_bg_dark = 0x7f080167;
    public static int widget_bg_lavender = 0x7f080168;
    public static int widget_bg_mint = 0x7f080169;
    public static int widget_bg_modern_card = 0x7f08016a;
    public static int widget_bg_modern_card_blue = 0x7f08016b;
    public static int widget_bg_modern_card_green = 0x7f08016c;
    public static int widget_bg_modern_card_purple = 0x7f08016d;
    public static int widget_bg_peach = 0x7f08016e;
    public static int widget_bg_rose = 0x7f08016f;
    public static int widget_bg_sage = 0x7f080170;
    public static int widget_btn_bg = 0x7f080171;
    public static int widget_btn_pill_active_pink = 0x7f080172;
    public static int widget_btn_pill_pink = 0x7f080173;
    public static int widget_btn_pill_soft_blue = 0x7f080174;
    public static int widget_chip_bg = 0x7f080175;
    public static int widget_chip_bg_dark = 0x7f080176;
    public static int widget_chip_bg_lavender = 0x7f080177;
    public static int widget_chip_bg_mint = 0x7f080178;
    public static int widget_chip_bg_peach = 0x7f080179;
    public static int widget_chip_bg_sage = 0x7f08017a;
    public static int widget_chip_energy = 0x7f08017b;
    public static int widget_chip_focus = 0x7f08017c;
    public static int widget_chip_rest = 0x7f08017d;
    public static int widget_circle_icon_blue = 0x7f08017e;
    public static int widget_circle_icon_green = 0x7f08017f;
    public static int widget_circle_icon_orange = 0x7f080180;
    public static int widget_circle_icon_pink = 0x7f080181;
    public static int widget_circle_icon_purple = 0x7f080182;
    public static int widget_clock_dial = 0x7f080183;
    public static int widget_clock_hour = 0x7f080184;
    public static int widget_clock_minute = 0x7f080185;
    public static int widget_progress_bar = 0x7f080186;
    public static int widget_progress_bar_blue = 0x7f080187;
    public static int widget_quick_action_sq = 0x7f080188;
    public static int widget_stat_pill_green = 0x7f080189;
    public static int widget_stat_pill_pink = 0x7f08018a;
    public static int widget_stat_pill_purple = 0x7f08018b;
  }

  public static final class id {
    private id() {}

    public static int widget_analog_bg = 0x7f090250;
    public static int widget_analog_clock = 0x7f090251;
    public static int widget_analog_date = 0x7f090252;
    public static int widget_analog_day = 0x7f090253;
    public static int widget_analog_phase = 0x7f090254;
    public static int widget_analog_root = 0x7f090255;
    public static int widget_analog_status = 0x7f090256;
    public static int widget_bar_bg = 0x7f090257;
    public static int widget_bar_date = 0x7f090258;
    public static int widget_bar_icon = 0x7f090259;
    public static int widget_bar_root = 0x7f09025a;
    public static int widget_bar_status = 0x7f09025b;
    public static int widget_bar_time = 0x7f09025c;
    public static int widget_bg_image = 0x7f09025d;
    public static int widget_btn_bar_calendar = 0x7f09025e;
    public static int widget_btn_bar_log = 0x7f09025f;
    public static int widget_btn_calendar = 0x7f090260;
    public static int widget_btn_digital_calendar = 0x7f090261;
    public static int widget_btn_digital_log = 0x7f090262;
    public static int widget_btn_log = 0x7f090263;
    public static int widget_btn_mood_bad = 0x7f090264;
    public static int widget_btn_mood_good = 0x7f090265;
    public static int widget_btn_mood_great = 0x7f090266;
    public static int widget_btn_mood_low = 0x7f090267;
    public static int widget_btn_mood_neutral = 0x7f090268;
    public static int widget_btn_water_150 = 0x7f090269;
    public static int widget_btn_water_250 = 0x7f09026a;
    public static int widget_btn_water_500 = 0x7f09026b;
    public static int widget_cal_grid_image = 0x7f09026c;
    public static int widget_cal_month_title = 0x7f09026d;
    public static int widget_calendar_root = 0x7f09026e;
    public static int widget_cycle_day_sub = 0x7f09026f;
    public static int widget_cycle_dial = 0x7f090270;
    public static int widget_cycle_length = 0x7f090271;
    public static int widget_day_number = 0x7f090272;
    public static int widget_digital_actions = 0x7f090273;
    public static int widget_digital_bg = 0x7f090274;
    public static int widget_digital_date = 0x7f090275;
    public static int widget_digital_day = 0x7f090276;
    public static int widget_digital_phase = 0x7f090277;
    public static int widget_digital_progress = 0x7f090278;
    public static int widget_digital_root = 0x7f090279;
    public static int widget_digital_status = 0x7f09027a;
    public static int widget_digital_time = 0x7f09027b;
    public static int widget_fertility = 0x7f09027c;
    public static int widget_fertility_desc = 0x7f09027d;
    public static int widget_fertility_root = 0x7f09027e;
    public static int widget_fertility_status = 0x7f09027f;
    public static int widget_fertility_subtitle = 0x7f090280;
    public static int widget_fertility_title = 0x7f090281;
    public static int widget_hydration_progress = 0x7f090282;
    public static int widget_hydration_root = 0x7f090283;
    public static int widget_hydration_value = 0x7f090284;
    public static int widget_linear_progress = 0x7f090285;
    public static int widget_mini_badge = 0x7f090286;
    public static int widget_mini_bg = 0x7f090287;
    public static int widget_mini_day = 0x7f090288;
    public static int widget_mini_icon = 0x7f090289;
    public static int widget_mini_label = 0x7f09028a;
    public static int widget_mini_root = 0x7f09028b;
    public static int widget_mood_footer = 0x7f09028c;
    public static int widget_mood_root = 0x7f09028d;
    public static int widget_mood_status_text = 0x7f09028e;
    public static int widget_next_period_countdown = 0x7f09028f;
    public static int widget_next_period_date = 0x7f090290;
    public static int widget_np_countdown = 0x7f090291;
    public static int widget_np_date = 0x7f090292;
    public static int widget_np_root = 0x7f090293;
    public static int widget_ovulation_date = 0x7f090294;
    public static int widget_ovulation_date_text = 0x7f090295;
    public static int widget_ovulation_root = 0x7f090296;
    public static int widget_ovulation_status = 0x7f090297;
    public static int widget_ovulation_status_text = 0x7f090298;
    public static int widget_phase_badge = 0x7f090299;
    public static int widget_phase_title = 0x7f09029a;
    public static int widget_progress = 0x7f09029b;
    public static int widget_ql_btn_calendar = 0x7f09029c;
    public static int widget_ql_btn_daily = 0x7f09029d;
    public static int widget_ql_btn_period = 0x7f09029e;
    public static int widget_ql_btn_symptoms = 0x7f09029f;
    public static int widget_ql_root = 0x7f0902a0;
    public static int widget_relax_btn_play = 0x7f0902a1;
    public static int widget_relax_root = 0x7f0902a2;
    public static int widget_root = 0x7f0902a3;
    public static int widget_small_day = 0x7f0902a4;
    public static int widget_small_phase = 0x7f0902a5;
    public static int widget_small_root = 0x7f0902a6;
    public static int widget_status_text = 0x7f0902a7;
    public static int widget_streak_count = 0x7f0902a8;
    public static int widget_streak_day_1 = 0x7f0902a9;
    public static int widget_streak_day_2 = 0x7f0902aa;
    public static int widget_streak_day_3 = 0x7f0902ab;
    public static int widget_streak_day_4 = 0x7f0902ac;
    public static int widget_streak_day_5 = 0x7f0902ad;
    public static int widget_streak_day_6 = 0x7f0902ae;
    public static int widget_streak_day_7 = 0x7f0902af;
    public static int widget_streak_root = 0x7f0902b0;
    public static int widget_sub_tip = 0x7f0902b1;
    public static int widget_title = 0x7f0902b2;
    public static int widget_today_chip_energy = 0x7f0902b3;
    public static int widget_today_chip_focus = 0x7f0902b4;
    public static int widget_today_chip_rest = 0x7f0902b5;
    public static int widget_today_day = 0x7f0902b6;
    public static int widget_today_energy_text = 0x7f0902b7;
    public static int widget_today_focus_text = 0x7f0902b8;
    public static int widget_today_phase = 0x7f0902b9;
    public static int widget_today_rest_text = 0x7f0902ba;
    public static int widget_today_root = 0x7f0902bb;
    public static int widget_todo_count = 0x7f0902bc;
    public static int widget_todo_footer = 0x7f0902bd;
    public static int widget_todo_items = 0x7f0902be;
    public static int widget_todo_root = 0x7f0902bf;
    public static int widget_updated_label = 0x7f0902c0;
    public static int widget_wellness_btn_start = 0x7f0902c1;
    public static int widget_wellness_root = 0x7f0902c2;
    public static int widget_wellness_title = 0x7f0902c3;
  }

  public static final class integer {
    private integer() {}

    public static int react_native_dev_server_port = 0x7f0a0046;
  }

  public static final class layout {
    private layout() {}

    public static int widget_analog_clock = 0x7f0c007d;
    public static int widget_cycle_calendar = 0x7f0c007e;
    public static int widget_cycle_overview_large = 0x7f0c007f;
    public static int widget_cycle_overview_small = 0x7f0c0080;
    public static int widget_cycle_tracker = 0x7f0c0081;
    public static int widget_digital_clock = 0x7f0c0082;
    public static int widget_fertility = 0x7f0c0083;
    public static int widget_horizon_bar = 0x7f0c0084;
    public static int widget_hydration = 0x7f0c0085;
    public static int widget_mini_cycle = 0x7f0c0086;
    public static int widget_mood = 0x7f0c0087;
    public static int widget_next_period = 0x7f0c0088;
    public static int widget_ovulation = 0x7f0c0089;
    public static int widget_quick_log = 0x7f0c008a;
    public static int widget_relax = 0x7f0c008b;
    public static int widget_streak = 0x7f0c008c;
    public static int widget_today = 0x7f0c008d;
    public static int widget_todo = 0x7f0c008e;
    public static int widget_wellness = 0x7f0c008f;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 0x7f0e0000;
    public static int ic_launcher_christmas = 0x7f0e0001;
    public static int ic_launcher_christmas_foreground = 0x7f0e0002;
    public static int ic_launcher_christmas_round = 0x7f0e0003;
    public static int ic_launcher_foreground = 0x7f0e0004;
    public static int ic_launcher_newyear = 0x7f0e0005;
    public static int ic_launcher_newyear_foreground = 0x7f0e0006;
    public static int ic_launcher_newyear_round = 0x7f0e0007;
    public static int ic_launcher_round = 0x7f0e0008;
  }

  public static final class raw {
    private raw() {}

    public static int keep = 0x7f100001;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_antdesign = 0x7f100002;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_entypo = 0x7f100003;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_evilicons = 0x7f100004;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_feather = 0x7f100005;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome = 0x7f100006;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_brands = 0x7f100007;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_regular = 0x7f100008;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome5_solid = 0x7f100009;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_brands = 0x7f10000a;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_regular = 0x7f10000b;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome6_solid = 0x7f10000c;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontisto = 0x7f10000d;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_foundation = 0x7f10000e;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_ionicons = 0x7f10000f;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialcommunityicons = 0x7f100010;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_materialicons = 0x7f100011;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_octicons = 0x7f100012;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_simplelineicons = 0x7f100013;
    public static int node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_zocial = 0x7f100014;
    public static int node_modules_expogooglefonts_plusjakartasans_200extralight_italic_plusjakartasans_200extralight_italic = 0x7f100015;
    public static int node_modules_expogooglefonts_plusjakartasans_200extralight_plusjakartasans_200extralight = 0x7f100016;
    public static int node_modules_expogooglefonts_plusjakartasans_300light_italic_plusjakartasans_300light_italic = 0x7f100017;
    public static int node_modules_expogooglefonts_plusjakartasans_300light_plusjakartasans_300light = 0x7f100018;
    public static int node_modules_expogooglefonts_plusjakartasans_400regular_italic_plusjakartasans_400regular_italic = 0x7f100019;
    public static int node_modules_expogooglefonts_plusjakartasans_400regular_plusjakartasans_400regular = 0x7f10001a;
    public static int node_modules_expogooglefonts_plusjakartasans_500medium_italic_plusjakartasans_500medium_italic = 0x7f10001b;
    public static int node_modules_expogooglefonts_plusjakartasans_500medium_plusjakartasans_500medium = 0x7f10001c;
    public static int node_modules_expogooglefonts_plusjakartasans_600semibold_italic_plusjakartasans_600semibold_italic = 0x7f10001d;
    public static int node_modules_expogooglefonts_plusjakartasans_600semibold_plusjakartasans_600semibold = 0x7f10001e;
    public static int node_modules_expogooglefonts_plusjakartasans_700bold_italic_plusjakartasans_700bold_italic = 0x7f10001f;
    public static int node_modules_expogooglefonts_plusjakartasans_700bold_plusjakartasans_700bold = 0x7f100020;
    public static int node_modules_expogooglefonts_plusjakartasans_800extrabold_italic_plusjakartasans_800extrabold_italic = 0x7f100021;
    public static int node_modules_expogooglefonts_plusjakartasans_800extrabold_plusjakartasans_800extrabold = 0x7f100022;
  }

  public static final class string {
    private string() {}

    public static int app_name = 0x7f11001d;
    public static int react_native_dev_server_ip = 0x7f110110;
    public static int widget_analog_description = 0x7f110136;
    public static int widget_analog_name = 0x7f110137;
    public static int widget_calendar_desc = 0x7f110138;
    public static int widget_calendar_name = 0x7f110139;
    public static int widget_cycle_overview_desc = 0x7f11013a;
    public static int widget_cycle_overview_name = 0x7f11013b;
    public static int widget_cycle_small_desc = 0x7f11013c;
    public static int widget_cycle_small_name = 0x7f11013d;
    public static int widget_description = 0x7f11013e;
    public static int widget_digital_description = 0x7f11013f;
    public static int widget_digital_name = 0x7f110140;
    public static int widget_fertility_desc = 0x7f110141;
    public static int widget_fertility_name = 0x7f110142;
    public static int widget_horizon_description = 0x7f110143;
    public static int widget_horizon_name = 0x7f110144;
    public static int widget_hydration_desc = 0x7f110145;
    public static int widget_hydration_name = 0x7f110146;
    public static int widget_mini_description = 0x7f110147;
    public static int widget_mini_name = 0x7f110148;
    public static int widget_mood_desc = 0x7f110149;
    public static int widget_mood_name = 0x7f11014a;
    public static int widget_name = 0x7f11014b;
    public static int widget_next_period_desc = 0x7f11014c;
    public static int widget_next_period_name = 0x7f11014d;
    public static int widget_ovulation_desc = 0x7f11014e;
    public static int widget_ovulation_name = 0x7f11014f;
    public static int widget_quick_log_desc = 0x7f110150;
    public static int widget_quick_log_name = 0x7f110151;
    public static int widget_relax_desc = 0x7f110152;
    public static int widget_relax_name = 0x7f110153;
    public static int widget_streak_desc = 0x7f110154;
    public static int widget_streak_name = 0x7f110155;
    public static int widget_today_desc = 0x7f110156;
    public static int widget_today_name = 0x7f110157;
    public static int widget_wellness_desc = 0x7f110158;
    public static int widget_wellness_name = 0x7f110159;
  }

  public static final class style {
    private style() {}

    public static int AppTheme = 0x7f12000d;
    public static int Theme_App_SplashScreen = 0x7f12025a;
  }

  public static final class xml {
    private xml() {}

    public static int widget_analog_clock_info = 0x7f14000a;
    public static int widget_cycle_calendar_info = 0x7f14000b;
    public static int widget_cycle_overview_large_info = 0x7f14000c;
    public static int widget_cycle_overview_small_info = 0x7f14000d;
    public static int widget_cycle_tracker_info = 0x7f14000e;
    public static int widget_digital_clock_info = 0x7f14000f;
    public static int widget_fertility_info = 0x7f140010;
    public static int widget_horizon_bar_info = 0x7f140011;
    public static int widget_hydration_info = 0x7f140012;
    public static int widget_mini_cycle_info = 0x7f140013;
    public static int widget_mood_info = 0x7f140014;
    public static int widget_next_period_info = 0x7f140015;
    public static int widget_ovulation_info = 0x7f140016;
    public static int widget_quick_log_info = 0x7f140017;
    public static int widget_relax_info = 0x7f140018;
    public static int widget_streak_info = 0x7f140019;
    public static int widget_today_info = 0x7f14001a;
    public static int widget_todo_info = 0x7f14001b;
    public static int widget_wellness_info = 0x7f14001c;
  }
}
