/*
 * Checks that PointRuleActivity shows its four rule texts, that a banner ad click adds the points
 * rule one promises, and that rule four opens EarnPointsActivity.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Constants.GlobalInfo;
import com.ixvevik.ai.smarttranslate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointRuleActivityTest {

    /**
     * Reads the displayed text of the TextView with this id.
     */
    private static String text(PointRuleActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheFourRules() {
        PointRuleActivity activity = Robolectric.setupActivity(PointRuleActivity.class);
        assertEquals("1.每次单击APP内横幅广告都可以获取积分：10 积分", text(activity, R.id.tips1_tv));
        assertEquals("2.完成‘赚积分’里面的任务获取积分", text(activity, R.id.tips2_tv));
        assertEquals("3.当剩余积分大于 200 积分时，可以屏蔽弹出广告", text(activity, R.id.tips3_tv));
        assertEquals("4.去赚积分", text(activity, R.id.tips4_tv));
    }

    @Test
    public void aBannerClickGivesWhatRuleOneSays() {
        PointRuleActivity activity = Robolectric.setupActivity(PointRuleActivity.class);
        activity.onADClicked(); // the ad SDK reports a click on the banner
        // The expected 110 takes the balance in a fresh test as 100, so the click must have added
        // the 10 that rule one states.
        assertEquals(110, GlobalInfo.getCurrentPoints(activity));
    }

    @Test
    public void ruleFourOpensEarnPoints() {
        PointRuleActivity activity = Robolectric.setupActivity(PointRuleActivity.class);
        // Rule four's text is itself clickable and starts the earn-points screen.
        activity.findViewById(R.id.tips4_tv).performClick();
        assertEquals(EarnPointsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
