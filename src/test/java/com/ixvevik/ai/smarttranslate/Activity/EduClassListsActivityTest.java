/*
 * Robolectric tests of the class list. Classes are saved in numbered order, so the highest number
 * is the newest. The tests call `onLoadMore` and `onRefresh` directly and idle the main looper so
 * each page query finishes before the adapter is read. Paging state lives in the activity, so a
 * refresh must reset it for the next load more to continue from the new first page.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.bmobObject.EduVideoType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The class list: newest first, 20 at a time, refresh and load more; a tap opens that class's videos. */
@RunWith(RobolectricTestRunner.class)
public class EduClassListsActivityTest {

    /**
     * Saves classes 1 to 25 in order, so 课程25 is the newest and tops the list.
     */
    private EduClassListsActivity start() {
        for (int i = 1; i <= 25; i++) {
            EduRows.save(EduRows.eduClass("课程" + i));
        }
        EduClassListsActivity activity = Robolectric.buildActivity(EduClassListsActivity.class).setup().get();
        // The first page loads asynchronously; idling lets it arrive.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void classesShowNewestFirstTwentyAtATimeAndATapOpensTheirVideos() {
        EduClassListsActivity activity = start();
        ListView list = activity.findViewById(R.id.listView);
        // Only the first 20 of 25 show, from 课程25 down to 课程6 at index 19.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("课程25", EduRows.text(list, 0, R.id.class_name_TextView));
        assertEquals("课程25的简介", EduRows.text(list, 0, R.id.class_describe_TextView));
        assertEquals("课程6", EduRows.text(list, 19, R.id.class_name_TextView));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The second page holds the remaining 5, added after the first: 课程5 at index 20 through
        // 课程1 at index 24.
        activity.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("课程5", EduRows.text(list, 20, R.id.class_name_TextView));
        assertEquals("课程1", EduRows.text(list, 24, R.id.class_name_TextView));

        // Row 1 is 课程24, and its name is passed on as the EDU_CLASS extra.
        EduRows.tap(list, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EduVideoListsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("课程24", next.getStringExtra("EDU_CLASS"));
    }

    @Test
    public void aRecycledRowOfAClassWithoutAPictureShowsNone() {
        EduVideoType withPicture = EduRows.eduClass("有图");
        withPicture.setHead_url("https://video.example/class.jpg");
        // 有图 is saved last, so it is the newest and sits at index 0.
        EduRows.save(EduRows.eduClass("无图"), withPicture);
        EduClassListsActivity activity = Robolectric.buildActivity(EduClassListsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.listView);

        View row = list.getAdapter().getView(0, null, list);
        ImageView picture = row.findViewById(R.id.class_image_iv);
        assertNotNull(picture.getDrawable()); // the placeholder while 有图's picture loads
        // Reusing 有图's row for a class without a picture must clear the image. Otherwise the
        // previous placeholder would stay.
        list.getAdapter().getView(1, row, list); // the list reuses the row for 无图
        assertNull(picture.getDrawable());
    }

    @Test
    public void aRefreshReplacesTheListWithTheNewestPage() {
        EduClassListsActivity activity = start();
        ListView list = activity.findViewById(R.id.listView);
        activity.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        // A 26th class is saved after two pages are already shown.
        EduRows.save(EduRows.eduClass("课程26"));

        activity.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // A refresh drops the 25 loaded rows and shows a single page again, newest first.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("课程26", EduRows.text(list, 0, R.id.class_name_TextView));

        // the page count starts again: the next load more brings rows 21..26
        activity.onLoadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26, list.getAdapter().getCount());
        // The new first page runs from 课程26 to 课程7, so the next page starts at 课程6 and the list
        // grows to 26.
        assertEquals("课程6", EduRows.text(list, 20, R.id.class_name_TextView));
    }

    @Test
    public void aFailedRefreshKeepsTheRowsOnScreen() throws Exception {
        EduClassListsActivity activity = start();
        ListView list = activity.findViewById(R.id.listView);
        // The class table is made unreadable, so the refresh's query fails.
        EduRows.breakTable(EduVideoType.class);

        activity.onRefresh();
        shadowOf(Looper.getMainLooper()).idle();
        // A failed refresh leaves the first page on screen and still closes the loading dialog.
        assertEquals(20, list.getAdapter().getCount());
        assertEquals("课程25", EduRows.text(list, 0, R.id.class_name_TextView));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
