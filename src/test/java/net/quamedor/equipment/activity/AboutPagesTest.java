/*
 * Checks the three about screens under Robolectric. The introduction's web view must load a
 * bundled asset that really exists, and the terms and privacy screens must put their text into the
 * shared content view.
 */
package net.quamedor.equipment.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import net.quamedor.equipment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutPagesTest {

    /**
     * Builds the page through its full lifecycle and reads the content view, so the two text
     * checks share one path and differ only in the activity class.
     */
    private static String content(Class<? extends Activity> page) {
        Activity a = Robolectric.buildActivity(page).setup().get();
        return ((TextView) a.findViewById(R.id.txt_content)).getText().toString();
    }

    @Test
    public void introductionTermsAndPrivacyShowTheirContent() throws Exception {
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class).setup().get();
        WebView web = intro.findViewById(R.id.web_view);
        // The shadow only records the last requested URL, so opening the asset afterwards proves
        // the file behind it is packaged; a missing asset makes open throw.
        assertEquals("file:///android_asset/intro.png", shadowOf(web).getLastLoadedUrl());
        intro.getAssets().open("intro.png").close();

        assertTrue(content(TermOfServiceActivity.class).startsWith("This app operates"));
        assertTrue(content(PrivacyPolicyActivity.class).startsWith("The app stores"));
    }
}
