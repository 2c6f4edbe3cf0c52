/*
 * Maps the app's 28 mipmap resource names to Android ids that share package byte 0x7f and type
 * byte 0x0c, with indexes 0x0000 to 0x001b in name order.
 */
package com.ixvevik.ai.smarttranslate;

public final class R$mipmap {
	public static final int ic_launcher = 0x7f0c0000;
	public static final int ic_launcher_round = 0x7f0c0001;
	public static final int icon_actionbar_back = 0x7f0c0002;
	public static final int icon_album_index = 0x7f0c0003;
	public static final int icon_gif = 0x7f0c0004;
	public static final int icon_image_camera = 0x7f0c0005;
	public static final int icon_image_check = 0x7f0c0006;
	public static final int icon_image_checked = 0x7f0c0007;
	public static final int icon_image_default = 0x7f0c0008;
	public static final int icon_image_folder = 0x7f0c0009;
	public static final int icon_image_folder_checked = 0x7f0c000a;
	/**
	 * The numbered icon_speak_status_ ids rise by one with the suffix: status_k is 0x7f0c000b + k,
	 * so status_3 is 0x7f0c000e and status_6 is 0x7f0c0011.
	 */
	public static final int icon_speak_status_0 = 0x7f0c000b;
	public static final int icon_speak_status_1 = 0x7f0c000c;
	public static final int icon_speak_status_2 = 0x7f0c000d;
	public static final int icon_speak_status_3 = 0x7f0c000e;
	public static final int icon_speak_status_4 = 0x7f0c000f;
	public static final int icon_speak_status_5 = 0x7f0c0010;
	public static final int icon_speak_status_6 = 0x7f0c0011;
	public static final int icon_video = 0x7f0c0012;
	public static final int icon_video_play = 0x7f0c0013;
	/**
	 * Likewise, loading_n equals 0x7f0c0013 + n: loading_01 is 0x7f0c0014 and loading_08 is
	 * 0x7f0c001b, the last index.
	 */
	public static final int loading_01 = 0x7f0c0014;
	public static final int loading_02 = 0x7f0c0015;
	public static final int loading_03 = 0x7f0c0016;
	public static final int loading_04 = 0x7f0c0017;
	public static final int loading_05 = 0x7f0c0018;
	public static final int loading_06 = 0x7f0c0019;
	public static final int loading_07 = 0x7f0c001a;
	public static final int loading_08 = 0x7f0c001b;

	/**
	 * The constructor is private, so the class serves only as a holder of static ids.
	 */
	private R$mipmap() {}
}
