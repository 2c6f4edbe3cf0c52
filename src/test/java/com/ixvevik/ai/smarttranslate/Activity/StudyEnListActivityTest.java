/*
 * Tests StudyEnListActivity. For STUDY_EN_TYPE 4 it loads MiddleWordClass rows and opens
 * StudyEnWordsActivity with the tapped class and the same type. For type 1 it lists the letters A
 * to Z without a query. The helpers save and rowText are shared with StudyEnWordsActivityTest:
 * save stores a row and ignores the outcome, and rowText builds an adapter row and reads its text.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.MiddleWordClass;
import com.ixvevik.ai.smarttranslate.bmobObject.MiddleWordsByClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;

/** The word classes of one study type; a tap opens the words of that class. */
@RunWith(RobolectricTestRunner.class)
public class StudyEnListActivityTest {

    /**
     * The listener is empty; tests wait for the stored rows through later idle calls instead.
     */
    static void save(BmobObject row) {
        row.save(new SaveListener<String>() {
            @Override
            public void done(String id, BmobException e) {
            }
        });
    }

    /**
     * Builds the row view from the adapter rather than from the ListView's children, so it works
     * for positions that are not on screen.
     */
    static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.word_list_item_text)).getText().toString();
    }

    @Test
    public void listsTheClassesAndATapOpensTheirWords() {
        // Two classes with one word each, so the words screen has to filter by class to show only
        // one word.
        for (String name : new String[]{"动物", "颜色"}) {
            MiddleWordClass row = new MiddleWordClass();
            row.setWordClass(name);
            save(row);
        }
        MiddleWordsByClass cat = new MiddleWordsByClass();
        cat.setWordClass("动物");
        cat.setWord("cat");
        cat.setChinese("猫");
        save(cat);
        MiddleWordsByClass red = new MiddleWordsByClass();
        red.setWordClass("颜色");
        red.setWord("red");
        red.setChinese("红色");
        save(red);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyEnListActivity.class).putExtra("STUDY_EN_TYPE", 4);
        StudyEnListActivity screen = Robolectric.buildActivity(StudyEnListActivity.class, intent).setup().get();
        TestSupport.idle();
        ListView list = screen.findViewById(R.id.word_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("颜色", rowText(list, 1));

        // Tapping position 1 (颜色) must pass the class and type 4 on to the words screen.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent toWords = shadowOf(screen).getNextStartedActivity();
        assertEquals(StudyEnWordsActivity.class.getName(), toWords.getComponent().getClassName());
        assertEquals(4, toWords.getIntExtra("STUDY_EN_TYPE", -1));
        StudyEnWordsActivity words = Robolectric.buildActivity(StudyEnWordsActivity.class, toWords).setup().get();
        TestSupport.idle();
        ListView wordList = words.findViewById(R.id.lv_word_list);
        assertEquals(1, wordList.getAdapter().getCount());
        // A word row is the word, a blank line, then the Chinese meaning; cat from the other class
        // is absent.
        assertEquals("red\n\n红色", rowText(wordList, 0));
        // The words screen's title shows the chosen class.
        assertEquals("颜色", ((TextView) words.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void closingTheScreenWhileTheClassesLoadClosesTheLoadingDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyEnListActivity.class).putExtra("STUDY_EN_TYPE", 4);
        ActivityController<StudyEnListActivity> screen = Robolectric.buildActivity(StudyEnListActivity.class, intent).setup();
        TestSupport.idle();
        // Running one task at a time instead of idling stops the reload after the loading dialog
        // appears and before the query answers.
        screen.get().onRefresh();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the reload asks for the classes
        shadowOf(Looper.getMainLooper()).runOneTask(); // and shows the loading dialog
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // Finishing and destroying the screen while the query is still pending must dismiss the
        // dialog rather than leave it showing on a dead window.
        screen.get().finish();
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
    }

    @Test
    public void letterTypesListAToZWithoutAQuery() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyEnListActivity.class).putExtra("STUDY_EN_TYPE", 1);
        StudyEnListActivity screen = Robolectric.buildActivity(StudyEnListActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.word_list_view);
        // Type 1 needs no saved data: the adapter holds the 26 letters, with Z at position 25.
        assertEquals(26, list.getAdapter().getCount());
        assertEquals("Z", rowText(list, 25));
    }
}
