/*
 * Saves videos of two classes, starts EduVideoListsActivity for one class through the EDU_CLASS
 * extra, checks the title and rows, then taps a row. The intent that the tap starts is read
 * through Robolectric's shadow and must carry the tapped video's id, URLs and title.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.bmobObject.EduVideoContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The videos of one class, in the order they were added; a tap opens the video with its four extras. */
@RunWith(RobolectricTestRunner.class)
public class EduVideoListsActivityTest {

    @Test
    public void theVideosOfTheClassShowAndATapOpensTheVideo() {
        // Kept so that its objectId, filled in by saving, can be compared with the EDU_VIDEO_ID
        // extra.
        EduVideoContent second = EduRows.video("英语入门", "第二课");
        // The 数学 video is saved between the two wanted ones and must not appear. The other two
        // keep their save order.
        EduRows.save(EduRows.video("英语入门", "第一课"), EduRows.video("数学", "第一讲"), second);
        Intent intent = new Intent().putExtra("EDU_CLASS", "英语入门");
        EduVideoListsActivity activity = Robolectric.buildActivity(EduVideoListsActivity.class, intent).setup().get();
        // Delivers the video query's result before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.findViewById(R.id.listView);
        assertEquals("英语入门", activity.getTitle().toString());
        // Two rows: the video of the other class is left out.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("第一课", EduRows.text(list, 0, R.id.video_title_TextView));
        assertEquals("第二课", EduRows.text(list, 1, R.id.video_title_TextView));

        // Position 1 is the second video, whose values all four extras must carry.
        EduRows.tap(list, 1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EduVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(second.getObjectId(), next.getStringExtra("EDU_VIDEO_ID"));
        assertEquals("https://video.example/第二课.mp4", next.getStringExtra("EDU_VIDEO_URL"));
        assertEquals("第二课", next.getStringExtra("EDU_TITLE"));
        assertEquals("https://video.example/第二课.jpg", next.getStringExtra("EDU_VIDEO_IMAGE_URL"));
    }
}
