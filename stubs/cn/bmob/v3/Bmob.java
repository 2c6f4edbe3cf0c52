// Small replacement for the Bmob backend SDK (not served; its cloud can't be had): initialize()
// keeps the application context, under whose files dir BmobObject/BmobQuery keep their tables.
package cn.bmob.v3;

import android.content.Context;

public class Bmob {
    private static Context sContext;

    /**
     * appKey is ignored here, unlike Bmob, which uses it to find the app.
     */
    public static void initialize(Context context, String appKey) {
        sContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return sContext;
    }
}
