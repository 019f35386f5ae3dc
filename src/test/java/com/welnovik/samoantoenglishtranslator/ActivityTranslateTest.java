/*
 * Robolectric tests of the translation screen. Each test first saves the matching row through
 * SavedRows, then opens the screen with an intent carrying the same extras a list screen puts. The
 * tests cover the two texts and their size, favorite toggling and its guards, copy and share,
 * text-to-speech per language with engine shutdown, and the interstitial shown on the home button.
 * start keeps the controller for tests that must reach destroy; open just returns the activity.
 */
package com.welnovik.samoantoenglishtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ActivityTranslateTest {

    /** Opens the screen with the extras a list screen puts, for a saved row. */
    private static ActivityTranslate open(String strLang1, String strLang2, String fav) {
        return start(strLang1, strLang2, fav).get();
    }

    private static ActivityController<ActivityTranslate> start(String strLang1, String strLang2, String fav) {
        // The row is stored trimmed while the extras keep any spaces, and the ID extra is always
        // "1".
        SavedRows.insert(strLang1.trim(), strLang2.trim(), fav);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTranslate.class)
                .putExtra("ID", "1").putExtra("strLang1", strLang1).putExtra("strLang2", strLang2)
                .putExtra("tagLang1", "sm").putExtra("tagLang2", "en").putExtra("Fav", fav);
        return Robolectric.buildActivity(ActivityTranslate.class, intent).setup();
    }

    @Test
    public void showsBothTextsAndTogglesFavoriteBothWays() {
        // The shown texts keep their spaces, yet the toggle below marks the trimmed row. The text
        // size is 18 sp, which in pixels is 18 times scaledDensity.
        ActivityTranslate activity = open(" talofa ", "hello ", "0");
        TextView output = activity.findViewById(R.id.tvOutput);
        assertEquals(" talofa ", output.getText().toString());
        assertEquals("hello ", ((TextView) activity.findViewById(R.id.tvOutputResult)).getText().toString());
        assertEquals(18f * activity.getResources().getDisplayMetrics().scaledDensity, output.getTextSize(), 0.01f);
        assertEquals("English - Samoan", activity.getSupportActionBar().getTitle().toString());

        // Toggling from Fav "0" sets the row's fav to 1 and shows the added toast.
        activity.findViewById(R.id.btnAddToFavoritesTra).performClick();
        assertEquals("talofa=1", SavedRows.all());
        assertEquals("Successfully added to favorite", ShadowToast.getTextOfLatestToast());

        // A second screen, opened on a new favorite row, toggles the other way; the first row
        // keeps its mark.
        activity = open("fa'afetai", "thank you", "1");
        activity.findViewById(R.id.btnAddToFavoritesTra).performClick();
        assertEquals("talofa=1,fa'afetai=0", SavedRows.all());
        assertEquals("Successfully removed from favorite", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyTranslationIsNotMarked() {
        // With an empty translated text, the toggle leaves the row alone and shows no toast.
        ActivityTranslate activity = open("talofa", "", "0");
        activity.findViewById(R.id.btnAddToFavoritesTra).performClick();
        assertEquals("talofa=0", SavedRows.all());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void copiesAndSharesTheTranslatedText() {
        ActivityTranslate activity = open("talofa", "hello", "0");
        activity.findViewById(R.id.btnCopyTra).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts only the translated text on the clipboard.
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btnShareTra).performClick();
        // Share starts a chooser titled with the app name, wrapping a plain-text ACTION_SEND of
        // the translated text.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.app_name), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void speaksInAnAvailableLanguageAndToastsOtherwise() {
        // Only English is made available to the engine, so the "en" side can speak and the "sm"
        // side cannot.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("en"));
        ActivityController<ActivityTranslate> controller = start("talofa", "hello", "0");
        ActivityTranslate activity = controller.get();

        // Robolectric's engine reports ready only when told, as the device's engine would.
        activity.findViewById(R.id.btnToSpeachTra2).performClick();
        shadowOf(activity.ttsLang2).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The second text is spoken once init succeeds, and no toast appears.
        assertEquals("hello", shadowOf(activity.ttsLang2).getLastSpokenText());
        assertNull(ShadowToast.getLatestToast());

        activity.findViewById(R.id.btnToSpeachTra1).performClick();
        shadowOf(activity.ttsLang1).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The first language is unavailable, so nothing is spoken and the unsupported-language
        // toast shows.
        assertNull(shadowOf(activity.ttsLang1).getLastSpokenText());
        assertEquals("This Language is not supported", ShadowToast.getTextOfLatestToast());

        // Another tap replaces the engine; the old one and, at destroy, the last ones are shut down.
        TextToSpeech first = activity.ttsLang1;
        activity.findViewById(R.id.btnToSpeachTra1).performClick();
        // The engine replaced by the new tap must be shut down.
        assertTrue(shadowOf(first).isShutdown());
        controller.pause().stop().destroy();
        // Destroying the screen must shut down both current engines.
        assertTrue(shadowOf(activity.ttsLang1).isShutdown() && shadowOf(activity.ttsLang2).isShutdown());
    }

    @Test
    public void backShowsTheReadyInterstitialWhichFinishesTheScreen() {
        ActivityTranslate activity = open("talofa", "hello", "0");
        // After setup, the banner view must show its ad text and the interstitial must already be
        // loaded.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.bannerAppLovin)).getText().toString());
        assertTrue(activity.interstitialAd.isReady());

        shadowOf(activity).clickMenuItem(android.R.id.home);
        // After the home button, the interstitial is no longer ready and the screen is finishing.
        assertFalse(activity.interstitialAd.isReady());
        assertTrue(activity.isFinishing());
    }
}
