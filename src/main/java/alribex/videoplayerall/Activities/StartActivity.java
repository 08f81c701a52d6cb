/*
 * Runs the start screen. On creation it shows a banner ad, preloads an interstitial, and loads a
 * native ad when a network is up. If the launch intent carries a "from" extra, it opens the "link"
 * extra in an outside viewer. The start button leads to MainActivity, after the interstitial is
 * dismissed if one was loaded, or at once if not. Either way it first needs READ_EXTERNAL_STORAGE,
 * and when that has to be requested the flow resumes in onRequestPermissionsResult. Back shows an
 * exit-or-rate dialog instead of closing.
 */
package alribex.videoplayerall.Activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;

import java.util.ArrayList;
import java.util.List;

import alribex.videoplayerall.R;

public class StartActivity extends AppCompatActivity {
    Toolbar toolbar;
    Context context;
    Activity activity;
    ImageView start;
    GridLayoutManager gridLayoutManager;
    private AdView adView;
    /**
     * Starts empty, but getStringExtra returns null for a missing extra, so after onCreate a plain
     * launch leaves str_from null.
     */
    String str_from="";
    String str_link="";
    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * resume navigation.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 1;

    private InterstitialAd interstitialAd;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private LinearLayout adViewLayout;
    private RelativeLayout banner_layout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Must follow setContentView because the banner and native ad setup look up views in the
        // inflated layout.
        showfbbanner();
        interstitialAd = new InterstitialAd(this,getResources().getString(R.string.interstitial_full_screen_fb));
        // Loading starts here so the ad may be ready by the time the start button is tapped; the
        // click handler checks isAdLoaded rather than waiting.
        interstitialAd.loadAd();

        loadFbNativeAd();

        context = this;
        activity = this;
        // The application context replaces the activity reference; it only serves as the package
        // source when the MainActivity intents are built.
        context = getApplicationContext();
        setSupportActionBar(toolbar);

