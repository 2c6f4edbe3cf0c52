// Stand-in for the Huawei Ads SDK (not served): told when the user dislikes a native ad (never here).
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {

    void onAdDisliked();
}
