package alribex.videoplayerall.Common;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Sets up the player's window. From API 19 on the status bar is translucent, so the player's
 * slide animations add the status bar height there.
 */
public class VideoCurrentPlayer {

    private VideoPlayerView playerView;

    public VideoCurrentPlayer(VideoPlayerView playerView) {
        this.playerView = playerView;
    }

    public void initSystembar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public interface VideoPlayerView {
        void showStatusBar();

        void hideStatusBar();
    }
}
