// Stand-in for the Pangle (ByteDance) ad SDK (not served): the constants the app passes or
// compares.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {

    public static final int VERTICAL = 1;
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    // Where in the app a full-screen ad is shown.
    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
