/*
 * Drives MainActivity under Robolectric against the local ReplacementServer and checks the home
 * screen's banner, its tiles and where they lead, picture picking into the batch and PDF flows,
 * the login gate, membership purchase, the reward video and the exit popup. Every test starts the
 * server, then builds and idles the activity through start(). The save and query helpers block
 * until their Bmob callbacks arrive. Private popups and ads are read by reflection through
 * field(). Session state goes through UserSession; where it is set before start() it matters,
 * because start() refreshes the session from the stored user row.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.Activity.StudyActivity.FangYanTranslateActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.AliPayInfo;
import com.ixvevik.ai.smarttranslate.bmobObject.UserInfo;
import com.ixvevik.ai.smarttranslate.preference.UserSession;
import com.ixvevik.ai.smarttranslate.server.ReplacementServer;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

/** The home screen's jobs, through MainActivity as the app starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Application context shared by UserSession, picture generation and the external files lookup,
     * so session state set here is the state the activity reads.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before each test because start() already sends requests during setup, and those need
     * the server to be listening.
     */
    @Before
    public void startServer() throws Exception {
        ReplacementServer.start();
    }

    /**
     * setup() takes the activity through create, start and resume. The idle afterwards lets work
     * posted during startup, such as the banner load and the session refresh, run before a test
     * inspects views.
     */
    private MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.idle();
        return main;
    }

    /**
     * Looks only at fields declared on MainActivity itself, not on a superclass. A renamed field
     * makes this throw NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = MainActivity.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so successive calls walk through
     * started screens in order. It returns null once nothing new was started, which lets each
     * click be checked on its own.
     */
    private static String opened(MainActivity main) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /**
     * The save is asynchronous, so the id is captured in the callback and the wait polls for it. A
     * failed save leaves the id null, so this method never returns null; the test stops at the
     * wait instead.
     */
    private static String save(BmobObject row) throws Exception {
        AtomicReference<String> id = new AtomicReference<>();
        row.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
                id.set(objectId);
            }
        });
        TestSupport.waitUntil("the saved row", () -> id.get() != null);
        return id.get();
    }

    /**
     * The password is fixed. The member flag is what the membership and refresh tests later
     * compare against.
     */
    private static String saveUser(String name, boolean member) throws Exception {
        UserInfo user = new UserInfo();
        user.setUsername(name);
        user.setPassword("12345678");
        user.setMember(member);
        return save(user);
    }

    /**
     * Returns the first row matching the name. An empty result throws IndexOutOfBoundsException,
     * and a null list keeps the wait going.
     */
    private UserInfo userRow(String name) throws Exception {
        AtomicReference<List<UserInfo>> rows = new AtomicReference<>();
        BmobQuery<UserInfo> query = new BmobQuery<>();
        query.addWhereEqualTo("username", name);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                rows.set(list);
            }
        });
        TestSupport.waitUntil("the user query", () -> rows.get() != null);
        return rows.get().get(0);
    }

    private void grantPickPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @Test
    public void homeScreenShowsBannerTitlesTilesAndBlankAds() {
        // The banner rotates, so one snapshot shows only one page. Four reads, with the main
        // looper advanced 3000 ms between them, collect the titles of several pages.
        MainActivity main = start();
        Banner banner = main.findViewById(R.id.banner);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            titles.add(textsIn(banner));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        }
        assertTrue(titles.toString(), titles.toString().contains("全国各地方言学习"));
        assertTrue(titles.toString(), titles.toString().contains("文字识别云保存"));
        assertEquals("通用文字识别", textsIn(main.findViewById(R.id.ocr_general_layout)));
        // Each ad container holds exactly one child, which shows that an ad view was added even
        // though it carries no content.
        for (int id : new int[]{R.id.feed_ad_container1, R.id.feed_ad_container2, R.id.native_ad_container1, R.id.native_ad_container2}) {
            assertEquals(1, ((ViewGroup) main.findViewById(id)).getChildCount());
        }
    }

    /**
     * Gathers the text of visible TextViews depth-first. Hidden TextViews, and views that are
     * neither TextViews nor ViewGroups, add nothing. isShown also checks every ancestor, so text
     * inside a hidden banner page is skipped.
     */
    private static String textsIn(View view) {
        if (view instanceof TextView) {
            return view.isShown() ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(textsIn(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void batchTileHandsSeveralPickedPicturesToTheBatchScreen() throws Exception {
        MainActivity main = start();
        String first = TestSupport.pictureOf(app, "one", "ONE");
        String second = TestSupport.pictureOf(app, "two", "TWO");
        main.findViewById(R.id.batch_image_layout).performClick();
        // Answers the image picker with both generated pictures. The batch screen is opened
        // asynchronously, so the test peeks until an intent appears.
        TestSupport.pickImages(main, first, second);
        TestSupport.waitUntil("the batch screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent batch = shadowOf(main).getNextStartedActivity();
        assertEquals(BatchTranslateActivity.class.getName(), batch.getComponent().getClassName());
        // The extra is a serializable list of file paths. Each file must be non-empty, which shows
        // the pictures were really written out, not just named.
        List<?> paths = (List<?>) batch.getExtras().getSerializable("IMAGE_BATCH_PATH");
        assertEquals(2, paths.size());
        for (Object path : paths) {
            assertTrue(new File((String) path).length() > 0);
        }
    }

    @Test
    public void imagesToPdfTileWritesOnePageAPictureAndSaysWhere() throws Exception {
        MainActivity main = start();
        String first = TestSupport.pictureOf(app, "one", "ONE");
        String second = TestSupport.pictureOf(app, "two", "TWO");
        main.findViewById(R.id.batch_ocr_layout).performClick();
        TestSupport.pickImages(main, first, second);
        // ProgressDialog extends AlertDialog. Without the instanceof check, the loading dialog
        // would end the wait before the saved-location alert appears.
        TestSupport.waitUntil("the saved alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(alert).getMessage().toString().contains("Documents/MTTPDFFile"));
        File[] pdfs = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "MTTPDFFile").listFiles();
        assertEquals(1, pdfs.length);
        // ISO-8859-1 maps every byte to one char, so the binary parts of the PDF cannot break the
        // text search that follows.
        String pdf = new String(Files.readAllBytes(pdfs[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF"));
        // /Count 2 in the page tree means two pages, one for each picked picture.
        assertTrue(pdf.contains("/Count 2"));
    }

    @Test
    public void featureTilesOpenTheirScreensAndRecordsNeedALogin() {
        MainActivity main = start();
        // tiles and screens are parallel arrays. Each click must start exactly the screen at the
        // same index. The record tile maps to the login screen because no user name is set yet.
        int[] tiles = {R.id.abroad_translate_layout, R.id.voice_translate_layout, R.id.text_to_pdf_layout,
                R.id.dialect_translate_layout, R.id.tx_en_layout, R.id.translate_record_layout};
        Class<?>[] screens = {AbroadTranslateActivity.class, VoiceTranslateActivity.class, TextPreToPDFActivity.class,
                FangYanTranslateActivity.class, TxEnListsActivity.class, LoginActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            main.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), opened(main));
        }
        // With a user name in the session, the same record tile now opens the record list instead
        // of login.
        UserSession.setUserName(app, "alice");
        main.findViewById(R.id.translate_record_layout).performClick();
        assertEquals(TranslateRecordListActivity.class.getName(), opened(main));
    }

    @Test
    public void memberBenefitsNeedALogin() {
        MainActivity main = start();
        // With no user name the member tile goes to login; after one is set, it opens the benefits
        // screen.
        main.findViewById(R.id.member_layout).performClick();
        assertEquals(LoginActivity.class.getName(), opened(main));
        UserSession.setUserName(app, "alice");
        main.findViewById(R.id.member_layout).performClick();
        assertEquals(MemberTreatmentActivity.class.getName(), opened(main));
    }

    /**
     * Generates a 2048-bit RSA pair and writes the private key, Base64-encoded from its PKCS#8
     * bytes, into the one-element out array. The pair is returned so the caller can verify
     * signatures with the public key.
     */
    private static KeyPair aliPayKey(String[] privateKeyOut) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair pair = generator.generateKeyPair();
        privateKeyOut[0] = Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded());
        return pair;
    }

    /**
     * Stores the private key as an AliPayInfo row, which is where the app reads the key it signs
     * orders with.
     */
    private static void saveAliPayKey(String privateKey) throws Exception {
        AliPayInfo info = new AliPayInfo();
        info.setRSA_PRIVATE(privateKey);
        save(info);
    }

    @Test
    public void buyingMembershipWithAlipayOrWeChatEndsUnpaid() throws Exception {
        String[] privateKey = new String[1];
        KeyPair key = aliPayKey(privateKey);
        saveAliPayKey(privateKey[0]);
        String id = saveUser("alice", false);
        UserSession.setUserName(app, "alice");
        UserSession.setUserObjectId(app, id);
        MainActivity main = start();

        // Captured so the wait below can tell a new order from one left by an earlier test. The !=
        // compares references, so any newly built order string counts as new.
        String earlierOrder = PayTask.getLastOrderInfoForTest();
        main.findViewById(R.id.menu_layout).performClick();
        PopupWindow vip = (PopupWindow) field(main, "vipPopup");
        assertTrue(vip.isShowing());
        vip.getContentView().findViewById(R.id.alipay_layout).performClick();
        // Choosing a payment method closes the VIP popup before the order is built.
        assertFalse(vip.isShowing());
        TestSupport.waitUntil("the Alipay order", () -> PayTask.getLastOrderInfoForTest() != earlierOrder);
        String order = PayTask.getLastOrderInfoForTest();
        // Rebuilds the signed content: every pair before &sign=, URL-decoded and re-joined with &.
        // For example, "biz=a%20b&app_id=1&sign=S" becomes "biz=a b&app_id=1". split("=", 2) keeps
        // any '=' inside a value.
        int at = order.indexOf("&sign=");
        StringBuilder signed = new StringBuilder();
        for (String pair : order.substring(0, at).split("&")) {
            String[] kv = pair.split("=", 2);
            signed.append(signed.length() == 0 ? "" : "&").append(kv[0]).append('=').append(URLDecoder.decode(kv[1], "UTF-8"));
        }
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(key.getPublic());
        verifier.update(signed.toString().getBytes(StandardCharsets.UTF_8));
        // The signature starts 6 characters after "&sign=" begins. It is URL-decoded, then
        // Base64-decoded, and must verify against the saved key's public half.
        assertTrue(verifier.verify(Base64.getDecoder().decode(URLDecoder.decode(order.substring(at + 6), "UTF-8"))));

        // The menu click reopens the same popup object, so its WeChat button can be pressed.
        main.findViewById(R.id.menu_layout).performClick();
        vip.getContentView().findViewById(R.id.wechat_layout).performClick();
        // The WeChat path gives no signal to wait on. The sleep and idle give any background work
        // time to finish before the test checks that neither the session nor the stored row became
        // a member.
        Thread.sleep(500);
        TestSupport.idle();
        assertFalse(UserSession.isMember(app));
        assertFalse(userRow("alice").isMember());
    }

    @Test
    public void aPaidAlipayOrderMakesTheUserAMember() throws Exception {
        String[] privateKey = new String[1];
        aliPayKey(privateKey);
        saveAliPayKey(privateKey[0]);
        String id = saveUser("alice", false);
        UserSession.setUserName(app, "alice");
        UserSession.setUserObjectId(app, id);
        MainActivity main = start();
        Map<String, String> paid = new HashMap<>();
        // A queued result with this status is what the test's name calls a paid order. PayTask
        // returns it for the next payment.
        paid.put("resultStatus", "9000");
        PayTask.setNextResultForTest(paid);

        main.findViewById(R.id.menu_layout).performClick();
        ((PopupWindow) field(main, "vipPopup")).getContentView().findViewById(R.id.alipay_layout).performClick();
        // Membership is set from the payment callback, so the test waits for the session flag and
        // then checks the stored row too.
        TestSupport.waitUntil("membership", () -> UserSession.isMember(app));
        assertTrue(userRow("alice").isMember());
    }

    @Test
    public void rewardVideoEntryShowsTheRewardAd() throws Exception {
        MainActivity main = start();
        // The ad is loaded during start. Showing it flips isAdEnable to false, which is the sign
        // the tap played it.
        KsRewardVideoAd ad = (KsRewardVideoAd) field(main, "ksRewardVideoAd");
        assertTrue(ad.isAdEnable());
        main.findViewById(R.id.reward_video_layout).performClick();
        assertFalse(ad.isAdEnable());
    }

    @Test
    public void backShowsTheExitPopupWhoseButtonsCancelOrLeave() throws Exception {
        MainActivity main = start();
        PopupWindow exit = (PopupWindow) field(main, "exitPopup");
        // Back is sent straight to onKeyDown, so the test goes through the activity's own key
        // handling.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(exit.isShowing());
        exit.getContentView().findViewById(R.id.exit_cancel_button).performClick();
        assertFalse(exit.isShowing());
        // Cancel only closes the popup; the activity stays alive, so a second back press can open
        // it again.
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        exit.getContentView().findViewById(R.id.exit_confirm_button).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void startRefreshesTheStoredUsersMemberFlagAndObjectId() throws Exception {
        // The stored row is a member, but the session holds only the name. Start must query the
        // row and copy both the member flag and the objectId into the session.
        String id = saveUser("alice", true);
        UserSession.setUserName(app, "alice");
        start();
        TestSupport.waitUntil("the refreshed session", () -> UserSession.isMember(app));
        assertEquals(id, UserSession.getUserObjectId(app));
    }
}
