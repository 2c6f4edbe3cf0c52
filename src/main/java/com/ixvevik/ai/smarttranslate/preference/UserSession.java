/*
 * Stores the app's global user and settings flags in one private SharedPreferences file, with a
 * static getter and setter per key. Each call opens the file by name, so state is shared only
 * through the stored keys, and the matching getter returns what a setter wrote. All methods are
 * static synchronized, so they lock on the class and one call finishes before another from this
 * class starts. Getters return a fixed default for a key never written, and setters save with
 * commit, blocking until the write finishes.
 */
package com.ixvevik.ai.smarttranslate.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no instance state; every method works from the Context passed in, which must not be null
 * because getSharedPreferences is called on it.
 */
public class UserSession {

    /**
     * Defaults to false, so the flag reads as unset until setQuanxianDeal stores true.
     */
    public static synchronized boolean isQuanxianDeal(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getBoolean("PREFERENCES_GLOBAL_QUANXIAN_DEAL", false);
    }

    /**
     * Returns a boxed Boolean, but never null here, because getBoolean yields a primitive with
     * false as the default.
     */
    public static synchronized Boolean isMember(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getBoolean("PREFERENCES_GLOBAL_IS_MEMBER", false);
    }

    /**
     * Returns 0 until setMergeNumber stores a value.
     */
    public static synchronized int getMergeNumber(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getInt("PREFERENCES_GLOBAL_MERGE_NUMBER", 0);
    }

    /**
     * This getter and the token and object id getters return an empty string when nothing is
     * stored. An empty result therefore means either unset or set to empty.
     */
    public static synchronized String getUserName(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getString("PREFERENCES_GLOBAL_USER_NAME", "");
    }

    public static synchronized String getToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getString("PREFERENCES_GLOBAL_TOKEN", "");
    }

    public static synchronized String getUserObjectId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getString("PREFERENCES_GLOBAL_USER_OBJECT_ID", "");
    }

    /**
     * This flag and the two after it default to true, unlike the other flags here, so they read as
     * set until their setters store false.
     */
    public static synchronized Boolean isVivoUp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getBoolean("PREFERENCES_GLOBAL_VIVO_UP", true);
    }

    public static synchronized Boolean isHuaweiUp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getBoolean("PREFERENCES_GLOBAL_HUAWEI_UP", true);
    }

    public static synchronized Boolean isOppoUp(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getBoolean("PREFERENCES_GLOBAL_OPPO_UP", true);
    }

    /**
     * Empty string when the key is absent.
     */
    public static synchronized String getHtmlHideString(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getString("PREFERENCES_GLOBAL_HTML_HIDE_STRING", "");
    }
    /**
     * Falls back to a built-in web address when the key is absent.
     */
    public static synchronized String getHtmlRequestAddress(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getString("PREFERENCES_GLOBAL_HTML_REQUEST_ADDRESS", "https://fanyi.baidu.com/?aldtype=16047#");
    }
    /**
     * Reads as true until setFirstTranslate(context, false) is called.
     */
    public static synchronized boolean isFirstTranslate(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getBoolean("PREFERENCES_GLOBAL_IS_FIRST_TRANSLATE", true);
    }

    /**
     * Defaults to false, so the policy counts as not accepted until setPrivacyPolicy stores true.
     */
    public static synchronized Boolean isPrivacyPolicyAccepted(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        return sp.getBoolean("PREFERENCES_GLOBAL_PRIVACY_POLICY", false);
    }

    /**
     * Takes a boxed Boolean, so passing null throws NullPointerException when it is unboxed for
     * putBoolean. The success result of commit is discarded.
     */
    public static synchronized void setFirstTranslate(Context context, Boolean firstTranslate) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PREFERENCES_GLOBAL_IS_FIRST_TRANSLATE", firstTranslate);
        editor.commit();
    }

    public static synchronized void setMember(Context context, boolean isMember) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PREFERENCES_GLOBAL_IS_MEMBER", isMember);
        editor.commit();
    }

    /**
     * Overwrites the stored count outright; the previous value is not added to.
     */
    public static synchronized void setMergeNumber(Context context, int number) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("PREFERENCES_GLOBAL_MERGE_NUMBER", number);
        editor.commit();
    }

    public static synchronized void setOppoUp(Context context, boolean isOppoUp) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PREFERENCES_GLOBAL_OPPO_UP", isOppoUp);
        editor.commit();
    }

    public static synchronized void setVivoUp(Context context, boolean isVivoUp) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PREFERENCES_GLOBAL_VIVO_UP", isVivoUp);
        editor.commit();
    }

    public static synchronized void setHuaweiUp(Context context, boolean isHuaweiUp) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PREFERENCES_GLOBAL_HUAWEI_UP", isHuaweiUp);
        editor.commit();
    }

    /**
     * A null argument fails on unboxing, as in setFirstTranslate.
     */
    public static synchronized void setQuanxianDeal(Context context, Boolean isQuanxianDeal) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PREFERENCES_GLOBAL_QUANXIAN_DEAL", isQuanxianDeal);
        editor.commit();
    }

    public static synchronized void setPrivacyPolicy(Context context, boolean isPrivacyPolicy) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PREFERENCES_GLOBAL_PRIVACY_POLICY", isPrivacyPolicy);
        editor.commit();
    }

    /**
     * Under the SharedPreferences editor contract a null token removes the key, after which
     * getToken returns the empty default.
     */
    public static synchronized void setToken(Context context, String token) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PREFERENCES_GLOBAL_TOKEN", token);
        editor.commit();
    }

    public static synchronized void setUserConceal(Context context, boolean isUserConceal) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("PREFERENCES_GLOBAL_USER_CONCEAL", isUserConceal);
        editor.commit();
    }

    /**
     * As with setToken, a null name removes the key.
     */
    public static synchronized void setUserName(Context context, String name) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PREFERENCES_GLOBAL_USER_NAME", name);
        editor.commit();
    }

    /**
     * A null object id likewise removes the key, so getUserObjectId returns an empty string.
     */
    public static synchronized void setUserObjectId(Context context, String objectId) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("PREFERENCES_GLOBAL_USER_OBJECT_ID", objectId);
        editor.commit();
    }
}
