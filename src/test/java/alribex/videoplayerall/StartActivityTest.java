/*
 * Checks StartActivity as launched from the manifest. It covers the storage permission step in
 * front of MainActivity, which ad container shows online and offline, opening a notification link,
 * and the back-press exit and rating dialogs. launch and launcherIntent are shared with
 * MainActivityTest, which enters the list through the same start button.
 */
package alribex.videoplayerall;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import alribex.videoplayerall.Activities.MainActivity;
import alribex.videoplayerall.Activities.StartActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** StartActivity as the manifest's launcher entry starts it. */
    static StartActivity launch(Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    static Intent launcherIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // The manifest's launcher Intent, or null if the manifest declares none.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void startWithPermissionOpensTheVideoList() {
        // Granted before launch, so the start click goes straight to MainActivity.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StartActivity activity = launch(launcherIntent());
        LinearLayout banner = activity.findViewById(R.id.banner_container);
        // The banner container's first child is the ad library's AdView.
        assertTrue(banner.getChildAt(0) instanceof AdView);

        activity.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutPermissionAsksForIt() {
        // Without a grant, the start click requests the permission.
        StartActivity activity = launch(launcherIntent());
        activity.findViewById(R.id.start).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Robolectric records a permission request as a started activity with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());

        // Feeding a granted result back opens MainActivity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A denied result starts nothing and finishes StartActivity.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onlineShowsTheNativeAdAndOfflineTheBanner() {
        // Robolectric's default connectivity reports an active network, so this launch is online.
        StartActivity online = launch(launcherIntent());
        assertEquals(View.VISIBLE, online.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.INVISIBLE, online.findViewById(R.id.banner_layout).getVisibility());

        // With no active network, the next launch takes the offline layout.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StartActivity offline = launch(launcherIntent());
        assertEquals(View.GONE, offline.findViewById(R.id.native_ad_container).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.banner_layout).getVisibility());
    }

    @Test
    public void notificationExtrasOpenTheLink() {
        // from=notification together with a link makes the launch open that link in a VIEW Intent.
        Intent intent = launcherIntent().putExtra("from", "notification").putExtra("link", "https://example.com/news");
        StartActivity activity = launch(intent);
        // The link is started by the activity during launch, before any click.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("https://example.com/news"), opened.getData());
    }

    @Test
    public void backShowsTheExitDialog() {
        StartActivity activity = launch(launcherIntent());
        activity.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        // Declining the exit dialog leads to the rating dialog, and a rating of 3 opens the app's
        // market page.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RatingDialog rating = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(rating.isShowing());
        rating.getRatingBarView().setRating(3);
        assertEquals(Uri.parse("market://details?id=" + app.getPackageName()), shadowOf(app).getNextStartedActivity().getData());

        // A second back press and the positive button finish the activity.
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
