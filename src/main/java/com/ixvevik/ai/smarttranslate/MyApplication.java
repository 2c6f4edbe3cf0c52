package com.ixvevik.ai.smarttranslate;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口：保存全局 Context，供没有 Context 参数的工具方法使用。
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
