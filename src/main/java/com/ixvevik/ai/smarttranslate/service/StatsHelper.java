/*
 * Increments a launch counter in the shared preferences file each time init runs; apply writes
 * asynchronously, so the call does not block.
 */
package com.ixvevik.ai.smarttranslate.service;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计：记录应用启动次数
 */
public class StatsHelper {

    public static void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences("PREFERENCES_GLOBAL_NAME", Context.MODE_PRIVATE);
        sp.edit().putInt("PREFERENCES_GLOBAL_LAUNCH_COUNT", sp.getInt("PREFERENCES_GLOBAL_LAUNCH_COUNT", 0) + 1).apply();
    }
}
