/*
 * Static accessors over one private SharedPreferences file. Privacy consent, member state and user
 * name are delegated to UserSession. Remaining free translations, translation API credentials, ad
 * state, a private key, the verification result and ad counters are read and written directly
 * under fixed keys. Reads return defaults when a key is absent, so a fresh install sees 10 free
 * translations, empty credentials and ad state 0.
 */
package com.ixvevik.ai.smarttranslate.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvevik.ai.smarttranslate.preference.UserSession;

/**
 * 与 UserSession 同一个配置文件、同一组键：用户名、会员状态、隐私同意；另存免费翻译次数、
 * 翻译接口的 appId/密钥、二要素核验结果与广告计数
 */
public class AppCredentials {

    /**
     * StatsHelper opens the same file name, so its launch counter lives alongside these keys.
     */
    private static final String FILE = "PREFERENCES_GLOBAL_NAME";
    //新用户的免费翻译次数
    public static final int FREE_TRANSLATE_TIMES = 10;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean isPrivacyAgreed(Context context) {
        return UserSession.isPrivacyPolicyAccepted(context);
    }

    public static void setPrivacyAgreed(Context context, boolean agreed) {
        UserSession.setPrivacyPolicy(context, agreed);
    }

    //1 为会员，0 为普通用户
    public static int getMemberType(Context context) {
        return UserSession.isMember(context) ? 1 : 0;
    }

    public static int getRemainingTimes(Context context) {
        // An absent key returns FREE_TRANSLATE_TIMES, so the allowance exists without any
        // first-run write.
        return prefs(context).getInt("PREFERENCES_GLOBAL_REMAINING_TIMES", FREE_TRANSLATE_TIMES);
    }

    public static void setRemainingTimes(Context context, int times) {
        // commit writes synchronously and returns after the write, so a read right after sees the
        // new count.
        prefs(context).edit().putInt("PREFERENCES_GLOBAL_REMAINING_TIMES", times).commit();
    }

    //登录的账号即用户名，未登录为 ""
    public static String getUserName(Context context) {
        return UserSession.getUserName(context);
    }

    //百度翻译接口的 appId 与密钥，未设置为 ""
    public static String getTranslateAppId(Context context) {
        return prefs(context).getString("PREFERENCES_GLOBAL_TRANSLATE_APP_ID", "");
    }

    public static String getTranslateAppKey(Context context) {
        return prefs(context).getString("PREFERENCES_GLOBAL_TRANSLATE_APP_SECRET", "");
    }

    //0 表示可以展示华为广告
    public static int getHuaweiAdState(Context context) {
        return prefs(context).getInt("PREFERENCES_GLOBAL_HUAWEI_AD_STATE", 0);
    }

    //支付宝商户私钥，未配置为 ""
    public static String getPrivateKey(Context context) {
        return prefs(context).getString("PREFERENCES_GLOBAL_PRIVATE_KEY", "");
    }

    public static void setVerified(Context context, boolean verified) {
        prefs(context).edit().putBoolean("PREFERENCES_GLOBAL_VERIFIED", verified).commit();
    }

    public static void setVerifiedName(Context context, String name) {
        prefs(context).edit().putString("PREFERENCES_GLOBAL_VERIFIED_NAME", name).commit();
    }

    /**
     * Stores the given value as is; any incrementing is left to the caller.
     */
    public static void setNativeAdCount(Context context, int count) {
        prefs(context).edit().putInt("PREFERENCES_GLOBAL_NATIVE_AD_COUNT", count).commit();
    }

    public static void setKsAdCount(Context context, int count) {
        prefs(context).edit().putInt("PREFERENCES_GLOBAL_KS_AD_COUNT", count).commit();
    }
}
