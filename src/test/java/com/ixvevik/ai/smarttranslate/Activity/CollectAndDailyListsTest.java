/*
 * Robolectric tests that save rows into the local store through StudyEnListActivityTest's `save`,
 * open a list screen, let its query finish with `TestSupport.idle()`, and read the rendered rows.
 * The collection screen filters by the session's user name, so that must be set before the screen
 * is built.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static com.ixvevik.ai.smarttranslate.Activity.StudyEnListActivityTest.rowText;
import static com.ixvevik.ai.smarttranslate.Activity.StudyEnListActivityTest.save;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.TxEnDay;
import com.ixvevik.ai.smarttranslate.bmobObject.UserCollectList;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The user's collected words (only theirs, newest first) and the daily-English items. */
@RunWith(RobolectricTestRunner.class)
public class CollectAndDailyListsTest {

    /**
     * Builds and stores one collected word owned by the given user name.
     */
    private static void collect(String user, String content) {
        UserCollectList row = new UserCollectList();
        row.setUsername(user);
        row.setContent(content);
        save(row);
    }

    @Test
    public void theCollectionShowsOnlyTheUsersOwnWords() {
        collect("tom", "cat");
        collect("ann", "dog");
        collect("tom", "red");
        // The session's user name decides whose words the screen asks for.
        UserSession.setUserName(RuntimeEnvironment.getApplication(), "tom");
        MyCollectWordsActivity screen = Robolectric.buildActivity(MyCollectWordsActivity.class).setup().get();
        // Idling lets the asynchronous query deliver its rows before the adapter is inspected.
        TestSupport.idle();
        ListView list = screen.findViewById(R.id.lv_collect_list);
        assertEquals(2, list.getAdapter().getCount());
        // "red" was saved after "cat", so it comes first; ann's "dog" is left out, which leaves
        // two rows.
        assertEquals("red", rowText(list, 0));
        assertEquals("cat", rowText(list, 1));
    }

    @Test
    public void theDailyEnglishListShowsTitleAndContent() {
        TxEnDay day = new TxEnDay();
        day.setTitle("Every day is a new beginning.");
        day.setContent("每一天都是新的开始。");
        save(day);
        TxEnListsActivity screen = Robolectric.buildActivity(TxEnListsActivity.class).setup().get();
        TestSupport.idle();
        ListView list = screen.findViewById(R.id.lv_story_list);
        assertEquals(1, list.getAdapter().getCount());
        // Passing no convertView makes the adapter inflate a fresh row, so both fields are read
        // from this item alone.
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Every day is a new beginning.", ((TextView) row.findViewById(R.id.story_title)).getText().toString());
        assertEquals("每一天都是新的开始。", ((TextView) row.findViewById(R.id.story_content)).getText().toString());
    }
}
