/*
 * Tests the translation-record list against records saved through the Bmob SDK before each test:
 * one record for another user and 21 for the logged-in user. The list must show only that user's
 * records, newest first, in pages of 20. It must load the next page when scrolled to the end and
 * reload the first page on a pull to refresh. Tapping a row opens RecordItemActivity, whose delete
 * asks for confirmation, removes the record and finishes; deleting an unknown id reports a failure
 * and keeps the screen open.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Module.FileItem;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.bmobObject.WXUserRecord;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

@RunWith(RobolectricTestRunner.class)
public class TranslateRecordListActivityTest {

    /**
     * Saves one record for the given nick with a fixed zh-to-en pair. The listener ignores the
     * outcome. The looper is idled after each save so its callback work runs before the next save
     * starts, which keeps the save order that the newest-first checks rely on.
     */
    private static void save(String user, String content) {
        WXUserRecord record = new WXUserRecord();
        record.setWxUserNick(user);
        record.setResultContent(content);
        record.setLanguage("zh");
        record.setToLanguage("en");
        record.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The adapter holds FileItem objects, and each item's file content carries the record's result
     * text.
     */
    private static String row(ListView list, int position) {
        return ((FileItem) list.getAdapter().getItem(position)).getFileContent();
    }

    /**
     * Runs before every test. It logs in as alice, then saves bob's record first and alice's
     * records 1 to 21 in that order, so record 21 is the newest.
     */
    @Before
    public void logIn() {
        UserSession.setUserName(RuntimeEnvironment.getApplication(), "alice");
        save("bob", "not alice's");
        for (int i = 1; i <= 21; i++) {
            save("alice", "record " + i);
        }
    }

    @Test
    public void listsTheUsersRecordsNewestFirstAndLoadsMore() {
        TranslateRecordListActivity activity = Robolectric.setupActivity(TranslateRecordListActivity.class);
        idle();
        ListView list = activity.findViewById(R.id.file_listview);
        // Of the 21 records, only the first page of 20 is loaded, and the newest one, record 21,
        // is on top.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("record 21", row(list, 0));

        // Selecting position 19 brings the last loaded row into view, which must trigger the next
        // page. That page holds only the one remaining record, record 1, so the count becomes 21.
        list.setSelection(19); // scrolled to the last row
        idle();
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("record 1", row(list, 20));

        // A newer record is saved after loading. The refresh below must replace the list with a
        // fresh first page of 20 rather than append to it, so the count drops back from 21 to 20
        // and record 22 leads.
        save("alice", "record 22");
        list.setSelection(0);
        idle();
        activity.onRefresh(); // pulled down at the top
        idle();
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("record 22", row(list, 0));
    }

    @Test
    public void aTapOpensTheRecordAndADeletedRecordLeavesTheList() {
        // A controller is kept so that the list screen can be paused, stopped and later restarted,
        // as happens when the user goes to the detail screen and comes back.
        ActivityController<TranslateRecordListActivity> controller =
                Robolectric.buildActivity(TranslateRecordListActivity.class).setup();
        idle();
        ListView list = controller.get().findViewById(R.id.file_listview);
        // Row 0 is record 21. The click must start RecordItemActivity with an intent that
        // identifies that record.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RecordItemActivity.class.getName(), open.getComponent().getClassName());
        controller.pause().stop();

        // The captured intent is fed to a new RecordItemActivity, which loads the record through
        // the looper before its text is checked.
        RecordItemActivity item = Robolectric.buildActivity(RecordItemActivity.class, open).setup().get();
        idle();
        assertEquals("record 21", ((TextView) item.findViewById(R.id.translate_result_TextView)).getText().toString());
        // Delete opens a confirmation dialog. Its positive button performs the removal, and on
        // success the screen shows the toast and finishes.
        item.findViewById(R.id.delete_imageView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(item.isFinishing());

        // Returning to the list through restart and resume must reload it. With record 21 gone, 20
        // of alice's records remain, and record 20 is now the newest.
        controller.restart().resume();
        idle();
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("record 20", row(list, 0));
    }

    @Test
    public void deletingARecordThatIsGoneReportsTheFailureAndStays() {
        // The extra key is the one the list passed to the detail screen; an id with no stored
        // record makes the delete fail.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RecordItemActivity.class)
                .putExtra("TRANSLATE_RECORD_ITEM_ID", "no-such-id");
        RecordItemActivity item = Robolectric.buildActivity(RecordItemActivity.class, open).setup().get();
        idle();
        item.findViewById(R.id.delete_imageView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Only the prefix of the failure toast is fixed, so the check uses startsWith. The screen
        // must not finish.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("删除失败："));
        assertFalse(item.isFinishing());
    }
}
