// Stand-in for the Pangle (ByteDance) ad SDK (not served): dislike callbacks. Older SDK releases
// call onSelected(int, String) and onRefuse(), newer ones onShow() and onSelected(int, String,
// boolean); all are defaults so that either form compiles. Blank ads are never disliked.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {

        void onCancel();

        default void onSelected(int position, String value) {
        }

        default void onRefuse() {
        }

        default void onShow() {
        }

        default void onSelected(int position, String value, boolean enforce) {
        }
    }
}
