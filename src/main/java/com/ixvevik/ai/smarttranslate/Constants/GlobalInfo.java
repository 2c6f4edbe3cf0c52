/*
 * Stores the app's lasting user data and settings in one private SharedPreferences file, through
 * pairs of static setters and getters that each handle one key. Every setter opens the file by
 * name, writes one value through an editor and commits it synchronously. Every getter reopens the
 * file and reads its key with a fixed default, so a key that was never written reads back as that
 * default. All methods are synchronized on the class, so no two calls here overlap, but a get
 * followed by a set is still two separate steps.
 */
package com.ixvevik.ai.smarttranslate.Constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no fields; all state lives in the preferences file, so values survive process restarts and
 * every caller sees the last committed write.
 */
public class GlobalInfo {

    public synchronized static void setUserName(Context context, String userName){
        // Looking the file up by name on each call means every method works on the same storage,
        // and MODE_PRIVATE limits the file to the calling app.
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.PREFERENCES_GLOBAL_USER_NAME, userName);
        // commit() writes before returning and its boolean result is discarded here, so a failed
        // write is not reported to the caller; passing null as userName removes the key, after
        // which getUserName returns "".
        editor.commit();
    }

    public synchronized static String getUserName(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        // The empty default means this never returns null for a name that was never stored.
        return mSP.getString(Constants.PREFERENCES_GLOBAL_USER_NAME, "");
    }

    public synchronized static void setIsMember(Context context, boolean isMember){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Constants.PREFERENCES_GLOBAL_IS_MEMBER, isMember);
        editor.commit();
    }

    /**
     * The Boolean return is boxed from a primitive read, so it is never null; an unset flag reads
     * false.
     */
    public synchronized static Boolean getIsMember(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getBoolean(Constants.PREFERENCES_GLOBAL_IS_MEMBER, false);
    }

    public synchronized static void setUserObjectId(Context context, String userObjectId){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.PREFERENCES_GLOBAL_USER_OBJECT_ID, userObjectId);
        editor.commit();
    }

    /**
     * Reads "" until setUserObjectId has stored a non-null value.
     */
    public synchronized static String getUserObjectId(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getString(Constants.PREFERENCES_GLOBAL_USER_OBJECT_ID, "");
    }

    public synchronized static void setToken(Context context, String token){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.PREFERENCES_GLOBAL_TOKEN, token);
        editor.commit();
    }

    /**
     * An absent or removed token reads "", so an empty stored token and a missing one look the
     * same to callers.
     */
    public synchronized static String getToken(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getString(Constants.PREFERENCES_GLOBAL_TOKEN, "");
    }

    /**
     * Stores the count exactly as given; to add one, read with getTranslateSucTimes and pass the
     * sum here, e.g. 4 read gives 5 written, and since the lock covers each call alone, that read
     * and write are not one atomic step.
     */
    public synchronized static void setTranslateSucTimes(Context context, int times){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putInt(Constants.PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES, times);
        editor.commit();
    }

    /**
     * getInt throws ClassCastException if the same key ever held a value of another type, since
     * SharedPreferences does not convert types.
     */
    public synchronized static int getTranslateSucTimes(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getInt(Constants.PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES, 0);
    }

    public synchronized static void setTranslateAPPID(Context context, String appid){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.PREFERENCES_GLOBAL_TRANSLATE_APP_ID, appid);
        editor.commit();
    }

    /**
     * Falls back to a built-in constant when no id has been stored, so the getter has a value
     * before any set and setTranslateAPPID only overrides it.
     */
    public synchronized static String getTranslateAPPID(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getString(Constants.PREFERENCES_GLOBAL_TRANSLATE_APP_ID, Constants.BAIDU_TRANSLATE_APPID4);
    }

    public synchronized static void setTranslateAPPSecret(Context context, String appSecret){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.PREFERENCES_GLOBAL_TRANSLATE_APP_SECRET, appSecret);
        editor.commit();
    }

    /**
     * The id and the secret fall back to their constants independently, so storing only one of
     * them pairs a stored value with the other's default.
     */
    public synchronized static String getTranslateAPPSecret(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getString(Constants.PREFERENCES_GLOBAL_TRANSLATE_APP_SECRET, Constants.BAIDU_TRANSLATE_APPSECRET4);
    }

    public synchronized static void setHtmlRequestAddress(Context context, String address){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.PREFERENCES_GLOBAL_HTML_REQUEST_ADDRESS, address);
        editor.commit();
    }

    /**
     * With no stored address this returns a fixed built-in string; storing null removes the key
     * and brings that default back.
     */
    public synchronized static String getHtmlRequestAddress(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getString(Constants.PREFERENCES_GLOBAL_HTML_REQUEST_ADDRESS, "https://fanyi.baidu.com/?aldtype=16047#");
    }

    public synchronized static void setHtmlHideStr(Context context, String hideStr){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.PREFERENCES_GLOBAL_HTML_HIDE_STRING, hideStr);
        editor.commit();
    }

    /**
     * Returns an empty string when nothing is stored.
     */
    public synchronized static String getHtmlHideStr(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getString(Constants.PREFERENCES_GLOBAL_HTML_HIDE_STRING, "");
    }

    public synchronized static void setIsHighLevel(Context context, boolean isHighLevel){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        // The flag is kept under the TRANSLATE_MODE key rather than a key named for this setter,
        // so any code reading that key sees this same value.
        editor.putBoolean(Constants.PREFERENCES_GLOBAL_TRANSLATE_MODE, isHighLevel);
        editor.commit();
    }

    public synchronized static Boolean getIsHighLevel(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        // Defaults to true, so the high-level mode applies until false has been stored.
        return mSP.getBoolean(Constants.PREFERENCES_GLOBAL_TRANSLATE_MODE, true);
    }

    public synchronized static void setTuiAADurl(Context context, String url){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putString(Constants.PREFERENCES_GLOBAL_TUIA_URL, url);
        editor.commit();
    }

    public synchronized static String getTuiAADurl(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        // Reads "" until a URL is stored.
        return mSP.getString(Constants.PREFERENCES_GLOBAL_TUIA_URL, "");
    }

    /**
     * The parameter is a boxed Boolean while putBoolean takes a primitive, so a null argument
     * throws NullPointerException on unboxing before anything is written.
     */
    public synchronized static void setNeedCheckPermission(Context context, Boolean needCheck){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Constants.PREFERENCES_GLOBAL_IS_NEED_CHECK_PERMISSION, needCheck);
        editor.commit();
    }

    public synchronized static boolean getNeedCheckPermission(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        // Defaults to true, so the check is required on first run until false is committed.
        return mSP.getBoolean(Constants.PREFERENCES_GLOBAL_IS_NEED_CHECK_PERMISSION, true);
    }

    /**
     * Same boxed parameter as setNeedCheckPermission: null throws NullPointerException before the
     * write.
     */
    public synchronized static void setFirstTranslate(Context context, Boolean isFirst){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Constants.PREFERENCES_GLOBAL_IS_FIRST_TRANSLATE, isFirst);
        editor.commit();
    }

    public synchronized static boolean getFirstTranslate(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        // True until false is stored, so a fresh install reads as the first translation.
        return mSP.getBoolean(Constants.PREFERENCES_GLOBAL_IS_FIRST_TRANSLATE, true);
    }

    /**
     * Any int is accepted, negatives included; no bound is checked here.
     */
    public synchronized static void setCurrentPoints(Context context, int number){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putInt(Constants.PREFERENCES_GLOBAL_CURRENT_POINTS, number);
        editor.commit();
    }

    public synchronized static int getCurrentPoints(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        // Unlike the other counters, an unset value reads 100 rather than 0, so a fresh install
        // starts at 100 points; e.g. reading that default and passing 90 to setCurrentPoints
        // leaves 90 for later reads.
        return mSP.getInt(Constants.PREFERENCES_GLOBAL_CURRENT_POINTS, 100);
    }

    public synchronized static void setAgreePrivacyPolicy(Context context, boolean isAgree){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Constants.PREFERENCES_GLOBAL_PRIVACY_POLICY, isAgree);
        editor.commit();
    }

    /**
     * The privacy-policy and user-conceal agreements use separate keys, each false until set, so
     * one being true says nothing about the other.
     */
    public synchronized static Boolean getAgreePrivacyPolicy(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getBoolean(Constants.PREFERENCES_GLOBAL_PRIVACY_POLICY, false);
    }

    public synchronized static void setAgreeUserConceal(Context context, boolean isAgree){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Constants.PREFERENCES_GLOBAL_USER_CONCEAL, isAgree);
        editor.commit();
    }

    public synchronized static Boolean getAgreeUserConceal(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getBoolean(Constants.PREFERENCES_GLOBAL_USER_CONCEAL, false);
    }

    public synchronized static void setIsHuaWeiUp(Context context, boolean up){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Constants.PREFERENCES_GLOBAL_HUAWEI_UP, up);
        editor.commit();
    }

    /**
     * Each of the three ...Up flags has its own key and defaults to true, so all read true until
     * each is set false on its own.
     */
    public synchronized static Boolean getIsHuaWeiUp(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getBoolean(Constants.PREFERENCES_GLOBAL_HUAWEI_UP, true);
    }

    public synchronized static void setIsViVoUp(Context context, boolean up){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Constants.PREFERENCES_GLOBAL_VIVO_UP, up);
        editor.commit();
    }

    public synchronized static Boolean getIsViVoUp(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getBoolean(Constants.PREFERENCES_GLOBAL_VIVO_UP, true);
    }

    public synchronized static void setIsOPPOUp(Context context, boolean up){
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putBoolean(Constants.PREFERENCES_GLOBAL_OPPO_UP, up);
        editor.commit();
    }

    public synchronized static Boolean getIsOPPOUp(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getBoolean(Constants.PREFERENCES_GLOBAL_OPPO_UP, true);
    }

    /**
     * The merge count reads 0 until first set.
     */
    public synchronized static void setMergeCount(Context context, int count){
        // Uses the MERGE_NUMBER key and commits synchronously like every other setter.
        SharedPreferences.Editor editor = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE).edit();
        editor.putInt(Constants.PREFERENCES_GLOBAL_MERGE_NUMBER, count);
        editor.commit();
    }

    public synchronized static int getMergeCount(Context context){
        SharedPreferences mSP = context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
        return mSP.getInt(Constants.PREFERENCES_GLOBAL_MERGE_NUMBER, 0);
    }



}
