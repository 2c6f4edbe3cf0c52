/*
 * requestPermissions checks every permission and either calls onGranted at once or adds a headless
 * RequestFragment carrying the permissions and the callback. The fragment asks in onCreate and
 * removes itself when the result arrives. Exactly one of onGranted or onDenied is called per
 * request.
 */
package com.ixvevik.ai.smarttranslate.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

/**
 * 运行时权限申请：已全部授权时直接回调 onGranted；否则由一个不可见的 Fragment 申请，
 * 结果直接回到 callback，Activity 不需要转发 onRequestPermissionsResult
 */
public class PermissionUtils {

    public interface PermissionCallback {
        void onGranted();

        void onDenied();
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        boolean allGranted = true;
        for (String permission : permissions) {
            // The loop does not stop at the first missing permission; if any is missing, the whole
            // array goes to the prompt, including permissions already granted.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
            }
        }
        if (allGranted) {
            callback.onGranted();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitAllowingStateLoss lets this run after onSaveInstanceState without throwing; the
        // fragment is added without a view.
        activity.getFragmentManager().beginTransaction().add(fragment, "PermissionUtils").commitAllowingStateLoss();
    }

    public static class RequestFragment extends Fragment {

        private String[] permissions;
        private PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true); //旋转屏幕时保留 callback
            // The request code is fixed at 1 because each fragment handles a single request.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    callback.onDenied();
                    return;
                }
            }
            // An empty result array, which Android delivers when the request is interrupted,
            // counts as a denial.
            if (grantResults.length > 0) {
                callback.onGranted();
            } else {
                callback.onDenied();
            }
        }
    }
}
