/*
 * Fills a vertical RecyclerView with one Videos entry per row of the external MediaStore video
 * table, plus ad placeholder rows, in the order given by two saved preference strings. onCreate
 * calls CommonApp.savePrefrence before the first loadVideos, which reads
 * CommonApp.sharedpreferences. Each sort menu choice writes one of the two keys and runs
 * loadVideos again, which queries anew and installs a new adapter in the static videoAdapter
 * field.
 */
package alribex.videoplayerall.Activities;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import alribex.videoplayerall.Adapter.Video_Adapter;
import alribex.videoplayerall.Common.CommonApp;
import alribex.videoplayerall.Common.Videos;
import alribex.videoplayerall.R;

/**
 * Lists the device's videos from MediaStore in the order saved under CommonApp.SORT_COLUMN and
 * CommonApp.SORTBY, newest first when nothing is saved, with an ad row after every
 * CommonApp.native_ads_total_count videos.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Replaced by a new adapter on every loadVideos, so a reference kept from before a sort change
     * still points at the old list.
     */
    public static Video_Adapter videoAdapter;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        CommonApp.savePrefrence(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_video);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        loadVideos();
    }

    private void loadVideos() {
        // The column and direction are joined into the ORDER BY text, for example "title ASC";
        // with nothing saved it is "date_added DESC".
        String sortColumn = CommonApp.sharedpreferences.getString(CommonApp.SORT_COLUMN, MediaStore.Video.Media.DATE_ADDED);
        String sortBy = CommonApp.sharedpreferences.getString(CommonApp.SORTBY, "DESC");
        // The cursor indexes 0 to 6 read below follow this order, so a reordered projection would
        // fill the wrong fields.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATE_ADDED, MediaStore.Video.Media.DURATION,
                MediaStore.Video.Media.RESOLUTION};
        ArrayList<Videos> videoList = new ArrayList<>();
        Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortColumn + " " + sortBy);
        // A null cursor gives an empty list, but an adapter is still installed.
        if (cursor != null) {
            int count = 0;
            while (cursor.moveToNext()) {
                Videos video = new Videos();
                video._id = cursor.getString(0);
                video.filePath = cursor.getString(1);
                video.title = cursor.getString(2);
                video.mimeType = cursor.getString(3);
                // DATE_ADDED is in seconds; CommonApp.dateformate reads milliseconds.
                video.date = String.valueOf(cursor.getLong(4) * 1000);
                // A duration that CommonApp.isEmpty rejects is stored as "0".
                video.duration = CommonApp.isEmpty(cursor.getString(5)) ? "0" : cursor.getString(5);
                video.resolution = cursor.getString(6);
                video.is_ads = "no";
                videoList.add(video);
                count++;
                // count counts videos only, so with a value of 10 the ad rows sit at list
                // positions 10, 21, 32 and so on, and none follows a final partial group.
                if (count % CommonApp.native_ads_total_count == 0) {
                    Videos ad = new Videos();
                    ad.is_ads = "yes";
                    videoList.add(ad);
                }
            }
            cursor.close();
        }
        videoAdapter = new Video_Adapter(this, this, videoList);
        recyclerView.setAdapter(videoAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sort, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        SharedPreferences.Editor editor = CommonApp.sharedpreferences.edit();
        // Column items and direction items each write one key and leave the other as saved, so
        // sort_size then sort_asc yields "_size ASC".
        switch (item.getItemId()) {
            case R.id.sort_name:
                editor.putString(CommonApp.SORT_COLUMN, MediaStore.Video.Media.TITLE);
                break;
            case R.id.sort_date:
                editor.putString(CommonApp.SORT_COLUMN, MediaStore.Video.Media.DATE_ADDED);
                break;
            case R.id.sort_size:
                editor.putString(CommonApp.SORT_COLUMN, MediaStore.Video.Media.SIZE);
                break;
            case R.id.sort_asc:
                editor.putString(CommonApp.SORTBY, "ASC");
                break;
            case R.id.sort_desc:
                editor.putString(CommonApp.SORTBY, "DESC");
                break;
            default:
                // Items outside the sort menu go to the superclass without saving or reloading.
                return super.onOptionsItemSelected(item);
        }
        // commit writes the choice synchronously, so the order also holds when the list is opened
        // again.
        editor.commit();
        loadVideos();
        return true;
    }
}
