/*
 * Robolectric tests of the points screen and the ad screens it opens. The count starts at 100, a
 * rewarded video adds 30 and an ad click adds 10. Each result is checked both in the label and in
 * GlobalInfo's stored count. The main looper is idled after each action so the reward callbacks
 * have run. FloatAdHelper is a shared singleton, so the splash test resets it first.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Constants.GlobalInfo;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Tools.FloatAdHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarnPointsActivityTest {

    private static String points(EarnPointsActivity activity) {
        return ((TextView) activity.findViewById(R.id.points_textView)).getText().toString();
    }

    @Test
    public void aWatchedRewardVideoAddsThirtyToTheHundredAtFirst() {
        // A fresh screen shows the starting 100 points.
        EarnPointsActivity activity = Robolectric.setupActivity(EarnPointsActivity.class);
        assertEquals("当前积分：100 分", points(activity));

        activity.findViewById(R.id.video_ad_btn).performClick();
        // The reward arrives through a posted callback, so the looper must be idled before the
        // count changes.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("当前积分：130 分", points(activity));
        assertEquals(130, GlobalInfo.getCurrentPoints(activity));
        assertEquals("获得30积分！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAdClickAfterAVideoAddsToTheCurrentCountNotTheCountAtResume() {
        EarnPointsActivity activity = Robolectric.setupActivity(EarnPointsActivity.class);
        activity.findViewById(R.id.video_ad_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        activity.onADClicked(); // the ad SDK reports a click on the banner
        // The click adds 10 to the 130 left by the video, giving 140. Adding it to the 100 read at
        // resume would have given 110.
        assertEquals("当前积分：140 分", points(activity));
        assertEquals(140, GlobalInfo.getCurrentPoints(activity));
    }

    @Test
    public void theSplashAdButtonOpensTheSplashScreenWhichShowsTheAdAndCloses() {
        // Clearing the singleton's splash info keeps an earlier test's ad from being reused.
        FloatAdHelper.getInstance().setSplashInfo(null, null);
        EarnPointsActivity activity = Robolectric.setupActivity(EarnPointsActivity.class);
        activity.findViewById(R.id.kaiping_ad_btn).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(KaiPingAdActivity.class.getName(), next.getComponent().getClassName());

        KaiPingAdActivity splash = Robolectric.buildActivity(KaiPingAdActivity.class, next).setup().get();
        // The splash screen puts exactly one ad view into its container.
        assertEquals(1, ((ViewGroup) splash.findViewById(R.id.splash_container)).getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        // After the ad loads it is kept in the singleton and the splash screen finishes itself.
        assertNotNull(FloatAdHelper.getInstance().getSplashAd());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void becomeAMemberOpensTheMemberPage() {
        EarnPointsActivity activity = Robolectric.setupActivity(EarnPointsActivity.class);
        activity.findViewById(R.id.goto_member_tv).performClick();
        assertEquals(MemberTreatmentActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
