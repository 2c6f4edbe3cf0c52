/*
 * Tests the study hub StudyEnActivity. The level3 entry opens StudyEnListActivity, which lists the
 * HighWordClass rows saved through Bmob. The collection entry opens MyCollectWordsActivity when a
 * user object id is in the session; otherwise it shows a toast and goes to LoginActivity. The back
 * key shows an exit popup rather than closing the hub.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.HighWordClass;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/** The study hub: its entries open the word lists and, once logged in, the collected words. */
@RunWith(RobolectricTestRunner.class)
public class StudyEnActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void entriesOpenTheWordListsAndTheCollection() {
        // Saves one class so the list opened from the level3 entry has exactly one row to show;
        // the save result is ignored.
        HighWordClass row = new HighWordClass();
        row.setWordClass("动物");
        row.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
        // A user object id in the session counts as logged in for the collection entry; the login
        // test leaves it unset.
        UserSession.setUserObjectId(context, "u1");
        StudyEnActivity hub = Robolectric.buildActivity(StudyEnActivity.class).setup().get();

        hub.findViewById(R.id.level3_layout).performClick();
        Intent toList = shadowOf(hub).getNextStartedActivity();
        assertEquals(StudyEnListActivity.class.getName(), toList.getComponent().getClassName());
        // The list screen is built from the Intent the hub started, so the extras the hub set
        // decide which classes it loads.
        StudyEnListActivity list = Robolectric.buildActivity(StudyEnListActivity.class, toList).setup().get();
        TestSupport.idle();
        ListView rows = list.findViewById(R.id.word_list_view);
        assertEquals(1, rows.getAdapter().getCount());
        // Builds the first row through the adapter, which does not depend on the list having been
        // laid out.
        TextView first = rows.getAdapter().getView(0, null, rows).findViewById(R.id.word_list_item_text);
        assertEquals("动物", first.getText().toString());

        hub.findViewById(R.id.my_collect_layout).performClick();
        assertEquals(MyCollectWordsActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theCollectionNeedsALogin() {
        StudyEnActivity hub = Robolectric.buildActivity(StudyEnActivity.class).setup().get();
        hub.findViewById(R.id.my_collect_layout).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitPopupOnScreenAndExitLeaves() {
        StudyEnActivity hub = Robolectric.buildActivity(StudyEnActivity.class).setup().get();
        // onKeyDown returns true for back, which consumes the key, so the hub stays open and shows
        // the popup instead.
        assertTrue(hub.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertFalse(hub.isFinishing());
        popup.getContentView().findViewById(R.id.exit_btn).performClick();
        // The exit button in the popup is what finishes the hub.
        assertTrue(hub.isFinishing());
    }
}
