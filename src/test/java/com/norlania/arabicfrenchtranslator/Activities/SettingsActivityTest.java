/*
 * Drives the settings screen under Robolectric and checks what each control does. It launches the
 * manifest's launcher activity, clicks cards and dialog controls, and idles the main looper so
 * posted work runs. It then checks the default SharedPreferences, the started intents and the ad
 * loader's live count. The ad loader answers each load on the main looper with a placeholder view
 * unless setFailLoads(true) is set. That switch and the alive counter are static, so a test that
 * changes the switch resets it itself.
 */
package com.norlania.arabicfrenchtranslator.Activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.norlania.arabicfrenchtranslator.R;
import com.norlania.arabicfrenchtranslator.Utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * NATIVE graphics mode makes views really draw, which the saved picture in the first test needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsActivityTest {

    /**
     * The expected data of the intent started by both the rate dialog's positive button and the
     * more-apps card.
     */
    private static final String DEVELOPER_PAGE = "https://play.google.com/store/apps/developer?id=Sample+Studio";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same default store that TinyDB writes to, so the tests can read what the screen saved.
     */
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /** Starts the activity that the manifest names as the launcher, as the host does. */
    private SettingsActivity launch() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start and resume; the cast throws if the launcher is some other
        // activity.
        return (SettingsActivity) Robolectric.buildActivity(launcher, intent).setup().get();
    }

    private AlertDialog open(SettingsActivity activity, int card) {
        activity.findViewById(card).performClick();
        // Returns the most recently shown dialog, so it must follow the click that opens it.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void click(View view) {
        view.performClick();
        // Runs the tasks posted to the main looper, so a click's effects are done before any
        // assert.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void opensWithIconsAndAdAndSavesAPicture() throws Exception {
        SettingsActivity activity = launch();
        int[] icons = {R.id.img05, R.id.img06, R.id.img07, R.id.img08};
        for (int icon : icons) {
            ImageView view = activity.findViewById(icon);
            // Waits up to 200 × 10 ms = 2 s for each icon's drawable, idling the looper between
            // tries so that work posted there can run.
            for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
            }
            assertNotNull(view.getDrawable());
        }
        assertEquals(View.GONE, activity.findViewById(R.id.llProgressBar).getVisibility());
        FrameLayout ad = activity.findViewById(R.id.native_ad_layout);
        // The successful load leaves exactly one child in the ad container: the view the loader
        // returned.
        assertEquals(1, ad.getChildCount());
        assertTrue(ad.getChildAt(0) instanceof MaxNativeAdView);

        View window = activity.getWindow().getDecorView();
        // createBitmap throws if the window has zero width or height, so this needs a laid-out
        // window.
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/settings.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void failedAdLoadHidesSpinnerAndLeavesContainerEmpty() throws Exception {
        // Makes every load in this test report failure; the finally turns it back off for later
        // tests.
        MaxNativeAdLoader.setFailLoads(true);
        try {
            SettingsActivity activity = launch();
            assertEquals(View.GONE, activity.findViewById(R.id.llProgressBar).getVisibility());
            assertEquals(0, ((FrameLayout) activity.findViewById(R.id.native_ad_layout)).getChildCount());
        } finally {
            MaxNativeAdLoader.setFailLoads(false);
        }
    }

    @Test
    public void leavingTheScreenDestroysTheAdAndItsLoader() {
        // The loader's constructor adds one to alive, a successful load adds one, and each destroy
        // call subtracts one. So the count returns to its start only if the screen destroys both
        // the ad and the loader.
        int alive = MaxNativeAdLoader.alive;
        Robolectric.buildActivity(SettingsActivity.class).setup().destroy();
        assertEquals(alive, MaxNativeAdLoader.alive);
    }

    @Test
    public void backClosesTheScreen() throws Exception {
        SettingsActivity activity = launch();
        click(activity.findViewById(R.id.ivBack));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void speechRateSaveStoresTheChosenRate() throws Exception {
        SettingsActivity activity = launch();
        // Paired by index with rates: radio0 saves 0.4, radio1 0.7 and radio2 0.0. With no radio
        // clicked, the save gives 0.5, even though 0.0 was stored the round before.
        int[] choices = {R.id.radio0, R.id.radio1, R.id.radio2, View.NO_ID};
        float[] rates = {0.4f, 0.7f, 0.0f, 0.5f};
        for (int i = 0; i < choices.length; i++) {
            AlertDialog dialog = open(activity, R.id.privacyLayout);
            if (choices[i] != View.NO_ID) {
                click(dialog.findViewById(choices[i]));
            }
            click(dialog.findViewById(R.id.buttonSave));
            // A delta of 0 demands the exact float, and -1 shows up if nothing was stored.
            assertEquals(rates[i], preferences.getFloat(Constants.speechRate, -1f), 0f);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void speechRateCancelAndCrossStoreNothing() throws Exception {
        SettingsActivity activity = launch();
        for (int close : new int[] {R.id.buttonCancel, R.id.imageIconCross}) {
            AlertDialog dialog = open(activity, R.id.privacyLayout);
            // radio1 is picked before closing, to show that a choice alone stores nothing.
            click(dialog.findViewById(R.id.radio1));
            click(dialog.findViewById(close));
            assertFalse(dialog.isShowing());
        }
        assertFalse(preferences.contains(Constants.speechRate));
    }

    @Test
    public void rateUsOpensTheStoreOnlyForHighRatingsAndAlwaysSaves() throws Exception {
        SettingsActivity activity = launch();
        // Setting the rating with no click is enough to trigger the dialog's response.
        for (float stars : new float[] {3f, 4f}) {
            AlertDialog dialog = open(activity, R.id.about_status_saver);
            ((RatingBar) dialog.findViewById(R.id.rating_bar)).setRating(stars);
            assertTrue(preferences.getBoolean(Constants.NewCheck, false));
            assertFalse(dialog.isShowing());
        }
        // getNextStartedActivity removes what it returns, so a null on the second call means only
        // one activity started across both ratings. It is the store page, so the 3-star rating
        // started nothing.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.norlania.arabicfrenchtranslator", store.getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void rateUsMoreAppsAndLater() throws Exception {
        SettingsActivity activity = launch();
        AlertDialog dialog = open(activity, R.id.about_status_saver);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        // This consumes the only started intent, so the null check below covers just the negative
        // button.
        assertEquals(DEVELOPER_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        dialog = open(activity, R.id.about_status_saver);
        click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Neither button of the rate dialog sets the rating flag.
        assertFalse(preferences.contains(Constants.NewCheck));
    }

    @Test
    public void feedbackStartsAnEmailChooser() throws Exception {
        SettingsActivity activity = launch();
        // The card with id languageLayout is the one that starts the feedback email.
        click(activity.findViewById(R.id.languageLayout));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Send Email", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the real intent in EXTRA_INTENT; SENDTO with a mailto address limits
        // the choices to email apps.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:feedback@mail.example", email.getDataString());
        assertEquals("French Arabic Translator FeedBack", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Write Your ValueAble FeedBack.", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() throws Exception {
        SettingsActivity activity = launch();
        // The card with id moreAppsLayout opens the same page as the rate dialog's positive
        // button.
        click(activity.findViewById(R.id.moreAppsLayout));
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(DEVELOPER_PAGE, browse.getDataString());
    }
}
