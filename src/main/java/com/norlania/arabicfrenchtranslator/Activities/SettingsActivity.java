/*
 * Builds a settings screen whose four cards open a speech-rate picker, a rating prompt, an email
 * chooser and a store page, and fills a container with a native ad. onCreate runs init, click and
 * showAds in that order, because the click listeners are set on views that init looks up. Both
 * dialogs store themselves in the shared rateDialog field, which their buttons read when clicked.
 * The loader and the ad it last delivered are kept in fields so that onDestroy can release them.
 */
package com.norlania.arabicfrenchtranslator.Activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.norlania.arabicfrenchtranslator.R;
import com.norlania.arabicfrenchtranslator.Utils.Constants;
import com.norlania.arabicfrenchtranslator.Utils.TinyDB;

public class SettingsActivity extends AppCompatActivity {

    private TinyDB tinyDB;
    private ImageButton back;
    private ImageView speechIcon, rateIcon, feedbackIcon, moreAppsIcon;
    private MaterialCardView speechCard, rateCard, feedbackCard, moreCard;
    /**
     * Holds whichever dialog was opened last, the speech-rate one or the rating one; listeners
     * read it at click time, not when they are created.
     */
    public AlertDialog rateDialog;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The ad currently on screen, kept so it can be destroyed when a newer one arrives or the
     * activity ends.
     */
    private MaxAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        init();
        click();
        showAds();
    }

    private void init() {
        tinyDB = new TinyDB(this);
        back = findViewById(R.id.ivBack);
        speechIcon = findViewById(R.id.img05);
        rateIcon = findViewById(R.id.img06);
        feedbackIcon = findViewById(R.id.img07);
        moreAppsIcon = findViewById(R.id.img08);
        speechCard = findViewById(R.id.privacyLayout);
        rateCard = findViewById(R.id.about_status_saver);
        feedbackCard = findViewById(R.id.languageLayout);
        moreCard = findViewById(R.id.moreAppsLayout);

        // Icons are looked up by name at run time through getImage rather than by generated
        // resource constants.
        Glide.with(this)
                .load(getImage("ic_speech_rate"))
                .into(speechIcon);
        Glide.with(this)
                .load(getImage("ic_rate_us"))
                .into(rateIcon);
        Glide.with(this)
                .load(getImage("ic_feedback_one"))
                .into(feedbackIcon);
        Glide.with(this)
                .load(getImage("ic_more_apps"))
                .into(moreAppsIcon);
    }

    public int getImage(String imageName) {
        // getIdentifier searches drawables in this app's own package and returns 0 when no
        // resource has that name.
        return getResources().getIdentifier(imageName, "drawable", getPackageName());
    }

    private void click() {
        back.setOnClickListener(view -> finish());
        speechCard.setOnClickListener(view -> {
            generalSpeechRate();
        });
        rateCard.setOnClickListener(view -> showRateDialogOnly());
        feedbackCard.setOnClickListener(view -> {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@mail.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "French Arabic Translator FeedBack");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Write Your ValueAble FeedBack.");
            startActivity(Intent.createChooser(emailIntent, "Send Email"));
        });
        moreCard.setOnClickListener(view -> {
            Intent browse = new Intent(Intent.ACTION_VIEW);
            browse.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
            startActivity(browse);
        });
    }


    private void generalSpeechRate() {
        // A one-element array lets the anonymous listener change the value, since captured locals
        // must be effectively final; if no radio button is picked, Save stores the 0.5 default.
        final float[] rate = {0.5f};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The container is in the dialog's own layout, not the activity's, so this finds null and
        // the view is inflated with no parent.
        View dialogView = LayoutInflater.from(this).inflate(
                R.layout.dialog_gernal_speech_rate,
                findViewById(R.id.layoutDialogContainer)
        );

        builder.setView(dialogView);
        Button buttonSave = dialogView.findViewById(R.id.buttonSave);
        Button buttonCancel = dialogView.findViewById(R.id.buttonCancel);
        RadioGroup radioGroup1 = dialogView.findViewById(R.id.radioGroup1);
        ImageView crossIcon = dialogView.findViewById(R.id.imageIconCross);

        radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int i) {
                Log.e("Radio Id", "" + i);
                // The checks are independent, so each id maps to one value: radio0 gives 0.4,
                // radio1 gives 0.7 and radio2 gives 0.0; any other id leaves the previous value.
                if (i == R.id.radio0) {
                    rate[0] = 0.4f;
                }
                if (i == R.id.radio1) {
                    rate[0] = 0.7f;
                }
                if (i == R.id.radio2) {
                    rate[0] = 0.0f;
                }


            }
        });
        crossIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rateDialog is assigned further down, before show, so it is already set by the
                // time any click can happen.
                rateDialog.dismiss();
            }
        });

        buttonCancel.setOnClickListener(view -> rateDialog.dismiss());

        buttonSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Saves under the Constants.speechRate key; the dialog then closes whether or not
                // the stored value changed.
                tinyDB.putFloat(Constants.speechRate, rate[0]);
                rateDialog.dismiss();
            }
        });

        // The transparent window background lets the custom layout's own background show instead
        // of the default dialog frame.
        rateDialog = builder.create();
        if (rateDialog.getWindow() != null) {
            rateDialog.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT)
            );
        }
        rateDialog.show();

    }

    private void showRateDialogOnly() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_rate_app, null);
        builder.setView(view);


        RatingBar ratingBar = view.findViewById(R.id.rating_bar);



        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // Any rating change closes the dialog; only 4 or more also opens the store page,
                // so a 3.5 just records the flag and closes.
                if (rating >= 4.0 ) {

                    Intent browse = new Intent(Intent.ACTION_VIEW);
                    browse.setData(Uri.parse("market://details?id=com.norlania.arabicfrenchtranslator"));
                    startActivity(browse);
                }

                // The NewCheck flag is set for every rating, high or low.
                tinyDB.putBoolean(Constants.NewCheck,true);
                rateDialog.cancel();
            }
        });
        // These buttons use the builder's default handling, which closes the dialog after the
        // lambda runs.
        builder.setPositiveButton("More Apps", (dialog, which) -> {
            Intent openMoreApps = new Intent(Intent.ACTION_VIEW);
            openMoreApps.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Studio"));
            startActivity(openMoreApps);
        });

        builder.setNegativeButton("Later", (dialog, which) -> dialog.dismiss());
        rateDialog = builder.create();
        rateDialog.show();
    }





    // ad show
   public void showAds(){

       try {
           // Both views come from the activity layout; the progress row stays visible until the
           // load succeeds or fails.
           LinearLayout llProgressBar = findViewById(R.id.llProgressBar);
           FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
           nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID",this);
           nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
               @Override
               public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, @NonNull MaxAd ad) {
                   try {
                       llProgressBar.setVisibility(View.GONE);
                       // A previously delivered ad is destroyed before the reference is replaced,
                       // so only one ad is held at a time.
                       if (nativeAd != null) {
                           nativeAdLoader.destroy(nativeAd);

                       }
                       nativeAd = ad;
                       // Clearing the container first means each new ad view replaces the old one
                       // instead of stacking below it.
                       nativeAdContainer.removeAllViews();
                       nativeAdContainer.addView(nativeAdView);

                   }catch (Exception e){
                       e.printStackTrace();

                   }

               }

               @Override
               public void onNativeAdLoadFailed(@NonNull String adUnitId, @NonNull MaxError error) {
                   // On failure only the progress row is hidden, leaving the ad container as it
                   // was.
                   llProgressBar.setVisibility(View.GONE);



               }

               @Override
               public void onNativeAdClicked(@NonNull MaxAd ad) {

               }
           });
           // Loading starts only after the listener is attached, so its callbacks are not missed.
           nativeAdLoader.loadAd();

       }catch (Exception e){
           e.printStackTrace();

       }


   }

    @Override
    protected void onDestroy() {
        if (nativeAdLoader != null) {
            // The held ad is released first, then the loader itself, before the activity's own
            // teardown.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        super.onDestroy();
    }

}
