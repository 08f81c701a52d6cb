/*
 * Shared static helpers behind a video list's per-item popup menu. showCustomePopUp routes each
 * menu choice to playback, deleteVideo, Dialog_Property or shareImage. Dialog_Property builds its
 * text through convert, filesize/formatFileSize and dateformate. Deletion removes the item from
 * the static Video_Adapter.dataSet list and refreshes the static MainActivity.videoAdapter, so
 * both must exist when a delete is confirmed. The remaining members are small utilities, plus
 * static fields other code can read.
 */
package alribex.videoplayerall.Common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import alribex.videoplayerall.Activities.MainActivity;
import alribex.videoplayerall.Activities.VideoPlayerActivity;
import alribex.videoplayerall.Adapter.Video_Adapter;
import alribex.videoplayerall.R;

public class CommonApp {

    public static ArrayList<Videos> videoRows_global = new ArrayList<Videos>();
    public static SharedPreferences sharedpreferences;
    /**
     * Plain tunable count with no logic attached here.
     */
    public static int native_ads_total_count=10;

    public static String app_link="https://play.google.com/store/apps/details?id=com.example.videoplayer&hl=en";
    public static String app_name="VLX HD Video Player: Best 4K Player 2018";

    /**
     * Key names only; the values stored under them are not set in this class.
     */
    public static String SORTBY = "sortby";
    public static String SORT_COLUMN = "sort_column";

