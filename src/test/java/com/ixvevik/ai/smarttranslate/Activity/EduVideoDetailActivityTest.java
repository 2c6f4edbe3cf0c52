/*
 * Starts EduVideoDetailActivity with the four extras the video list sends, then reads its reply
 * list, whose position 0 is a header holding the player. The later positions are the comments of
 * that video id. Comments are stored beforehand with EduRows.save, and a comment is posted by
 * typing into the comment box and clicking send. The main looper is drained after every start or
 * click so that queries and saves have delivered their results before the assertions.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.Constants.GlobalInfo;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.Support.MyJzvdStd;
import com.ixvevik.ai.smarttranslate.bmobObject.CommentLists;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** One video: the player gets the URL and title, the video's comments show newest first, a comment can be posted. */
@RunWith(RobolectricTestRunner.class)
public class EduVideoDetailActivityTest {

    /**
     * The id v1 must equal the objectDetailId of the comments saved in the tests, or none of them
     * would show.
     */
    private EduVideoDetailActivity start() {
        Intent intent = new Intent()
                .putExtra("EDU_VIDEO_ID", "v1")
                .putExtra("EDU_VIDEO_URL", "https://video.example/第一课.mp4")
                .putExtra("EDU_TITLE", "第一课")
                .putExtra("EDU_VIDEO_IMAGE_URL", "https://video.example/第一课.jpg");
        // setup() carries the activity through create, start and resume, so its first comment
        // query is already running.
        EduVideoDetailActivity activity = Robolectric.buildActivity(EduVideoDetailActivity.class, intent).setup().get();
        // Delivers the comment query's result before the caller reads the list.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Starts a fresh activity each time, so the comment is posted after the initial load has
     * finished.
     */
    private EduVideoDetailActivity send(String comment) {
        EduVideoDetailActivity activity = start();
        ((EditText) activity.findViewById(R.id.comment_edittext)).setText(comment);
        activity.findViewById(R.id.send_button).performClick();
        // Lets the save's callback and the list refresh run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void thePlayerHasTheVideoAndItsCommentsShowNewestFirst() {
        // The middle comment belongs to v2 and must be filtered out. The two v1 comments are saved
        // first and last, so newest-first puts the last saved one at position 1.
        EduRows.save(EduRows.comment("v1", "小明", "第一条评论"), EduRows.comment("v2", "小红", "别的视频"),
                EduRows.comment("v1", "小刚", "第二条评论"));
        EduVideoDetailActivity activity = start();

        ListView list = activity.findViewById(R.id.reply_listView);
        // The player is not in the activity layout itself but in the adapter's header view at
        // position 0.
        MyJzvdStd player = list.getAdapter().getView(0, null, list).findViewById(R.id.jz_video);
        assertEquals("https://video.example/第一课.mp4", player.jzDataSource.getCurrentUrl().toString());
        assertEquals("第一课", player.titleTextView.getText().toString());
        assertEquals("第一课", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());

        assertEquals(3, list.getAdapter().getCount()); // the header and two comments
        // Position 1 holds the comment saved last among the v1 rows.
        assertEquals("小刚", EduRows.text(list, 1, R.id.name_textView));
        assertEquals("第二条评论", EduRows.text(list, 1, R.id.message_textView));
        assertEquals("第一条评论", EduRows.text(list, 2, R.id.message_textView));
        // getLatestDialog is null when no dialog was ever shown, so this line also requires that a
        // loading dialog appeared and was then closed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPostedCommentIsStoredUnderTheUserNameAndShowsFirst() {
        EduRows.save(EduRows.comment("v1", "小刚", "以前的评论"));
        // The posted comment must carry this name.
        GlobalInfo.setUserName(RuntimeEnvironment.getApplication(), "小明");
        EduVideoDetailActivity activity = send("讲得很清楚");

        ListView list = activity.findViewById(R.id.reply_listView);
        // One header, the earlier comment and the new one.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("小明", EduRows.text(list, 1, R.id.name_textView));
        assertEquals("讲得很清楚", EduRows.text(list, 1, R.id.message_textView));
        // The box is emptied after a successful post.
        assertEquals("", ((EditText) activity.findViewById(R.id.comment_edittext)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withNoUserNameTheCommentIsAGuests() {
        // No user name is set in this test, so the comment takes the guest name.
        ListView list = send("好").findViewById(R.id.reply_listView);
        assertEquals("游客", EduRows.text(list, 1, R.id.name_textView));
    }

    @Test
    public void anEmptyCommentIsRefusedWithAToast() {
        ListView list = send("").findViewById(R.id.reply_listView);
        assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
        // A count of 1 means the refused comment was neither stored nor added to the list.
        assertEquals(1, list.getAdapter().getCount()); // the header only: nothing was stored
    }

    @Test
    public void aFailedSaveKeepsTheTypedText() throws Exception {
        // The activity is started before the table is broken, so the initial load succeeds and
        // only the save of the comment fails.
        EduVideoDetailActivity activity = start();
        EduRows.breakTable(CommentLists.class);
        ((EditText) activity.findViewById(R.id.comment_edittext)).setText("讲得很清楚");
        activity.findViewById(R.id.send_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The typed text stays in the box, so the user can send again.
        assertEquals("讲得很清楚", ((EditText) activity.findViewById(R.id.comment_edittext)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
