/*
 * Checks, under Robolectric, how the WeChat pay entry activity handles a PayResp. Before each test
 * a non-member user row is saved to the Bmob store, and its objectId is kept in UserSession.
 * deliver then hands onResp a chosen errCode and reads the row back. Saves and queries post their
 * callbacks to the main looper, so the looper is idled after each step before anything is read. A
 * paid result must set membership in the row and in UserSession, broadcast the errCode and finish
 * the activity; a failed one must leave membership false.
 */
package com.ixvevik.ai.smarttranslate.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixvevik.ai.smarttranslate.bmobObject.UserInfo;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.QueryListener;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * deliver's query callback fills this with the stored row; it stays null if that callback
     * never runs, and the asserts then throw.
     */
    private final UserInfo[] row = new UserInfo[1];

    @Before
    public void logIn() {
        UserInfo user = new UserInfo();
        user.setUsername("alice");
        user.setMember(false);
        user.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                UserSession.setUserObjectId(app, objectId);
            }
        });
        // Runs the posted save callback now; without this, UserSession would not yet hold the
        // objectId when deliver reads it.
        shadowOf(Looper.getMainLooper()).idle();
        UserSession.setUserName(app, "alice");
    }

    // WeChat hands its answer to the entry activity, as the WeChat app does after paying
    private WXPayEntryActivity deliver(int errCode) {
        WXPayEntryActivity activity = Robolectric.setupActivity(WXPayEntryActivity.class);
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        activity.onResp(resp);
        shadowOf(Looper.getMainLooper()).idle();
        new BmobQuery<UserInfo>().getObject(UserSession.getUserObjectId(app), new QueryListener<UserInfo>() {
            @Override
            public void done(UserInfo userInfo, BmobException e) {
                row[0] = userInfo;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the newest broadcast; with none sent, get(-1) throws.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void aPaidResultMakesTheUserAMemberAndTellsTheWaitingScreens() {
        WXPayEntryActivity activity = deliver(0);
        assertTrue(row[0].isMember());
        assertTrue(UserSession.isMember(app));
        assertEquals("com.ixvevik.ai.smarttranslate.weixinpay", lastBroadcast().getAction());
        // The default -1 is not the expected 0, so a missing extra fails this check; the failure
        // test uses default 0 for the same reason.
        assertEquals(0, lastBroadcast().getIntExtra("errCode", -1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedPaymentChangesNothing() {
        deliver(-1);
        assertFalse(row[0].isMember());
        assertFalse(UserSession.isMember(app));
        assertEquals(-1, lastBroadcast().getIntExtra("errCode", 0));
    }
}