    /**
     * Menu items are matched by their displayed title, so these strings must equal the titles in
     * popup_menu exactly or a click does nothing. The position is forwarded to the player as
     * "pos".
     */
    public static void showCustomePopUp(View v, final Activity activity, final Videos videoModel, final int position, final String call_from) {
        //Creating the instance of PopupMenu
        PopupMenu popup = new PopupMenu(activity,v);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.popup_menu, popup.getMenu());
        // Showing before attaching the listener is harmless, because clicks can only arrive after
        // this method returns.
        popup.show();
        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {
                if(item.getTitle().equals("Watch Video")){
                    Log.e("filepath..glob",videoModel.filePath+"..."+position);
                    Intent intent=new Intent(activity, VideoPlayerActivity.class);
                    intent.putExtra("videoFilePath", videoModel.filePath);
                    intent.putExtra("pos", position);
                    intent.putExtra("title",videoModel.title);
                    activity.startActivity(intent);

                }else if(item.getTitle().equals("Delete Video")){
                    deleteVideo(activity,videoModel,call_from,position);
                }else if(item.getTitle().equals("Video Details")){
                    Dialog_Property(activity,videoModel);
                }else if(item.getTitle().equals("Share Video")){
                    shareImage(activity,CommonApp.app_name+" Created By : "+CommonApp.app_link,videoModel.filePath);
                }
                // Returning false reports the click as unhandled to PopupMenu.
                return false;
            }
        });
    }

    public static void shareImage(final Activity activity, final String msg, String filepath) {


        // Scan the file first so a content Uri is available for sharing
        MediaScannerConnection.scanFile(activity, new String[] { filepath },
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("video/*");
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,msg);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                    activity.startActivity(Intent.createChooser(shareIntent, "Share Video"));

                    }
                });




    }


    /**
     * Fills the property_dialog layout from the model and shows it with a single OK button that
     * just closes it.
     */
    public static void Dialog_Property(Activity activity, Videos videoModel) {

        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        View dialogRoot = inflater.inflate(R.layout.property_dialog, null, false);

        TextView size_video = (TextView) dialogRoot.findViewById(R.id.text_video_size_value);
        TextView resolution = (TextView) dialogRoot.findViewById(R.id.text_resolution_value);
        TextView date = (TextView) dialogRoot.findViewById(R.id.text_date_value);
        TextView duration = (TextView) dialogRoot.findViewById(R.id.text_duration);
        TextView filePath = (TextView) dialogRoot.findViewById(R.id.text_path_value);
        filePath.setText(videoModel.filePath);
        // date and duration are numeric millisecond strings; Long.parseLong throws
        // NumberFormatException on anything else, which would abort opening the dialog.
        date.setText(dateformate(videoModel.date));
        resolution.setText(videoModel.resolution);
        size_video.setText(filesize(videoModel.filePath));
        duration.setText(convert(Long.parseLong(videoModel.duration)));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Video Details");

        dialogBuilder.setView(dialogRoot);
        dialogBuilder.setPositiveButton("OK", null);
        dialogBuilder.show();
    }


    /**
     * Splits milliseconds into fields, each reduced modulo its unit. For example, 3,725,000 ms
     * gives 1 h, 62 % 60 = 2 min, 3725 % 60 = 5 s, shown as "01:02:05". Hours are taken modulo 24.
     */
    public static String convert(long duration) {
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(duration) % 24, TimeUnit.MILLISECONDS.toMinutes(duration) % 60, TimeUnit.MILLISECONDS.toSeconds(duration) % 60);
    }

    public static String filesize(String filename) {


        Log.e("filepath",filename);
        File file = new File(filename);

        // File.length() returns 0 when the file is missing, which formats as "0.00 Bytes".
        long lenth = file.length();
        Log.e("filepath_lenth",filename);
        // formatFileSize expects a size in bytes
        return formatFileSize(lenth);
    }

    /**
     * Picks the largest unit whose value is strictly above 1. For example, 1,572,864 bytes gives
     * mb = 1.5, so the result is "1.50 MB". Exactly 1024 bytes gives kb = 1.0, which fails the
     * check and yields "1024.00 Bytes".
     */
    public static String formatFileSize(long size) {
        double bytes = size;
        double kb = bytes / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;

        DecimalFormat dec = new DecimalFormat("0.00");
        String fileSize = "";
        if (tb > 1) {
            fileSize = dec.format(tb).concat(" TB");
        } else if (gb > 1) {
            fileSize = dec.format(gb).concat(" GB");
        } else if (mb > 1) {
            fileSize = dec.format(mb).concat(" MB");
        } else if (kb > 1) {
            fileSize = dec.format(kb).concat(" KB");
        } else {
            fileSize = dec.format(bytes).concat(" Bytes");
        }

        Log.e("filepath_size",fileSize);
        return fileSize;
    }

    public static String dateformate(String datetime){


        // The string is read as epoch milliseconds and shown as day-month-year in the device time
        // zone.
        long unixMillis = Long.parseLong(datetime);
       Date d_date_demo = new java.util.Date(unixMillis);
        String date = DateFormat.format("dd-MM-yyyy", d_date_demo).toString();
        return date;
    }



    /**
     * Asks for confirmation first; nothing is removed unless the user presses Delete.
     */
    public static void deleteVideo(final Activity ctx, final Videos videoModel, final String callFrom, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.remove_dialog_title) + " ");
        // Only the file name after the last '/' is shown. If the path has no '/', lastIndexOf
        // returns -1 and the whole path is used.
        builder.setMessage(Html.fromHtml("The following video will be deleted permanentily " + "<br><br><font color='#515151' size='12px'>" + (videoModel.filePath.substring(videoModel.filePath.lastIndexOf("/") + 1)) + "</font>"));
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                boolean status = false;
                try {

                    // A false result and a thrown exception both end in the same failure toast, so
                    // the user cannot tell them apart.
                    status = Utilities.removeMedia(ctx, videoModel._id, videoModel.filePath);
                    if (status) {

                        // The shared list is changed only when removal succeeded and the model is
                        // still present. notifyDataSetChanged then redraws the main list from it.
                        if (Video_Adapter.dataSet.contains(videoModel)) {
                            Video_Adapter.dataSet.remove(videoModel);
                            MainActivity.videoAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(ctx, "video remove successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ctx, "video can't delete!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(ctx, "video can't delete!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Treats null and "" alike; whitespace-only strings count as non-empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null active network means no connection; a connecting state counts as online.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Fills the static sharedpreferences field, which stays null until this runs. Private mode
     * restricts the "preference" file to this app.
     */
    public static void savePrefrence(Context activity) {
        sharedpreferences = activity.getSharedPreferences("preference", Context.MODE_PRIVATE);
    }
}
