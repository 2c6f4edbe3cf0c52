/*
 * Robolectric tests that drive the register and login screens by typing into their fields and
 * clicking their buttons. Each click is followed by `TestSupport.idle()` so the store's callbacks
 * and toasts have run before assertions. `rows` queries the store directly to see what
 * registration wrote. `breakUserTable` overwrites the store's UserInfo file so later reads and
 * saves fail. The agreement checkbox is checked before any other input, so each refusal test meets
 * the agreement message first and ticks the box afterwards.
 */
package com.ixvevik.ai.smarttranslate.Activity.CommonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Activity.PrivacyPolicyActivity;
import com.ixvevik.ai.smarttranslate.Activity.UserConcealActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.UserInfo;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

/** Register and log in (one hash for both), their refusals, and the policy pages they open. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void registeringStoresTheHashedPasswordAndKeepsTheUser() {
        // Registration uses the same text twice, as both password and confirmation.
        RegisterActivity screen = register("alice", "abcd1234", "abcd1234");
        List<UserInfo> rows = rows("alice");
        assertEquals(1, rows.size());
        // The stored password differs from what was typed. Logging in later with the typed text
        // still works, so login must derive the same value.
        assertNotEquals("abcd1234", rows.get(0).getPassword());
        assertFalse(rows.get(0).isMember());
        assertEquals("alice", UserSession.getUserName(screen));
        // The session keeps the store's objectId for the new row, not only the name.
        assertEquals(rows.get(0).getObjectId(), UserSession.getUserObjectId(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRegisteredMemberLogsInAndTheSessionHoldsTheRow() {
        RegisterActivity registered = register("bob", "pass5678", "pass5678");
        String objectId = rows("bob").get(0).getObjectId();
        // Only the member flag is set here, so the update changes just that field on bob's row.
        // The callback ignores the result.
        UserInfo paid = new UserInfo();
        paid.setMember(true);
        paid.update(objectId, new UpdateListener() {
            @Override
            public void done(BmobException e) {
            }
        });
        // The stored objectId is cleared, so the value checked after login can only have come from
        // the login itself.
        UserSession.setUserObjectId(registered, "");

        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen prefills the name last kept in the session by the registration.
        assertEquals("bob", text(screen, R.id.id_mc_crrcno));
        screen.findViewById(R.id.id_agree_privacy_cb).performClick();
        logIn(screen, "bob", "pass5678");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals("bob", UserSession.getUserName(screen));
        assertEquals(objectId, UserSession.getUserObjectId(screen));
        // The member flag is taken from the stored row, which the update above set.
        assertTrue(UserSession.isMember(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void registerRefusesWithItsOwnMessages() throws Exception {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The agreement is checked before the name, so a complete form is still refused until the
        // box is ticked.
        fill(screen, "dave", "abcd1234", "abcd1234");
        assertToast(screen, R.id.btn_to_register, "请先阅读并同意隐私政策！");
        screen.findViewById(R.id.checkbox_register_agree).performClick();
        fill(screen, "", "abcd1234", "abcd1234");
        assertToast(screen, R.id.btn_to_register, "用户名不能为空");
        fill(screen, "dave", "", "");
        assertToast(screen, R.id.btn_to_register, "用户密码不能为空");
        fill(screen, "dave", "abcd1234", "abcd1235");
        // A mismatch clears both password fields, as the next line checks.
        assertToast(screen, R.id.btn_to_register, "两次输入密码不一致，请重新输入");
        assertEquals("", text(screen, R.id.et_r_pwd) + text(screen, R.id.et_comfirm_psssword));
        // "abc123" has 6 characters, which falls short of the 8 required, so this is refused with
        // the length message and the fields are cleared.
        fill(screen, "dave", "abc123", "abc123");
        assertToast(screen, R.id.btn_to_register, "请输入8位密码");
        assertEquals("", text(screen, R.id.et_r_pwd) + text(screen, R.id.et_comfirm_psssword));
        // None of the refused attempts wrote a row.
        assertEquals(0, rows("dave").size());

        // With the store unreadable, a valid form reports the store's error after a fixed prefix,
        // and the screen stays open.
        breakUserTable(screen);
        fill(screen, "dave", "abcd1234", "abcd1234");
        screen.findViewById(R.id.btn_to_register).performClick();
        TestSupport.idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("注册失败："));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void loginRefusesWithItsOwnMessages() throws Exception {
        register("erin", "abcd1234", "abcd1234");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The name field already holds "erin" from the registration's session, so only the
        // password needs typing before the agreement check.
        type(screen, R.id.id_mc_password, "abcd1234");
        assertToast(screen, R.id.id_user_login_btn, "请先阅读并同意隐私政策！");
        screen.findViewById(R.id.id_agree_privacy_cb).performClick();
        type(screen, R.id.id_mc_crrcno, "");
        assertToast(screen, R.id.id_user_login_btn, "用户名不能为空");
        type(screen, R.id.id_mc_crrcno, "erin");
        type(screen, R.id.id_mc_password, "");
        assertToast(screen, R.id.id_user_login_btn, "用户密码不能为空");
        // Seven characters is too short; the refusal also empties the password field.
        type(screen, R.id.id_mc_password, "abcd123");
        assertToast(screen, R.id.id_user_login_btn, "请输入8位密码");
        assertEquals("", text(screen, R.id.id_mc_password));
        // A wrong password and an unknown user get the same message.
        logIn(screen, "erin", "abcd9999");
        assertEquals("账号或密码错误，请重试", ShadowToast.getTextOfLatestToast());
        logIn(screen, "frank", "abcd1234");
        assertEquals("账号或密码错误，请重试", ShadowToast.getTextOfLatestToast());

        breakUserTable(screen);
        logIn(screen, "erin", "abcd1234");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("登录失败："));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePolicyButtonsOpenPagesShowingThePolicyText() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.id_user_policy_button).performClick();
        assertPolicyShown(PrivacyPolicyActivity.class, shadowOf(login).getNextStartedActivity());
        login.findViewById(R.id.id_note_conceal_cn).performClick();
        assertPolicyShown(UserConcealActivity.class, shadowOf(login).getNextStartedActivity());

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.btn_privacy_r).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        register.findViewById(R.id.btn_user_agreement_r).performClick();
        assertEquals(UserConcealActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The page is built from the exact intent that was started, so any extras it carries reach it.
     * Both login policy buttons are checked for the same policy text.
     */
    private static void assertPolicyShown(Class<? extends Activity> page, Intent started) {
        assertEquals(page.getName(), started.getComponent().getClassName());
        Activity shown = Robolectric.buildActivity(page, started).setup().get();
        String policy = text(shown, R.id.policy_text);
        assertTrue(policy.startsWith("隐私政策"));
        assertTrue(policy.contains("我们不会出售您的个人信息"));
    }

    /**
     * Ticks the agreement first, so the form gets past the agreement check to the name and
     * password checks.
     */
    private static RegisterActivity register(String name, String password, String again) {
        RegisterActivity screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        screen.findViewById(R.id.checkbox_register_agree).performClick();
        fill(screen, name, password, again);
        screen.findViewById(R.id.btn_to_register).performClick();
        // Lets the store's save callback run before the caller inspects the session or the screen.
        TestSupport.idle();
        return screen;
    }

    private static void fill(RegisterActivity screen, String name, String password, String again) {
        type(screen, R.id.et_r_username, name);
        type(screen, R.id.et_r_pwd, password);
        type(screen, R.id.et_comfirm_psssword, again);
    }

    private static void logIn(LoginActivity screen, String name, String password) {
        type(screen, R.id.id_mc_crrcno, name);
        type(screen, R.id.id_mc_password, password);
        screen.findViewById(R.id.id_user_login_btn).performClick();
        TestSupport.idle();
    }

    private static void assertToast(Activity screen, int button, String message) {
        screen.findViewById(button).performClick();
        TestSupport.idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    /**
     * `setText` replaces whatever the field held, so an empty string clears it.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The UserInfo rows under this name, as the store holds them. */
    private static List<UserInfo> rows(String name) {
        // The callback fills this list, and idling before the return makes sure it has run.
        final List<UserInfo> found = new ArrayList<>();
        BmobQuery<UserInfo> query = new BmobQuery<UserInfo>();
        query.addWhereEqualTo("username", name);
        query.findObjects(new FindListener<UserInfo>() {
            @Override
            public void done(List<UserInfo> list, BmobException e) {
                found.addAll(list);
            }
        });
        TestSupport.idle();
        return found;
    }

    /** The store can no longer be read, so every query and save reports an error. */
    private static void breakUserTable(Activity screen) throws Exception {
        // The file lives under the app's files directory. The parent folders are created in case
        // nothing has been stored yet.
        File table = new File(screen.getFilesDir(), "bmob/UserInfo.json");
        table.getParentFile().mkdirs();
        Files.write(table.toPath(), "not a table".getBytes(StandardCharsets.UTF_8));
    }
}
