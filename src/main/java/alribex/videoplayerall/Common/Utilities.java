package alribex.videoplayerall.Common;

import android.content.ContentUris;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class Utilities {

    /**
     * Formats milliseconds as mm:ss, or h:mm:ss from one hour on. For example, 65,000 ms gives
     * "01:05" and 3,725,000 ms gives "1:02:05".
     */
    public static String generateTime(long time) {
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%02d:%02d", minutes, seconds);
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Reads the framework's status_bar_height dimension; 0 where the platform has none.
     */
    public static int getStatusHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Deletes the file, and once it is gone its MediaStore row. Returns whether the file was
     * deleted, so a file that can't be deleted leaves the row and the list as they are.
     */
    public static boolean removeMedia(Context context, String _id, String filePath) {
        boolean deleted = new File(filePath).delete();
        if (deleted) {
            context.getContentResolver().delete(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(_id)), null, null);
        }
        return deleted;
    }
}
