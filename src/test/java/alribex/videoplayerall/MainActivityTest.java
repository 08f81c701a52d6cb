/*
 * Drives the video list end to end under Robolectric. Each test registers a new MediaProvider,
 * adds real files in a TemporaryFolder with matching rows, then opens MainActivity through
 * StartActivity's start button and checks Video_Adapter.dataSet and the bound row views.
 * ScannerShadow replaces MediaScannerConnection.scanFile for every test in the class. clickRowMenu
 * finds popup menus among the window root views that WindowManagerGlobal keeps.
 */
package alribex.videoplayerall;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import alribex.videoplayerall.Activities.MainActivity;
import alribex.videoplayerall.Activities.VideoPlayerActivity;
import alribex.videoplayerall.Adapter.Video_Adapter;
import alribex.videoplayerall.Common.Videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ScannerShadow.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();
    private MediaProvider provider;

    /** The host's media scanner: answers with the content Uri of the scanned file's row. */
    @Implements(MediaScannerConnection.class)
    public static class ScannerShadow {
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes, MediaScannerConnection.OnScanCompletedListener callback) {
            // Answers only paths[0], with the id of the row whose _data equals that path;
            // moveToFirst assumes such a row exists.
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + "=?", new String[]{paths[0]}, null);
            cursor.moveToFirst();
            callback.onScanCompleted(paths[0], ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0)));
            cursor.close();
        }
    }

    @Before
    public void setUp() {
        // Each test gets its own in-memory table, so row ids start again at 1.
        provider = MediaProvider.register();
    }

    /** A video file of the given size and its MediaStore row; date_added in seconds. */
    private File addVideo(String title, int size, long dateAdded) throws IOException {
        // newFile fails if the name already exists, so titles must differ within one test.
        File file = folder.newFile(title + ".mp4");
        FileOutputStream out = new FileOutputStream(file);
        // The file holds size zero bytes and the row's _size holds the same number, so size
        // sorting and the shown size agree; 1536 bytes shows as 1.50 KB.
        out.write(new byte[size]);
        out.close();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        row.put(MediaStore.Video.Media.TITLE, title);
        row.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        row.put(MediaStore.Video.Media.DATE_ADDED, dateAdded);
        // Every added video carries 65000 ms, shown in the list as "00:01:05".
        row.put(MediaStore.Video.Media.DURATION, 65000);
        row.put(MediaStore.Video.Media.RESOLUTION, "1280x720");
        row.put(MediaStore.Video.Media.SIZE, size);
        provider.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /** MainActivity as StartActivity opens it, its list laid out. */
    private MainActivity openList() {
        // With the permission granted, the start button starts MainActivity instead of asking for
        // it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        StartActivityTest.launch(StartActivityTest.launcherIntent()).findViewById(R.id.start).performClick();
        // The click only records the Intent; MainActivity is then built from it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs pending main-thread work so the RecyclerView lays out and binds its first rows.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_video);
        // Null for a position that is not laid out, which is why the ad row check scrolls first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> titles() {
        List<String> titles = new ArrayList<>();
        // dataSet is static, so it reflects whichever adapter was created last, including after a
        // sort reload or a second openList.
        for (Videos video : Video_Adapter.dataSet) {
            titles.add(video.title);
        }
        return titles;
    }

    /** Opens the row's menu and clicks the item with this title. */
    private static void clickRowMenu(MainActivity activity, int position, String title) {
        row(activity, position).findViewById(R.id.linear_more).performClick();
        // mViews holds the root view of each attached window; the last one is taken as the popup
        // that linear_more just opened.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = findList(windows.get(windows.size() - 1));
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by their text, and every item with that title is clicked.
            if (menu.getAdapter().getItem(i).toString().equals(title)) {
                menu.performItemClick(null, i, i);
            }
        }
        // Lets work posted by the item click run before the test checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first ListView in the tree, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void listsEveryVideoWithAnAdRowAfterTheTenth() throws IOException {
        for (int i = 0; i < 11; i++) {
            // Eleven videos, clipa to clipk, whose date_added falls by one each time, so the
            // default newest-first order keeps them in insertion order.
            addVideo("clip" + (char) ('a' + i), 1536, 1700000000L - i);
        }
        MainActivity activity = openList();

        // 11 videos plus one ad row after the tenth.
        assertEquals(12, Video_Adapter.dataSet.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(i == 10 ? "yes" : "no", Video_Adapter.dataSet.get(i).is_ads);
        }
        View first = row(activity, 0);
        assertEquals("clipa", text(first, R.id.text_video_name));
        // The list shows hours even below one hour: 65000 ms is "00:01:05".
        assertEquals("00:01:05", text(first, R.id.text_duration));
        assertEquals("1280x720", text(first, R.id.text_resolution));
        assertEquals("size: 1.50 KB", text(first, R.id.text_video_size_value));
        // 1700000000 seconds times 1000 is 1700000000000 ms, the value loadVideos stores and the
        // adapter formats.
        assertEquals("date: " + DateFormat.format("dd-MM-yyyy", 1700000000000L), text(first, R.id.text_video_date));

        RecyclerView list = activity.findViewById(R.id.recycler_video);
        // Brings position 10 into view so findViewHolderForAdapterPosition can return its holder.
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, row(activity, 10).findViewById(R.id.main_ad).getVisibility());
    }

    @Test
    public void aSortChoiceIsSavedAndReordersTheList() throws IOException {
        // date_added values of 300, 100 and 200 give beta, gamma, alpha, newest first.
        addVideo("beta", 3000, 300);
        addVideo("alpha", 1000, 100);
        addVideo("gamma", 2000, 200);
        MainActivity activity = openList();
        assertEquals(Arrays.asList("beta", "gamma", "alpha"), titles());

        // Only the column changes and the saved DESC still applies, so titles run gamma, beta,
        // alpha.
        shadowOf(activity).clickMenuItem(R.id.sort_name);
        assertEquals(Arrays.asList("gamma", "beta", "alpha"), titles());
        // Sizes 1000, 2000 and 3000 in ascending order give alpha, gamma, beta.
        shadowOf(activity).clickMenuItem(R.id.sort_size);
        shadowOf(activity).clickMenuItem(R.id.sort_asc);
        assertEquals(Arrays.asList("alpha", "gamma", "beta"), titles());

        // A new MainActivity reads the saved keys, so the order survives reopening.
        openList();
        assertEquals(Arrays.asList("alpha", "gamma", "beta"), titles());
    }

    @Test
    public void tappingARowOpensThePlayer() throws IOException {
        File file = addVideo("holiday", 100, 100);
        MainActivity activity = openList();
        row(activity, 0).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getPath(), intent.getStringExtra("videoFilePath"));
        // pos is the adapter position of the tapped row.
        assertEquals(0, intent.getIntExtra("pos", -1));
        assertEquals("holiday", intent.getStringExtra("title"));
    }

    @Test
    public void rowMenuWatchesDetailsAndShares() throws IOException {
        File file = addVideo("holiday", 1536, 1700000000L);
        MainActivity activity = openList();

        clickRowMenu(activity, 0, "Watch Video");
        Intent watch = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), watch.getComponent().getClassName());
        assertEquals(file.getPath(), watch.getStringExtra("videoFilePath"));

        clickRowMenu(activity, 0, "Video Details");
        // The root view lets the helper search the whole dialog for the other fields.
        View details = ShadowDialog.getLatestDialog().findViewById(R.id.text_path_value).getRootView();
        assertEquals("1.50 KB", text(details, R.id.text_video_size_value));
        assertEquals("1280x720", text(details, R.id.text_resolution_value));
        assertEquals(DateFormat.format("dd-MM-yyyy", 1700000000000L).toString(), text(details, R.id.text_date_value));
        assertEquals("00:01:05", text(details, R.id.text_duration));
        assertEquals(file.getPath(), text(details, R.id.text_path_value));

        clickRowMenu(activity, 0, "Share Video");
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Row id 1 comes from ScannerShadow looking up the only row.
        assertEquals(Uri.parse("content://media/external/video/media/1"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteRemovesTheFileItsRowAndTheListItem() throws IOException {
        // kept is newer, so gone sits at position 1.
        File kept = addVideo("kept", 100, 200);
        File gone = addVideo("gone", 100, 100);
        MainActivity activity = openList();

        clickRowMenu(activity, 1, "Delete Video");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(gone.exists());
        assertEquals(Collections.singletonList("kept"), titles());
        Cursor cursor = provider.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Only kept's row remains in the provider.
        assertEquals(1, cursor.getCount());
        assertEquals("video remove successfully", ShadowToast.getTextOfLatestToast());

        // With kept's file already gone, File.delete fails, so removeMedia returns false and the
        // row and list item stay.
        assertTrue(kept.delete());
        clickRowMenu(activity, 0, "Delete Video");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("video can't delete!", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("kept"), titles());
    }
}
