/*
 * Tests VideoPlayerActivity on a three-video CommonApp.videoRows_global that is rebuilt before
 * each test. The player is opened either with the extras videoFilePath, pos and title, or by an
 * ACTION_VIEW Intent from another app. Checks read ShadowVideoView's recorded URI and listeners,
 * the drawable resource ids of the controls, dialogs and window settings. Two Utilities helpers
 * are tested against MediaProvider and fixed times.
 */
package alribex.videoplayerall;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import alribex.videoplayerall.Activities.VideoPlayerActivity;
import alribex.videoplayerall.Common.CommonApp;
import alribex.videoplayerall.Common.Utilities;
import alribex.videoplayerall.Common.Videos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void setUp() {
        // The list is static, so it is replaced here to keep one test's entries out of the next.
        CommonApp.videoRows_global = new ArrayList<>();
        for (String name : new String[]{"one", "two", "three"}) {
            Videos video = new Videos();
            // No file exists at these paths; ShadowVideoView only records the URI it is given.
            video.filePath = "/sdcard/Movies/" + name + ".mp4";
            video.title = name;
            video.is_ads = "no";
            CommonApp.videoRows_global.add(video);
        }
    }

    /** The player opened as Video_Adapter opens it, on the row at pos. */
    private static ActivityController<VideoPlayerActivity> open(int pos) {
        // The extras are those Video_Adapter sends: path, list position and title.
        Videos video = CommonApp.videoRows_global.get(pos);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("videoFilePath", video.filePath);
        intent.putExtra("pos", pos);
        intent.putExtra("title", video.title);
        // setup runs the player through create, start and resume.
        return Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
    }

    private static ShadowVideoView video(VideoPlayerActivity activity) {
        return shadowOf((VideoView) activity.findViewById(R.id.view_video));
    }

    private static String text(VideoPlayerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int image(VideoPlayerActivity activity, int id) {
        // Compares the drawable's source resource id against R.drawable constants.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static void click(VideoPlayerActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idles the main looper so work posted by the click runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheFileAndOffersResumeAfterBack() {
        ActivityController<VideoPlayerActivity> player = open(1);
        VideoPlayerActivity activity = player.get();
        assertEquals("/sdcard/Movies/two.mp4", video(activity).getVideoURIString());
        assertEquals("two", text(activity, R.id.image_title));

        // The first start_pause click shows ic_pause and the second shows ic_play.
        click(activity, R.id.image_start_pause);
        assertEquals(R.drawable.ic_pause, image(activity, R.id.image_start_pause));
        click(activity, R.id.image_start_pause);
        assertEquals(R.drawable.ic_play, image(activity, R.id.image_start_pause));

        ((VideoView) activity.findViewById(R.id.view_video)).seekTo(42000);
        // Back after a seek to 42000 finishes the player; the reopen below offers that position.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        player.pause().stop().destroy();

        VideoPlayerActivity again = open(1).get();
        // Reopening row 1 shows a dialog whose negative button resumes at 42000 and plays.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoView view = again.findViewById(R.id.view_video);
        assertEquals(42000, view.getCurrentPosition());
        assertTrue(view.isPlaying());
    }

    @Test
    public void controlsCropLockFullScreenAndSeek() {
        ActivityController<VideoPlayerActivity> player = open(0);
        VideoPlayerActivity activity = player.get();
        // Crop clicks cycle through ic_strech, ic_fitscreen and ic_crop, then back to ic_strech.
        assertEquals(R.drawable.ic_strech, image(activity, R.id.image_crop));
        click(activity, R.id.image_crop);
        assertEquals(R.drawable.ic_fitscreen, image(activity, R.id.image_crop));
        click(activity, R.id.image_crop);
        assertEquals(R.drawable.ic_crop, image(activity, R.id.image_crop));
        click(activity, R.id.image_crop);
        assertEquals(R.drawable.ic_strech, image(activity, R.id.image_crop));

        // image_menu locks the screen: the controls hide and only image_unlock shows, which
        // restores them.
        click(activity, R.id.image_menu);
        assertEquals(View.GONE, activity.findViewById(R.id.linear_floor).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.view_player).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.relative_top_view).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.image_unlock).getVisibility());
        click(activity, R.id.image_unlock);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_floor).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_player).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.image_unlock).getVisibility());

        // The first fullscreen click asks for portrait and the next for landscape.
        click(activity, R.id.image_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        click(activity, R.id.image_fullscreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        VideoView view = activity.findViewById(R.id.view_video);
        shadowOf(view).setDuration(120000);
        // VideoView keeps the info listener in a private field, so it is read by reflection to
        // fire rendering start.
        MediaPlayer.OnInfoListener info = ReflectionHelpers.getField(view, "mOnInfoListener");
        info.onInfo(null, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        // 120000 ms is shown as "02:00" once rendering starts.
        assertEquals("02:00", text(activity, R.id.text_time));
        SeekBar seekBar = activity.findViewById(R.id.time_seekbar);
        // Progress 250 seeks to 30000 ms, a quarter of 120000, which implies a seek bar scale of
        // 1000.
        activity.onProgressChanged(seekBar, 250, true);
        assertEquals(30000, view.getCurrentPosition());
        assertEquals("00:30", text(activity, R.id.text_current_time));

        // The one-second refresh that the info callback started ends with the player.
        player.pause().stop().destroy();
        // A seek to 60000 followed by three idle seconds leaves "00:30", which only holds if the
        // refresh has stopped.
        view.seekTo(60000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:30", text(activity, R.id.text_current_time));
    }

    /** A drag on the video from (fromX, fromY) to (toX, toY), released. */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        // Down at the start, four moves at quarter steps 10 ms apart, and up at 50 ms.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        for (int step = 1; step <= 4; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * step / 4, fromY + (toY - fromY) * step / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void gesturesSeekSetVolumeAndBrightness() {
        VideoPlayerActivity activity = open(0).get();
        View surface = activity.findViewById(R.id.relative_view);
        VideoView view = activity.findViewById(R.id.view_video);
        shadowOf(view).setDuration(100000);
        // setup laid the view out, so the drag coordinates below are real fractions of its size.
        int width = view.getWidth();
        int height = view.getHeight();
        // Guards against a zero-sized view, which would put every drag at the origin.
        assertTrue(width > 0 && height > 0);

        // A horizontal drag across half the width, from 10% to 60%, expects about 50000 ms of the
        // 100000 ms duration, within 1000.
        drag(surface, width * 0.1f, height * 0.5f, width * 0.6f, height * 0.5f);
        assertEquals(50000, view.getCurrentPosition(), 1000);

        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        // An upward drag of half the height on the right side, starting from volume 0, expects
        // about half the maximum volume.
        drag(surface, width * 0.9f, height * 0.9f, width * 0.9f, height * 0.4f);
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC), 1);

        // An upward drag on the left side changes the window brightness, expected near 0.8.
        drag(surface, width * 0.1f, height * 0.9f, width * 0.1f, height * 0.6f);
        assertEquals(0.8f, activity.getWindow().getAttributes().screenBrightness, 0.02f);
    }

    @Test
    public void nextPrevStopAtTheEndsAndCompletionAdvances() {
        VideoPlayerActivity activity = open(0).get();
        // prev on the first video keeps it, and next on the last, below, keeps three.
        click(activity, R.id.image_prev);
        assertEquals("/sdcard/Movies/one.mp4", video(activity).getVideoURIString());
        click(activity, R.id.image_next);
        assertEquals("/sdcard/Movies/two.mp4", video(activity).getVideoURIString());
        assertEquals("two", text(activity, R.id.image_title));
        click(activity, R.id.image_next);
        click(activity, R.id.image_next);
        assertEquals("/sdcard/Movies/three.mp4", video(activity).getVideoURIString());
        click(activity, R.id.image_prev);
        assertEquals("/sdcard/Movies/two.mp4", video(activity).getVideoURIString());

        // Completion of two starts three and updates the title.
        video(activity).getOnCompletionListener().onCompletion(new MediaPlayer());
        assertEquals("/sdcard/Movies/three.mp4", video(activity).getVideoURIString());
        assertEquals("three", text(activity, R.id.image_title));
    }

    @Test
    public void errorsReloadSixTimesThenTheDialogClosesThePlayer() {
        VideoPlayerActivity activity = open(0).get();
        VideoView view = activity.findViewById(R.id.view_video);
        for (int error = 1; error <= 6; error++) {
            // Clearing the URI first makes each reload visible as the path coming back.
            view.setVideoURI(Uri.EMPTY);
            // Each of the first six errors is reported as handled, reloads the same file and shows
            // no dialog.
            assertTrue(video(activity).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
            assertEquals("/sdcard/Movies/one.mp4", video(activity).getVideoURIString());
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The seventh error shows a framework AlertDialog, not the support one, and its positive
        // button finishes the player.
        video(activity).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anotherAppsVideoPlaysByItsFileNameWithoutNext() {
        // Saves a PAUSED flag and 42000 under the file name; the assertion below expects the
        // outside video to start at 0 anyway.
        RuntimeEnvironment.getApplication().getSharedPreferences("LastVideoContinue", Context.MODE_PRIVATE).edit()
                .putBoolean("PAUSED", true).putInt("party.mp4", 42000).commit();
        Uri uri = Uri.parse("file:///storage/emulated/0/DCIM/party.mp4");
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "video/mp4");
        // Limits the Intent to this app so it resolves to VideoPlayerActivity.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(uri.toString(), video(activity).getVideoURIString());
        // The title shown is the Uri's last path segment.
        assertEquals("party.mp4", text(activity, R.id.image_title));
        video(activity).getOnPreparedListener().onPrepared(null);
        assertEquals(0, ((VideoView) activity.findViewById(R.id.view_video)).getCurrentPosition());
        // With no list position, next keeps the same Uri.
        click(activity, R.id.image_next);
        assertEquals(uri.toString(), video(activity).getVideoURIString());
    }

    @Test
    public void removeMediaDeletesTheFileAndItsRowOnlyWhenTheFileGoes() throws IOException {
        // Registered here because only this test needs the provider.
        MediaProvider provider = MediaProvider.register();
        File file = folder.newFile("clip.mp4");
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, file.getPath());
        // The new row's id is the inserted Uri's last segment.
        String id = provider.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, row).getLastPathSegment();
        ContentValues other = new ContentValues();
        // This row's file is never created, so its delete fails and the row must stay.
        other.put(MediaStore.Video.Media.DATA, file.getPath() + ".missing");
        String missingId = provider.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, other).getLastPathSegment();

        assertTrue(Utilities.removeMedia(RuntimeEnvironment.getApplication(), id, file.getPath()));
        assertFalse(file.exists());
        assertFalse(Utilities.removeMedia(RuntimeEnvironment.getApplication(), missingId, file.getPath() + ".missing"));
        Cursor cursor = provider.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        // Only the missing file's row is left.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals(missingId, cursor.getString(0));
    }

    @Test
    public void clockTextSwitchesToHoursFromOneHourOn() {
        assertEquals("00:00", Utilities.generateTime(0));
        // 3599999 ms truncates to 3599 s, still below an hour, so it prints as minutes and
        // seconds.
        assertEquals("59:59", Utilities.generateTime(3599999));
        // 3725000 ms is 3725 s, which is 1 h, 2 min and 5 s.
        assertEquals("1:02:05", Utilities.generateTime(3725000));
    }
}
