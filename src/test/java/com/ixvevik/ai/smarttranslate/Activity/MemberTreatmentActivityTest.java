/*
 * Checks MemberTreatmentActivity's WeChat Pay button with and without a login. In the logged-in
 * case every outgoing connection goes through a recording ProxySelector that refuses it, so the
 * test sees where the order was sent and that nothing was paid. The selector that was in place is
 * restored after each test.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class MemberTreatmentActivityTest {

    /**
     * Captured when the test object is built, before any test replaces the default.
     */
    private final ProxySelector system = ProxySelector.getDefault();

    @After
    public void restoreNetwork() {
        ProxySelector.setDefault(system);
    }

    @Test
    public void aLoggedInPurchaseGoesToWeChatPayAndEndsUnpaid() throws Exception {
        // no network here: note where the order goes and let the connection fail
        final List<URI> asked = new CopyOnWriteArrayList<>();
        // select records the URI before throwing, so the wait below sees the request even though
        // no connection is ever opened. connectFailed has nothing to record.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri);
                throw new IllegalStateException("no network in tests");
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        MemberTreatmentActivity activity = Robolectric.setupActivity(MemberTreatmentActivity.class);
        UserSession.setUserName(activity, "alice");

        activity.findViewById(R.id.wechat_pay_btn).performClick();
        // The order is sent off the main thread, so the test polls until the selector has been
        // asked.
        TestSupport.waitUntil("the order reaches WeChat Pay", () -> !asked.isEmpty());

        assertEquals("https://api.mch.weixin.qq.com/pay/unifiedorder", asked.get(0).toString());
        // A failed order leaves the session non-member and starts no other screen.
        assertFalse(UserSession.isMember(activity));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutLoginThePurchaseAsksToLogInFirst() {
        MemberTreatmentActivity activity = Robolectric.setupActivity(MemberTreatmentActivity.class);
        // No user name is set here, so the click shows the login toast and opens the login screen.
        activity.findViewById(R.id.wechat_pay_btn).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
