/*
 * Opens the about screen, checks its version and name labels, and checks that the back control
 * finishes it.
 */
package com.ixvevik.ai.smarttranslate.Activity.CommonActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvevik.ai.smarttranslate.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The about page shows the app's name and "V" + its version name. */
@RunWith(RobolectricTestRunner.class)
public class AboutAppActivityTest {

    @Test
    public void showsTheAppsNameAndVersion() {
        AboutAppActivity screen = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("V1.0", ((TextView) screen.findViewById(R.id.id_about_version)).getText().toString());
        // The app name is read as the second child of the version label's parent, so this check
        // depends on the layout's child order.
        ViewGroup page = (ViewGroup) screen.findViewById(R.id.id_about_version).getParent();
        assertEquals("拍照翻译", ((TextView) page.getChildAt(1)).getText().toString());
        // The back control finishes the screen.
        screen.findViewById(R.id.id_fm_back).performClick();
        assertTrue(screen.isFinishing());
    }
}
