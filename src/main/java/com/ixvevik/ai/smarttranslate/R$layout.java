/*
 * Maps each layout resource name of the app to the int id that Android uses to find that layout at
 * run time. The class only holds constants: nothing is computed, and there is no state and no call
 * order to respect. Each value packs three fields in the usual Android resource id form
 * 0xPPTTEEEE: package byte 0x7f, type byte 0x0b shared by all 262 entries here, and a 16-bit entry
 * index. The indexes run from 0x0000 to 0x0105, one per line, and their order matches the
 * byte-wise order of the names.
 */
package com.ixvevik.ai.smarttranslate;

/**
 * The class is final and has only a private constructor, so it can be neither subclassed nor
 * instantiated, and callers read its fields statically, as in R$layout.activity_main. Each field
 * is a public static final int set from a literal, which Java treats as a constant variable. Any
 * class that reads one therefore copies the value into its own code at build time rather than
 * looking it up here at run time. Changing a number in this file has no effect on existing callers
 * until they are rebuilt.
 */
public final class R$layout {
	/**
	 * The first entry, 0x7f0b0000, splits into package 0x7f, type 0x0b and entry 0x0000, so it is
	 * layout index 0, and every later field in this class differs only in the low 16 bits. A
	 * layout id like this is what Android methods such as Activity.setContentView(int) and
	 * LayoutInflater.inflate(int, ViewGroup) take. Resources.getLayout(int) throws
	 * Resources.NotFoundException when an id names no packaged resource.
	 */
	public static final int abc_action_bar_title_item = 0x7f0b0000;
	/**
	 * Both this table and the mipmap table start their indexes at zero, yet their ids never match,
	 * because the type byte differs. For example, the first entry here is 0x7f0b0000 while the
	 * mipmap ic_launcher is 0x7f0c0000.
	 */
	public static final int abc_action_bar_up_container = 0x7f0b0001;
	public static final int abc_action_menu_item_layout = 0x7f0b0002;
	public static final int abc_action_menu_layout = 0x7f0b0003;
	public static final int abc_action_mode_bar = 0x7f0b0004;
	public static final int abc_action_mode_close_item_material = 0x7f0b0005;
	public static final int abc_activity_chooser_view = 0x7f0b0006;
	public static final int abc_activity_chooser_view_list_item = 0x7f0b0007;
	public static final int abc_alert_dialog_button_bar_material = 0x7f0b0008;
	public static final int abc_alert_dialog_material = 0x7f0b0009;
	public static final int abc_alert_dialog_title_material = 0x7f0b000a;
	public static final int abc_dialog_title_material = 0x7f0b000b;
	public static final int abc_expanded_menu_layout = 0x7f0b000c;
	public static final int abc_list_menu_item_checkbox = 0x7f0b000d;
	public static final int abc_list_menu_item_icon = 0x7f0b000e;
	public static final int abc_list_menu_item_layout = 0x7f0b000f;
	public static final int abc_list_menu_item_radio = 0x7f0b0010;
	public static final int abc_popup_menu_header_item_layout = 0x7f0b0011;
	public static final int abc_popup_menu_item_layout = 0x7f0b0012;
	public static final int abc_screen_content_include = 0x7f0b0013;
	public static final int abc_screen_simple = 0x7f0b0014;
	public static final int abc_screen_simple_overlay_action_mode = 0x7f0b0015;
	public static final int abc_screen_toolbar = 0x7f0b0016;
	public static final int abc_search_dropdown_item_icons_2line = 0x7f0b0017;
	public static final int abc_search_view = 0x7f0b0018;
	public static final int abc_select_dialog_material = 0x7f0b0019;
	public static final int abc_tooltip = 0x7f0b001a;
	/**
	 * The index keeps counting across name prefixes with no gap: abc_tooltip above ends at 0x001a
	 * and this entry takes 0x001b. The low half of each id is therefore just the field's
	 * zero-based position in this list.
	 */
	public static final int activity_about_app = 0x7f0b001b;
	public static final int activity_abroad_input_content = 0x7f0b001c;
	public static final int activity_abroad_translate = 0x7f0b001d;
	public static final int activity_ad_headview = 0x7f0b001e;
	public static final int activity_api_translate_result = 0x7f0b001f;
	public static final int activity_batch_translate = 0x7f0b0020;
	public static final int activity_chineserec_result = 0x7f0b0021;
	public static final int activity_en_words = 0x7f0b0022;
	/**
	 * Names sort by character code, not by word. activity_en_words (0x0022) comes before this
	 * entry (0x0023) because the underscore, code 0x5F, is lower than the letter w, code 0x77.
	 */
	public static final int activity_enwords_result = 0x7f0b0023;
	public static final int activity_face_animation_result = 0x7f0b0024;
	public static final int activity_fangyan_translate = 0x7f0b0025;
	public static final int activity_first_policy_tips = 0x7f0b0026;
	public static final int activity_gdt_fullscreen = 0x7f0b0027;
	public static final int activity_gdt_splash = 0x7f0b0028;
	public static final int activity_html_common = 0x7f0b0029;
	public static final int activity_html_fangyan_result = 0x7f0b002a;
	public static final int activity_html_translate = 0x7f0b002b;
	public static final int activity_image_check_result = 0x7f0b002c;
	public static final int activity_imagepicker = 0x7f0b002d;
	public static final int activity_jh_splash = 0x7f0b002e;
	public static final int activity_ks_fullscreen = 0x7f0b002f;
	public static final int activity_ks_splash = 0x7f0b0030;
	public static final int activity_login = 0x7f0b0031;
	public static final int activity_main = 0x7f0b0032;
	public static final int activity_main_tab = 0x7f0b0033;
	public static final int activity_many_translate = 0x7f0b0034;
	public static final int activity_member_treatment = 0x7f0b0035;
	public static final int activity_mycollect_words = 0x7f0b0036;
	public static final int activity_personal_center = 0x7f0b0037;
	public static final int activity_pinyin_trans = 0x7f0b0038;
	public static final int activity_pinyin_trans_result = 0x7f0b0039;
	public static final int activity_pre_image = 0x7f0b003a;
	public static final int activity_privacy_policy = 0x7f0b003b;
	/**
	 * The two activity_record_ entries sit at 0x003c and 0x003d, ahead of activity_register at
	 * 0x003e, because rec sorts below reg (c is 0x63, g is 0x67).
	 */
	public static final int activity_record_new_item = 0x7f0b003c;
	public static final int activity_record_old_item = 0x7f0b003d;
	public static final int activity_register = 0x7f0b003e;
	public static final int activity_reply = 0x7f0b003f;
	public static final int activity_show_picture = 0x7f0b0040;
	public static final int activity_starting = 0x7f0b0041;
	public static final int activity_study_language = 0x7f0b0042;
	/**
	 * activity_study_language at 0x0042 comes just before this entry at 0x0043: the names match
	 * through study, then the underscore 0x5F meets e 0x65.
	 */
	public static final int activity_studyen_list = 0x7f0b0043;
	public static final int activity_studyen_translate = 0x7f0b0044;
	public static final int activity_studyen_words = 0x7f0b0045;
	public static final int activity_suggest = 0x7f0b0046;
	public static final int activity_text_speak = 0x7f0b0047;
	public static final int activity_texttopdf = 0x7f0b0048;
	public static final int activity_translate_record_new = 0x7f0b0049;
	public static final int activity_translate_record_old = 0x7f0b004a;
	public static final int activity_txenday_detail = 0x7f0b004b;
	public static final int activity_txenday_list = 0x7f0b004c;
	public static final int activity_user_conceal = 0x7f0b004d;
	public static final int activity_voice_translate = 0x7f0b004e;
	/**
	 * As a position check, 0x004f is 79 in decimal, and banner is the 80th field of the class, so
	 * its index equals its zero-based position.
	 */
	public static final int banner = 0x7f0b004f;
	public static final int bmob_update_dialog = 0x7f0b0050;
	public static final int country_list_item_layout = 0x7f0b0051;
	public static final int dialog_base = 0x7f0b0052;
	public static final int dialog_btn_bright = 0x7f0b0053;
	public static final int dialog_btn_gray = 0x7f0b0054;
	public static final int dialog_btn_permission = 0x7f0b0055;
	public static final int dialog_message = 0x7f0b0056;
	public static final int dialog_permission_message = 0x7f0b0057;
	public static final int dialog_privacy_message = 0x7f0b0058;
	public static final int dlg_dislike_custom = 0x7f0b0059;
	public static final int edu_class_item_layout = 0x7f0b005a;
	public static final int edu_video_content_item_layout = 0x7f0b005b;
	public static final int include_layout_actionbar = 0x7f0b005c;
	public static final int item_recyclerview_camera = 0x7f0b005d;
	public static final int item_recyclerview_folder = 0x7f0b005e;
	public static final int item_recyclerview_image = 0x7f0b005f;
	public static final int item_recyclerview_video = 0x7f0b0060;
	/**
	 * The ksad_ entries fill one unbroken run from 0x0061 to 0x00d5, which is 0xd5 - 0x61 + 1 =
	 * 117 ids, ending with ksad_widget_price. Names outside the prefix only come before or after
	 * the run.
	 */
	public static final int ksad_activity_ad_land_page = 0x7f0b0061;
	public static final int ksad_activity_ad_video_webview = 0x7f0b0062;
	public static final int ksad_activity_ad_webview = 0x7f0b0063;
	public static final int ksad_activity_apk_info_landscape = 0x7f0b0064;
	public static final int ksad_activity_feed_download = 0x7f0b0065;
	public static final int ksad_activity_fullscreen_video = 0x7f0b0066;
	public static final int ksad_activity_land_page_horizontal = 0x7f0b0067;
	public static final int ksad_activity_playable = 0x7f0b0068;
	public static final int ksad_activity_reward_app_task_landscape = 0x7f0b0069;
	public static final int ksad_activity_reward_preview = 0x7f0b006a;
	public static final int ksad_activity_reward_video = 0x7f0b006b;
	public static final int ksad_ad_land_page_native = 0x7f0b006c;
	public static final int ksad_ad_landingpage_layout = 0x7f0b006d;
	public static final int ksad_ad_web_card_layout = 0x7f0b006e;
	public static final int ksad_aggregate_ad_webview_activity = 0x7f0b006f;
	public static final int ksad_app_score = 0x7f0b0070;
	public static final int ksad_author_icon = 0x7f0b0071;
	public static final int ksad_content_alliance_toast = 0x7f0b0072;
	public static final int ksad_content_alliance_toast_2 = 0x7f0b0073;
	public static final int ksad_content_alliance_toast_light = 0x7f0b0074;
	/**
	 * This entry holds the lower index 0x0075, ahead of ksad_detail_webview at 0x0076, because the
	 * two names first differ at a versus e.
	 */
	public static final int ksad_datail_webview_container = 0x7f0b0075;
	public static final int ksad_detail_webview = 0x7f0b0076;
	public static final int ksad_download_dialog_layout = 0x7f0b0077;
	public static final int ksad_download_progress_bar = 0x7f0b0078;
	public static final int ksad_download_progress_layout = 0x7f0b0079;
	public static final int ksad_draw_card_app = 0x7f0b007a;
	public static final int ksad_draw_card_h5 = 0x7f0b007b;
	public static final int ksad_draw_download_bar = 0x7f0b007c;
	public static final int ksad_draw_layout = 0x7f0b007d;
	public static final int ksad_draw_video_tailframe = 0x7f0b007e;
	public static final int ksad_feed_app_download = 0x7f0b007f;
	public static final int ksad_feed_label_dislike = 0x7f0b0080;
	public static final int ksad_feed_label_dislike_bottom = 0x7f0b0081;
	public static final int ksad_feed_open_h5 = 0x7f0b0082;
	public static final int ksad_feed_text_above_group_image = 0x7f0b0083;
	public static final int ksad_feed_text_above_image = 0x7f0b0084;
	public static final int ksad_feed_text_above_video = 0x7f0b0085;
	public static final int ksad_feed_text_below_image = 0x7f0b0086;
	public static final int ksad_feed_text_below_video = 0x7f0b0087;
	public static final int ksad_feed_text_immerse_image = 0x7f0b0088;
	public static final int ksad_feed_text_left_image = 0x7f0b0089;
	public static final int ksad_feed_text_right_image = 0x7f0b008a;
	public static final int ksad_feed_video = 0x7f0b008b;
	public static final int ksad_feed_video_palyer_controller = 0x7f0b008c;
	public static final int ksad_feed_webview = 0x7f0b008d;
	public static final int ksad_fullscreen_detail_top_toolbar = 0x7f0b008e;
	public static final int ksad_fullscreen_end_top_toolbar = 0x7f0b008f;
	public static final int ksad_install_tips = 0x7f0b0090;
	public static final int ksad_interstitial = 0x7f0b0091;
	public static final int ksad_interstitial_auto_close = 0x7f0b0092;
	public static final int ksad_interstitial_download = 0x7f0b0093;
	public static final int ksad_interstitial_native = 0x7f0b0094;
	public static final int ksad_interstitial_native_above = 0x7f0b0095;
	public static final int ksad_interstitial_native_element = 0x7f0b0096;
	public static final int ksad_interstitial_toast_layout = 0x7f0b0097;
	public static final int ksad_kwai_default_loading_view = 0x7f0b0098;
	public static final int ksad_kwai_default_refresh_view = 0x7f0b0099;
	public static final int ksad_kwai_default_refresh_view_gradient = 0x7f0b009a;
	public static final int ksad_kwai_default_refresh_view_live = 0x7f0b009b;
	public static final int ksad_kwai_default_refresh_view_white = 0x7f0b009c;
	public static final int ksad_kwai_refresh_image_view = 0x7f0b009d;
	public static final int ksad_logo_layout = 0x7f0b009e;
	public static final int ksad_native_video_layout = 0x7f0b009f;
	public static final int ksad_no_title_common_dialog_content_layout = 0x7f0b00a0;
	public static final int ksad_notification_download_completed = 0x7f0b00a1;
	public static final int ksad_notification_download_progress_with_control = 0x7f0b00a2;
	public static final int ksad_notification_download_progress_without_control = 0x7f0b00a3;
	public static final int ksad_reflux = 0x7f0b00a4;
	public static final int ksad_reflux_app_download = 0x7f0b00a5;
	public static final int ksad_reflux_card_divider = 0x7f0b00a6;
	public static final int ksad_reflux_card_left = 0x7f0b00a7;
	public static final int ksad_reflux_card_top = 0x7f0b00a8;
	public static final int ksad_reflux_container = 0x7f0b00a9;
	public static final int ksad_reflux_native = 0x7f0b00aa;
	public static final int ksad_reflux_native_list_footer = 0x7f0b00ab;
	public static final int ksad_reward_apk_info_card = 0x7f0b00ac;
	public static final int ksad_reward_apk_info_card_native = 0x7f0b00ad;
	public static final int ksad_reward_apk_info_card_tag_item = 0x7f0b00ae;
	public static final int ksad_reward_coupon_dialog = 0x7f0b00af;
	public static final int ksad_reward_detail_top_toolbar = 0x7f0b00b0;
	public static final int ksad_reward_end_top_toolbar = 0x7f0b00b1;
	public static final int ksad_reward_follow_card = 0x7f0b00b2;
	public static final int ksad_reward_follow_dialog = 0x7f0b00b3;
	public static final int ksad_reward_follow_end_dialog = 0x7f0b00b4;
	public static final int ksad_reward_followed_card = 0x7f0b00b5;
	public static final int ksad_reward_order_card = 0x7f0b00b6;
	public static final int ksad_reward_order_card_coupon = 0x7f0b00b7;
	public static final int ksad_reward_order_dialog = 0x7f0b00b8;
	public static final int ksad_reward_order_end_dialog = 0x7f0b00b9;
	public static final int ksad_reward_task_dialog_dash = 0x7f0b00ba;
	public static final int ksad_reward_task_launch_app_dialog = 0x7f0b00bb;
	/**
	 * The neighbouring ids 0x00bc and 0x00bd come purely from name order (c before u), not from
	 * any link between the two layouts.
	 */
	public static final int ksad_reward_task_step_item_checked = 0x7f0b00bc;
	public static final int ksad_reward_task_step_item_unchecked = 0x7f0b00bd;
	public static final int ksad_reward_video_area = 0x7f0b00be;
	public static final int ksad_skip_view = 0x7f0b00bf;
	public static final int ksad_splash_action_native = 0x7f0b00c0;
	public static final int ksad_splash_screen = 0x7f0b00c1;
	public static final int ksad_splash_vplush = 0x7f0b00c2;
	public static final int ksad_tachkoma_view = 0x7f0b00c3;
	public static final int ksad_video_actionbar_app_landscape = 0x7f0b00c4;
	public static final int ksad_video_actionbar_app_portrait = 0x7f0b00c5;
	public static final int ksad_video_actionbar_h5 = 0x7f0b00c6;
	public static final int ksad_video_actionbar_landscape_vertical = 0x7f0b00c7;
	public static final int ksad_video_actionbar_portrait_horizontal = 0x7f0b00c8;
	public static final int ksad_video_close_dialog = 0x7f0b00c9;
	public static final int ksad_video_tf_bar_app_landscape = 0x7f0b00ca;
	public static final int ksad_video_tf_bar_app_portrait_horizontal = 0x7f0b00cb;
	public static final int ksad_video_tf_bar_app_portrait_vertical = 0x7f0b00cc;
	public static final int ksad_video_tf_bar_h5_landscape = 0x7f0b00cd;
	public static final int ksad_video_tf_bar_h5_portrait_horizontal = 0x7f0b00ce;
	public static final int ksad_video_tf_bar_h5_portrait_vertical = 0x7f0b00cf;
	public static final int ksad_video_tf_view_landscape_horizontal = 0x7f0b00d0;
	public static final int ksad_video_tf_view_landscape_vertical = 0x7f0b00d1;
	public static final int ksad_video_tf_view_portrait_horizontal = 0x7f0b00d2;
	public static final int ksad_video_tf_view_portrait_vertical = 0x7f0b00d3;
	public static final int ksad_web_exit_intercept_content_layout = 0x7f0b00d4;
	public static final int ksad_widget_price = 0x7f0b00d5;
	/**
	 * loading_progress takes 0x00d6, right after ksad_widget_price at 0x00d5, because l sorts
	 * after k.
	 */
	public static final int loading_progress = 0x7f0b00d6;
	/**
	 * The ten menu_tab_ names take 0x00d7 to 0x00e0, decimal 215 to 224. Within the group,
	 * menu_tab_study_language_layout sorts before menu_tab_studyen_layout for the same
	 * underscore-before-letter reason.
	 */
	public static final int menu_tab_abroad_translate_layout = 0x7f0b00d7;
	public static final int menu_tab_fangyan_layout = 0x7f0b00d8;
	public static final int menu_tab_many_translate_layout = 0x7f0b00d9;
	public static final int menu_tab_person_center_layout = 0x7f0b00da;
	public static final int menu_tab_pinyin_layout = 0x7f0b00db;
	public static final int menu_tab_speak_layout = 0x7f0b00dc;
	public static final int menu_tab_study_language_layout = 0x7f0b00dd;
	public static final int menu_tab_studyen_layout = 0x7f0b00de;
	public static final int menu_tab_translate_layout = 0x7f0b00df;
	public static final int menu_tab_yinghan_layout = 0x7f0b00e0;
	/**
	 * Fifteen notification_ names occupy 0x00e1 to 0x00ef, ending with the two
	 * notification_template_part_ entries at 0x00ee and 0x00ef.
	 */
	public static final int notification_action = 0x7f0b00e1;
	public static final int notification_action_tombstone = 0x7f0b00e2;
	public static final int notification_media_action = 0x7f0b00e3;
	public static final int notification_media_cancel_action = 0x7f0b00e4;
	public static final int notification_template_big_media = 0x7f0b00e5;
	public static final int notification_template_big_media_custom = 0x7f0b00e6;
	public static final int notification_template_big_media_narrow = 0x7f0b00e7;
	public static final int notification_template_big_media_narrow_custom = 0x7f0b00e8;
	public static final int notification_template_custom_big = 0x7f0b00e9;
	public static final int notification_template_icon_group = 0x7f0b00ea;
	public static final int notification_template_lines_media = 0x7f0b00eb;
	public static final int notification_template_media = 0x7f0b00ec;
	public static final int notification_template_media_custom = 0x7f0b00ed;
	public static final int notification_template_part_chronometer = 0x7f0b00ee;
	public static final int notification_template_part_time = 0x7f0b00ef;
	public static final int popview_showad_layout = 0x7f0b00f0;
	public static final int record_list_item_layout = 0x7f0b00f1;
	public static final int reply_item_layout = 0x7f0b00f2;
	public static final int select_dialog_item_material = 0x7f0b00f3;
	public static final int select_dialog_multichoice_material = 0x7f0b00f4;
	public static final int select_dialog_singlechoice_material = 0x7f0b00f5;
	public static final int select_image_way_layout = 0x7f0b00f6;
	public static final int select_pay_way_layout = 0x7f0b00f7;
	public static final int studyen_listitem_layout = 0x7f0b00f8;
	public static final int support_simple_spinner_dropdown_item = 0x7f0b00f9;
	/**
	 * tt_appdownloader_notification_layout (0x00fa) comes before
	 * ttdownloader_activity_app_detail_info (0x00fb) because after tt the underscore, 0x5F, sorts
	 * below the letter d, 0x64.
	 */
	public static final int tt_appdownloader_notification_layout = 0x7f0b00fa;
	public static final int ttdownloader_activity_app_detail_info = 0x7f0b00fb;
	public static final int ttdownloader_activity_app_privacy_policy = 0x7f0b00fc;
	public static final int ttdownloader_dialog_appinfo = 0x7f0b00fd;
	public static final int ttdownloader_dialog_select_operation = 0x7f0b00fe;
	public static final int ttdownloader_item_permission = 0x7f0b00ff;
	public static final int txenday_list_item_layout = 0x7f0b0100;
	public static final int view_footer = 0x7f0b0101;
	public static final int window_image_folders = 0x7f0b0102;
	public static final int wx_pay_result = 0x7f0b0103;
	public static final int xlistview_footer = 0x7f0b0104;
	/**
	 * This is the last field: 0x0105 is 261, so indexes 0 through 261 account for all 262 layout
	 * constants. A copy of one of these numbers kept outside this class, for example in saved
	 * data, points at the same layout only while this table and the packaged resources keep the
	 * same numbering.
	 */
	public static final int xlistview_header = 0x7f0b0105;

	/**
	 * The constructor is private and empty so no instance can be made; every member is static, so
	 * nothing in the class needs constructing.
	 */
	private R$layout() {}
}
