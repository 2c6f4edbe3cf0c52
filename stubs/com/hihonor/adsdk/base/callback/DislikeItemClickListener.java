// Stand-in for the Honor Ads SDK (not served): dislike-dialog events (the stand-in shows none).
package com.hihonor.adsdk.base.callback;

import android.view.View;

import com.hihonor.adsdk.base.bean.DislikeInfo;

public interface DislikeItemClickListener {

    void onShow();

    void onFeedItemClick(int position, DislikeInfo data, View dislikeView);

    void onCancel();
}