        try {
            if (getIntent()!=null){
                str_from  = getIntent().getStringExtra("from");
                str_link = getIntent().getStringExtra("link");
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        Log.e("str_from",str_from+"..");
        // Only a launch that carried a "from" extra opens the link, and setup below still runs
        // afterwards. A plain launch gets null here and skips it.
        if (str_from!=null){
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK lets the viewing app start in its own task, apart from this one.
            intent .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(str_link));
            startActivity(intent);
        }

        gridLayoutManager = new GridLayoutManager(this, 4);
        start = (ImageView) findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With a loaded interstitial, navigation is deferred to its dismissal callback;
                // otherwise the else branch navigates immediately.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {

                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            // Reloads right after dismissal so a later tap can show a fresh
                            // interstitial.
                            interstitialAd.loadAd();

                            // False means a permission prompt was just raised; the prompt's result
                            // callback opens MainActivity on grant, so returning here avoids a
                            // double launch.
                            boolean isSdCardAvailable = checkAndRequestPermissions();
                            if (!isSdCardAvailable) {
                                return;
                            }
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {

                        }

                        @Override
                        public void onAdLoaded(Ad ad) {

                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    });
                    // Shows the ad; MainActivity opens only from onInterstitialDismissed above.
                    interstitialAd.show();
                } else {
                    // Same permission gate as the dismissal path, used when no interstitial is
                    // ready.
                    boolean isSdCardAvailable = checkAndRequestPermissions();
                    if (!isSdCardAvailable) {
                        return;
                    }
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a 50dp-high banner, attaches it to banner_container and starts loading; the banner
     * shows once the SDK fills it.
     */
    private void showfbbanner() {
        adView = new AdView(this, getString(R.string.banner_ad_fb), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
        adContainer.addView(adView);
        adView.loadAd();
    }


    /**
     * Returns true only when read access is already granted. Otherwise it asks for it and returns
     * false, so callers must stop and let onRequestPermissionsResult continue.
     */
    private boolean checkAndRequestPermissions() {
        int readStorage = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (readStorage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            // The list holds at most one entry, so grantResults in the callback has that
            // permission at index 0.
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST_READ_STORAGE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_STORAGE:
                // An empty result, as when the prompt is interrupted, counts as a denial. A denial
                // closes this screen rather than staying on it.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    finish();
                }
                break;
        }
    }


    /**
     * Picks between two layouts by connectivity. Online hides banner_layout and shows the native
     * ad container, where the ad is filled in asynchronously. Offline does the opposite and
     * collapses the container to GONE.
     */
    private void loadFbNativeAd() {
        banner_layout = (RelativeLayout) findViewById(R.id.banner_layout);
        nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        if (isOnline()) {
            // INVISIBLE keeps banner_layout's space in the layout while the native ad takes over.
            banner_layout.setVisibility(View.INVISIBLE);
            nativeAdContainer.setVisibility(View.VISIBLE);

            nativeAd = new NativeAd(this, getString(R.string.native_fb));
            nativeAd.setAdListener(new AdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Inflated without attaching, then added explicitly; each successful load adds
                    // one more ad unit to the container.
                    adViewLayout = (LinearLayout) LayoutInflater.from(StartActivity.this).inflate(R.layout.ad_unit, nativeAdContainer, false);
                    nativeAdContainer.addView(adViewLayout);
                    ImageView adIcon = (ImageView) adViewLayout.findViewById(R.id.native_ad_icon);
                    TextView adTitle = (TextView) adViewLayout.findViewById(R.id.native_ad_title);
                    MediaView adMedia = (MediaView) adViewLayout.findViewById(R.id.native_ad_media);
                    TextView adSocialContext = (TextView) adViewLayout.findViewById(R.id.native_ad_social_context);
                    TextView adBody = (TextView) adViewLayout.findViewById(R.id.native_ad_body);
                    Button adCallToAction = (Button) adViewLayout.findViewById(R.id.native_ad_call_to_action);

                    adTitle.setText(nativeAd.getAdTitle());
                    adSocialContext.setText(nativeAd.getAdSocialContext());
                    adBody.setText(nativeAd.getAdBody());
                    adCallToAction.setText(nativeAd.getAdCallToAction());

                    NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), adIcon);
                    adMedia.setNativeAd(nativeAd);
                    // Looked up on the activity's whole view tree, not inside the inflated ad
                    // unit.
                    LinearLayout adChoicesContainer = (LinearLayout) findViewById(R.id.ad_choices_container);
                    AdChoicesView adChoicesView = new AdChoicesView(StartActivity.this,
                            nativeAd, true);
                    adChoicesContainer.addView(adChoicesView);
                    List<View> clickableViews = new ArrayList<>();
                    clickableViews.add(adTitle);
                    clickableViews.add(adCallToAction);
                    // Registers the whole container, but only the title and the call-to-action
                    // button react to clicks.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews);

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

            });
            nativeAd.loadAd();
        } else {
            banner_layout.setVisibility(View.VISIBLE);
            nativeAdContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Counts a network as online while it is still connecting; no active network yields false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Replaces the default back behaviour. The dialog cannot be dismissed by back or an outside
     * tap, so the user must pick Exit or RATE NOW.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity.
                finishAffinity();
                dialog.cancel();
            }
        });
        builder.setNegativeButton("RATE NOW", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Rating dialog with threshold 3; feedback submitted through its form is ignored
                // by the empty callback.
                RatingDialog ratingDialog = new RatingDialog.Builder(StartActivity.this)
                        .threshold(3)
                        .ratingBarColor(R.color.colorAccent)
                        .onRatingBarFormSumbit(new RatingDialog.Builder.RatingDialogFormListener() {

                            @Override
                            public void onFormSubmitted(String feedback) {

                            }
                        }).build();

                ratingDialog.show();

            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
