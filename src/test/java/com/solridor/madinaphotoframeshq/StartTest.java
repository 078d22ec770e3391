/*
 * Covers PrivacyActivity's start flow, keyed on a "privacycheck" flag in the preferences file
 * named after the package. On a first run the consent layout is shown with a link to the privacy
 * URL, and "Get started" saves the flag, opens MainActivity and finishes. Once the flag is set,
 * the layout is hidden and MainActivity opens after a wait, unless Back is pressed first. Any
 * start may also copy images.json from assets into preferences, but only when the stored copy is
 * more than sixty days old.
 */
package com.solridor.madinaphotoframeshq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.solridor.madinaphotoframeshq.ads.AssetReader;
import com.solridor.madinaphotoframeshq.ads.ImageLoader;
import com.solridor.madinaphotoframeshq.ads.PreferenceHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
    /**
     * Waits for loads before reading, so the assertion sees the JSON after any load the start
     * triggered.
     */
    private String storedFrames() throws InterruptedException {
        waitForLoads();
        return PreferenceHelper.INSTANCE.getString(app, PreferenceHelper.INSTANCE.framesJsonKey());
    }

    @Test
    public void firstRunShowsConsentAndGetStartedOpensMain() throws Exception {
        PrivacyActivity privacy = start(PrivacyActivity.class);
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacyLayout).getVisibility());
        Spanned text = (Spanned) ((TextView) privacy.findViewById(R.id.myprivacytext)).getText();
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        // The consent text must contain at least one URLSpan, and the first must point at the
        // privacy_url string.
        assertEquals(app.getString(R.string.privacy_url), links[0].getURL());
        // With no stored timestamp on a first run, the asset JSON is expected in preferences
        // exactly as read.
        assertEquals(AssetReader.INSTANCE.readAsset(app.getAssets(), "images.json"), storedFrames());

        privacy.findViewById(R.id.getstart).performClick();
        assertTrue(app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).getBoolean("privacycheck", false));
        assertEquals(MainActivity.class.getName(), shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void laterStartSkipsToMainAfterThreeSeconds() throws Exception {
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("privacycheck", true).commit();
        PrivacyActivity privacy = start(PrivacyActivity.class);
        assertEquals(View.GONE, privacy.findViewById(R.id.privacyLayout).getVisibility());
        // Nothing may have started at 1.5 s, but MainActivity must have started by about 4 s,
        // which brackets the three-second wait.
        Thread.sleep(1500);
        idle();
        assertNull(shadowOf(privacy).getNextStartedActivity());
        Thread.sleep(2500);
        idle();
        Intent next = shadowOf(privacy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backDuringTheWaitOpensNothing() throws Exception {
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("privacycheck", true).commit();
        ActivityController<PrivacyActivity> controller = Robolectric.buildActivity(PrivacyActivity.class).setup();
        // Back is pressed and the activity is destroyed before the wait ends. After 3.5 s nothing
        // may have started, so the pending launch has to be dropped.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();
        Thread.sleep(3500);
        idle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void framesReloadOnlyAfterSixtyDays() throws Exception {
        // "[]" differs from the asset JSON, so any reload shows up as a changed value.
        PreferenceHelper.INSTANCE.putString(app, PreferenceHelper.INSTANCE.framesJsonKey(), "[]");
        // A day is 86,400,000 ms. The long literal keeps 59 or 61 days (about 5.1 and 5.3 billion
        // ms) from overflowing int, whose limit is about 2.1 billion.
        long day = 24L * 60 * 60 * 1000;
        PreferenceHelper.INSTANCE.putLong(app, PreferenceHelper.INSTANCE.framesTimeKey(), System.currentTimeMillis() - 59 * day);
        start(PrivacyActivity.class);
        // At 59 days no loader thread may exist, and the seeded "[]" must survive.
        assertNull(ImageLoader.Companion.getAssetThread());
        assertEquals("[]", storedFrames());

        // At 61 days the age passes the sixty-day limit, so the asset JSON replaces "[]".
        PreferenceHelper.INSTANCE.putLong(app, PreferenceHelper.INSTANCE.framesTimeKey(), System.currentTimeMillis() - 61 * day);
        start(PrivacyActivity.class);
        assertEquals(AssetReader.INSTANCE.readAsset(app.getAssets(), "images.json"), storedFrames());
    }
}
