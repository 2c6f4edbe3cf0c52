/*
 * Tests StudyEnWordsActivity for STUDY_EN_TYPE 0 and the letter A. Before each test, 25
 * FourLevelWords rows for A and one for B are saved, so the screen must filter by letter and load
 * in pages. It shows 20 words, loads the other 5 when the last row is selected, and a refresh
 * starts over at 20. A tap speaks the row through TextToSpeech. A long press saves the word to the
 * user's collection, which MyCollectWordsActivity then lists. Collecting without a login leads to
 * LoginActivity.
 */
package com.ixvevik.ai.smarttranslate.Activity;

import static com.ixvevik.ai.smarttranslate.Activity.StudyEnListActivityTest.rowText;
import static com.ixvevik.ai.smarttranslate.Activity.StudyEnListActivityTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.ixvevik.ai.smarttranslate.Activity.CommonActivity.LoginActivity;
import com.ixvevik.ai.smarttranslate.R;
import com.ixvevik.ai.smarttranslate.TestSupport;
import com.ixvevik.ai.smarttranslate.bmobObject.FourLevelWords;
import com.ixvevik.ai.smarttranslate.preference.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The words of one letter, 20 at a time: a tap reads a word, a long press collects it. */
@RunWith(RobolectricTestRunner.class)
public class StudyEnWordsActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private StudyEnWordsActivity screen;
    private ListView list;

    @Before
    public void openLetterA() {
        // 25 rows are more than one page of 20, so a second page of 5 exists; the B row must never
        // appear.
        for (int i = 0; i < 25; i++) {
            FourLevelWords row = new FourLevelWords();
            row.setLetter("A");
            row.setWord("apple" + i);
            row.setVoice("[ˈæpl]");
            row.setChinese("n. 苹果");
            save(row);
        }
        FourLevelWords other = new FourLevelWords();
        other.setLetter("B");
        other.setWord("book");
        other.setVoice("[bʊk]");
        other.setChinese("n. 书");
        save(other);
        Intent intent = new Intent(context, StudyEnWordsActivity.class)
                .putExtra("STUDY_EN_TYPE", 0).putExtra("STUDY_EN_WORD", "A");
        screen = Robolectric.buildActivity(StudyEnWordsActivity.class, intent).setup().get();
        TestSupport.idle();
        list = screen.findViewById(R.id.lv_word_list);
    }

    /** Starts the device speech engine the stand-in asked for. */
    private static TextToSpeech engineReady() {
        // The activity creates its own engine. This finds the latest instance, fires onInit with
        // SUCCESS, and idles so any queued speech runs.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TestSupport.idle();
        return tts;
    }

    @Test
    public void showsTwentyWordsAndATapReadsOne() {
        assertEquals(20, list.getAdapter().getCount());
        // The word and its phonetic are joined by three spaces, then a blank line and the meaning;
        // the space in the stored "n. 苹果" is dropped when shown.
        assertEquals("apple0   [ˈæpl]\n\nn.苹果", rowText(list, 0));
        // A null view is enough here because the row is chosen by position.
        list.performItemClick(null, 2, 2);
        // Position 2 is spoken as apple2 once the engine reports ready, which shows the tap's
        // speech waits for initialization.
        assertEquals("apple2   [ˈæpl]\n\nn.苹果", shadowOf(engineReady()).getLastSpokenText());
    }

    @Test
    public void scrollingToTheEndLoadsMoreAndPullingStartsOver() {
        // Selecting row 19, the last of the first page, makes the screen load the next page.
        list.setSelection(19);
        TestSupport.idle();
        // 20 from the first page plus the remaining 5 give 25.
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("apple24   [ˈæpl]\n\nn.苹果", rowText(list, 24));
        list.setSelection(0);
        TestSupport.idle();
        // A refresh replaces the list with only the first page again.
        screen.onRefresh();
        TestSupport.idle();
        assertEquals(20, list.getAdapter().getCount());
    }

    @Test
    public void aLongPressCollectsTheWordWithoutReadingIt() {
        UserSession.setUserName(context, "tom");
        View row = list.getChildAt(1);
        long down = SystemClock.uptimeMillis();
        // Targets the centre of the second visible row, which is position 1 (apple1).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing past the long-press timeout before the release makes the list treat the
        // gesture as a long press, not a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        TestSupport.idle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Nothing is spoken even after the engine is ready, so the long press did not also act as
        // a tap.
        assertNull(shadowOf(engineReady()).getLastSpokenText());

        // The collection screen reads the saved word back, proving that the long press stored
        // apple1 for tom.
        MyCollectWordsActivity collection = Robolectric.buildActivity(MyCollectWordsActivity.class).setup().get();
        TestSupport.idle();
        ListView collected = collection.findViewById(R.id.lv_collect_list);
        assertEquals(1, collected.getAdapter().getCount());
        assertEquals("apple1   [ˈæpl]\n\nn.苹果", rowText(collected, 0));
    }

    @Test
    public void collectingNeedsALogin() {
        // Calls the long-press listener directly with no user name in the session.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
