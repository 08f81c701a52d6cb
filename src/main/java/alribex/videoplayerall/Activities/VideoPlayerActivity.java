/*
 * Plays one video full screen in landscape and lets the user step through the shared list in
 * CommonApp.videoRows_global. The video comes from a path and title in the intent extras or, if
 * there is no path, from the intent's data URI. initVideo loads each new URI and registers the
 * prepare, info, completion and error listeners for it. Before switching or leaving, the current
 * position is stored in the "LastVideoContinue" preferences, so a later open of the same file name
 * can offer to resume. A main-looper Handler refreshes progress, auto-hides the bars, hides the
 * volume/brightness box and commits gesture seeks, while a GestureDetector turns drags on the
 * video area into seeking, volume or brightness changes.
 */
package alribex.videoplayerall.Activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;

import alribex.videoplayerall.Common.CommonApp;
import alribex.videoplayerall.Common.Utilities;
import alribex.videoplayerall.Common.VideoCurrentPlayer;
import alribex.videoplayerall.R;

public class VideoPlayerActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, VideoCurrentPlayer.VideoPlayerView {
    /**
     * Delay in ms after a gesture ends before the volume/brightness box and the loading view are
     * hidden through MESSAGE_HIDE_CENTER_BOX.
     */
    private static final long SHOW_CENTER_TIME_OUT = 500;
    /**
     * Never assigned, so it holds 0; setScreenRate treats 0 as "keep the VideoView's current
     * measured size".
     */
    private static int SIZE_DEFAULT;
    /**
     * Aspect codes for setScreenRate; currentSize starts at SIZE_16_9 and no code in this class
     * changes it.
     */
    private static int SIZE_4_3 = 1;
    private static int SIZE_16_9 = 2;
    GestureDetector gestureDetector;
    /**
     * Index into CommonApp.videoRows_global of the playing video, read from the "pos" extra; the
     * prev/next buttons and completion move it by one before loading that entry.
     */
    int position;
    String str_videoFilePath;
    String str_title;
    private static final int SCALE_TYPE_CENTER_CROP = 1;
    private static final int SCALE_TYPE_FILL = 2;
    /**
     * Codes for the two named handler messages; messages 1 (progress refresh) and 2 (hide
     * controls) are sent as plain literals.
     */
    private static final int MESSAGE_SEEK_NEW_POSITION = 3;
    private static final int MESSAGE_HIDE_CENTER_BOX = 4;
    /**
     * -1 means no anchor yet; onBrightnessSlide reads the window brightness on the first move of a
     * drag, and endGesture resets it to -1 so the next drag starts from the current value.
     */
    private float brightness = -1; //亮度
    private int mMaxVolume;
    private AudioManager audioManager;
    /**
     * Crop button state. It starts at 1 because onCreate applies stretch; presses then go 2 →
     * fitToScreen, 3 → cropvideo with reset to 0, then 1 → stretch again.
     */
    int clickcount = 1;
    ImageView img_unlock;
    private RelativeLayout rel_title_view,rel_flVideoView,relLoadView,rel_voice_light;
    private LinearLayout lin_Floor,lin_play,rel_forward;
    private ImageView img_Menu;
    private ImageView img_Prev;
    private ImageView img_Next;
    private ImageView img_Back;
    int startPosition;
    private int count = 0;
    private ImageView img_crop;
    private int currentSize = SIZE_16_9;
    private SeekBar seekBar;
    /**
     * Milliseconds the bars stay visible before message 2 hides them.
     */
    private int defaultTimeout = 3000;
    private ImageView img_FullScreen;
    private ImageView img_start_pause;
    private ImageView img_voice_light;
    private TextView txt_Loadmsg,txt_Time,txt_Curtime,txt_Title,txt_voice_light,txt_forward,txt_forward_min;
    SharedPreferences settings;
    private VideoView videoView;
    static Uri videoUri;
    VideoCurrentPlayer base;
    private long video_duration;
    /**
     * Bound to the main looper, so handleMessage may touch views. Message 1 re-posts itself every
     * 1000 ms only while neither a seekbar drag nor a scroll is active; once one starts, the loop
     * stops until onStopTrackingTouch or endGesture posts message 1 again.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // refresh progress every second while not dragging or scrolling
                    setProgress();
                    if (!is_Dragging && !is_Scrolling) {
                        msg = obtainMessage(1);
                        sendMessageDelayed(msg, 1000);
                        updatePausePlay();
                    }
                    break;
                case 2:
                    // auto-hide the controls
                    if (!is_Dragging && !is_Scrolling) {
                        hideAll();
                    }
                    break;
                case MESSAGE_HIDE_CENTER_BOX:
                    rel_voice_light.setVisibility(View.GONE);
                    relLoadView.setVisibility(View.GONE);
                    break;
                // Commits the target that onProgressSlide built up, restarts playback (the slide
                // paused it) and resets new_Position to -1 so endGesture sees no seek pending.
                case MESSAGE_SEEK_NEW_POSITION:
                    txt_forward.setText("");
                    txt_forward_min.setText("");
                    rel_forward.setVisibility(View.GONE);
                    videoView.seekTo((int) new_Position);
                    videoView.start();
                    new_Position = -1;
                    break;
            }
        }
    };
    /**
     * -1 means no gesture seek is pending; otherwise it is the target in ms, clamped by
     * onProgressSlide to between 0 and the duration.
     */
    private long new_Position = -1;
    /**
     * is_ToolbarShow starts true so the hideAll call in initVideo really slides the bars out at
     * startup.
     */
    private boolean is_Dragging, is_Scrolling, is_ToolbarShow = true;
    /**
     * Set when the video came from the intent's data URI; such videos skip the resume dialog and
     * cannot move through the list.
     */
    boolean is_VideoFromGallery = false;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen, landscape and keep-screen-on are set before setContentView, so the first
        // layout pass already uses the landscape full-screen window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video_player);
        position=getIntent().getIntExtra("pos",0);
        base=new VideoCurrentPlayer(this);
        base.initSystembar(this);
        lin_play = (LinearLayout)findViewById(R.id.view_player);
        str_title=getIntent().getStringExtra("title");
        str_videoFilePath=getIntent().getStringExtra("videoFilePath");
        txt_Title=(TextView)findViewById(R.id.image_title);
        // A missing, blank or literal "null" path falls back to the intent's data URI, and that
        // URI's file name becomes the title.
        if(isEmptyString(str_videoFilePath)) {
            videoUri=getGalleryURI();
            is_VideoFromGallery=true;
            txt_Title.setText(getFileName(videoUri));
        }else {
            videoUri= Uri.parse(str_videoFilePath);
            txt_Title.setText(str_title);
        }
        videoView=(VideoView)findViewById(R.id.view_video);
        img_crop = (ImageView)findViewById(R.id.image_crop);
        img_crop.setOnClickListener(this);
        img_Menu = (ImageView)findViewById(R.id.image_menu);
        img_Menu.setOnClickListener(this);
        img_Prev= (ImageView)findViewById(R.id.image_prev);
        img_Prev.setOnClickListener(this);
        img_Next= (ImageView)findViewById(R.id.image_next);
        img_Next.setOnClickListener(this);

        img_unlock= (ImageView)findViewById(R.id.image_unlock);
        img_unlock.setOnClickListener(this);
        rel_title_view= (RelativeLayout)findViewById(R.id.relative_top_view);
        rel_title_view.setOnClickListener(this);
        rel_flVideoView=(RelativeLayout)findViewById(R.id.relative_view);
        relLoadView = (RelativeLayout)findViewById(R.id.load_view);
        rel_voice_light = (RelativeLayout)findViewById(R.id.relative_voice);
        img_Back = (ImageView)findViewById(R.id.image_back);
        img_Back.setOnClickListener(this);

        img_FullScreen = (ImageView) findViewById(R.id.image_fullscreen);
        img_FullScreen.setOnClickListener(this);
        img_start_pause = (ImageView) findViewById(R.id.image_start_pause);
        img_start_pause.setOnClickListener(this);
        img_voice_light = (ImageView)findViewById(R.id.image_voice);
        lin_Floor = (LinearLayout)findViewById(R.id.linear_floor);

        // Sizes the VideoView to the display's pixel width and height; the stretch() call at the
        // end of onCreate then replaces these values.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams1.width = dm.widthPixels;
        layoutParams1.height = dm.heightPixels;
        layoutParams1.leftMargin = 0;
        videoView.setLayoutParams(layoutParams1);

        txt_Loadmsg = (TextView)findViewById(R.id.text_tip);
        txt_voice_light =(TextView)findViewById(R.id.text_voice);
        txt_Time = (TextView)findViewById(R.id.text_time);
        txt_Curtime = (TextView)findViewById(R.id.text_current_time);
        txt_forward = (TextView)findViewById(R.id.text_forward_sec);
        rel_forward = (LinearLayout)findViewById(R.id.relative_forward);
        txt_forward_min = (TextView)findViewById(R.id.text_forward_min);
        seekBar = (SeekBar)findViewById(R.id.time_seekbar);
        // The seekbar works in per-mille of the duration; setProgress, onProgressChanged and
        // onProgressSlide all convert with this 0–1000 scale.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // onVolumeSlide scales the drag fraction by this maximum to get a volume index.
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        gestureDetector = new GestureDetector(this, new PlayerGestureListener());
        rel_flVideoView.setClickable(true);
        // The detector sees each event first. An ACTION_UP it does not consume must still reach
        // endGesture so a pending seek is committed and the volume/brightness anchors are reset.
        rel_flVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(gestureDetector.onTouchEvent(event))
                    return true;
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    endGesture();
                }
                return false;
            }
        });
        // Runs after all views are found, because initVideo calls hideAll and registers listeners
        // that use these fields.
        initVideo(videoUri);
        img_crop.setImageResource(R.drawable.ic_strech);
        stretch();
    }

    /**
     * True for null, for whitespace-only text, or for text that trims to "null"; for example "
     * null " gives true and "a.mp4" gives false.
     */
    public static boolean isEmptyString(String text) {
        return (text == null || text.trim().equals("null") || text.trim().length() <= 0);
    }
    public Uri getGalleryURI() {
        return getIntent().getData();
    }
    String getFileName(Uri uri) {
        return new File(uri.toString()).getName();
    }
    /**
     * Seeks before start so playback begins at startPosi ms.
     */
    private void startVideoPlayback(int startPosi,VideoView videoView) {
        videoView.seekTo(startPosi);
        videoView.start();
    }
    /**
     * Modal prompt titled with the file name. "Start Over" clears this name's position and the
     * shared flag, then reloads, so onPrepared finds no flag and plays from the beginning.
     * "Resume" reads the stored ms, reloads and seeks; onPrepared then seeks to the same stored
     * value again because the flag is still set.
     */
    public void showDialog(final String prefName, final VideoView videoView) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this,R.style.AlertDialogCustom);
        dialog.setMessage("Do you wish to resume from where you stopped?")
                .setCancelable(false)
                .setIcon(R.drawable.logo)
                .setTitle(prefName)
                .setPositiveButton("Start Over", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,	int which) {
                        editPref(prefName,videoView);
                        videoView.setVideoURI(videoUri);
                    }
                })
                .setNegativeButton("Resume", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,	int which) {
                        startPosition = settings.getInt(prefName, 0);
                        videoView.setVideoURI(videoUri);
                        startVideoPlayback(startPosition,videoView);
                    }
                });
        AlertDialog resumeDialog = dialog.create();
        resumeDialog.show();
    }
    /**
     * Returns the single "PAUSED" flag, which every video shares. It also points settings at the
     * "LastVideoContinue" file, so callers can read the per-name position right after.
     */
    private  boolean isPrefAvailable(final String prefName, final VideoView videoView) {
        settings =getSharedPreferences("LastVideoContinue", Context.MODE_PRIVATE);
        return settings.getBoolean("PAUSED", false);
    }
    /**
     * Stores the current position in ms under the file name and sets the shared flag; commit()
     * writes synchronously, so the value is saved before the caller switches video or finishes.
     */
    public void createPref(final String prefName, final VideoView videoView) {
        settings =getSharedPreferences("LastVideoContinue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(prefName, videoView.getCurrentPosition());
        editor.putBoolean("PAUSED", true);
        editor.commit();
    }
    /**
     * Zeroes this name's position and clears the shared flag. Until createPref sets the flag
     * again, neither initVideo nor onPrepared restores a position for any file.
     */
    public void editPref(final String prefName, final VideoView videoView) {
        settings = getSharedPreferences("LastVideoContinue", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(prefName, 0);
        editor.putBoolean("PAUSED", false);
        editor.commit();
    }
    /**
     * Set by the lock (image_menu) and unlock buttons; is_screen_lock makes onScroll ignore drags,
     * and is_screen_unlock changes how onSingleTapUp treats the unlock icon.
     */
    boolean is_screen_lock = false;
    boolean is_screen_unlock = false;
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void initVideo(final Uri myUri) {
            screen_width =Utilities.getScreenWidth(this);
            screen_height = Utilities.getScreenHeight(this);

        // Resizes the container to the screen size reported by Utilities before the bars are
        // hidden.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rel_flVideoView.getLayoutParams();
        layoutParams.height = screen_height;
        layoutParams.width = screen_width;
        rel_flVideoView.setLayoutParams(layoutParams);
        hideAll();
        if (isPrefAvailable(getFileName(myUri),videoView)) {
            startPosition = settings.getInt(getFileName(myUri), 0);
            if(startPosition<=0) {
                videoView.setVideoURI(myUri);
            }else {
                if (is_VideoFromGallery)
                {
                    videoView.setVideoURI(myUri);
                    startVideoPlayback(0,videoView);
                }else {
                    showDialog(getFileName(myUri), videoView);
                }
            }
        } else {
            videoView.setVideoURI(myUri);
        }
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            // Runs after each setVideoURI finishes preparing. While the shared flag is set, it
            // seeks to the position stored for this file, or 0 if there is none; videos from the
            // intent's data URI start where initVideo put them.
            public void onPrepared(MediaPlayer mp) {
                if (!is_VideoFromGallery && isPrefAvailable(getFileName(myUri),videoView)) {
                    startPosition = settings.getInt(getFileName(myUri), 0);
                    videoView.seekTo(startPosition);
                    videoView.start();
                } else{
                    videoView.start();
                }
            }
        });
        // BUFFERING_START shows the loading view, and any other info code hides it.
        // RENDERING_START is where the duration is read for txt_Time and for the seekbar
        // conversions. Each info event also shows the bars for defaultTimeout ms and refreshes the
        // play/pause icon.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                Log.d("MainActivity", "setOnInfoListener");
                switch (what) {
                    case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                        txt_Loadmsg.setText("loading");
                        relLoadView.setVisibility(View.VISIBLE);
                        updatePausePlay();
                        break;
                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        video_duration = videoView.getDuration();
                        txt_Time.setText(Utilities.generateTime(video_duration));
                        break;
                }
                if (what != MediaPlayer.MEDIA_INFO_BUFFERING_START)
                    relLoadView.setVisibility(View.GONE);
                showAll(defaultTimeout);
                updatePausePlay();
                return  false;
            }
        });
        // After playback ends, a list video that is not the last saves its position, advances
        // position and loads the next entry. For the last entry or a data-URI video, playback just
        // stops with the loading view shown.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                Log.d("MainActivity", "onCompletion");
                relLoadView.setVisibility(View.VISIBLE);
                updatePausePlay();
                videoView.stopPlayback();
                mediaPlayer.release();
                if (!is_VideoFromGallery && position < CommonApp.videoRows_global.size()-1) {
                    createPref(getFileName(myUri),videoView);
                    position++;
                    nextVideo(position);
                }
            }
        });
        // The error counter is checked before it is incremented, so the first six errors reload
        // the same URI and the seventh shows a dialog whose only button finishes the activity. The
        // counter is shared across all videos in this activity. Returning true marks the error as
        // handled, so VideoView shows no dialog of its own and does not call the completion
        // listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                if (count > 5) {
                    new android.app.AlertDialog.Builder(VideoPlayerActivity.this).setMessage("error.....").setPositiveButton(R.string.VideoView_error_button,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int whichButton) {
                            finish();
                        }
                    }).setCancelable(false).show();
                } else {
                    videoView.stopPlayback();
                    mediaPlayer.release();
                    videoView.setVideoURI(myUri);
                }
                count++;
                return true;
            }
        });
    }
    /**
     * The is_ToolbarShow guard keeps repeated calls from replaying the slide-out. This
     * activity-level version moves only the title bar and lin_Floor.
     */
    private void hideAll() {
        if (is_ToolbarShow) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            hideToolbar(rel_title_view);
            hideFloor(lin_Floor);
            is_ToolbarShow = false;
        }
    }
    /**
     * Besides sliding the bars in, it restarts the progress loop (message 1) and replaces any
     * pending hide with one timeout ms away. A timeout of 0 keeps the bars up with no auto-hide.
     */
    private void showAll(int timeout) {
        if (!is_ToolbarShow) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            showToolbar(rel_title_view);
            showFloor(lin_Floor);
            is_ToolbarShow = true;
            handler.sendEmptyMessage(1);
            handler.removeMessages(2);
            if (timeout != 0) {
                Message message = handler.obtainMessage(2);
                handler.sendMessageDelayed(message, timeout);
            }
        }
    }
    private int screen_height = 0;
    private int screen_width = 0;
    /**
     * Slides v up into place: translationY goes from 75dp below, plus the status bar height on
     * KitKat and later, to 0 over 400 ms.
     */
    public void showFloor(View v) {
        ValueAnimator valueAnimator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            valueAnimator = ValueAnimator.ofFloat(Utilities.dip2px(this, 75) + Utilities.getStatusHeight(this), 0);
        } else {
            valueAnimator = ValueAnimator.ofFloat(Utilities.dip2px(this, 75), 0);
        }
        valueAnimator.setTarget(v);
        valueAnimator.setDuration(400).start();
        valueAnimator.addUpdateListener(new ValueAnimator.
                AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
    }
    /**
     * Reverse of showFloor: translationY goes from 0 to 75dp (plus the status bar height on KitKat
     * and later) below, over 400 ms.
     */
    private void hideFloor(View v) {
        ValueAnimator valueAnimator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            valueAnimator = ValueAnimator.ofFloat(0, Utilities.dip2px(this, 75) + Utilities.getStatusHeight(this));
        } else {
            valueAnimator = ValueAnimator.ofFloat(0, Utilities.dip2px(this, 75));
        }
        valueAnimator.setTarget(v);
        valueAnimator.setDuration(400).start();
        valueAnimator.addUpdateListener(new ValueAnimator.
                AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
    }
    /**
     * Slides v down into place from above: translationY goes from -(55dp + status bar height) to 0
     * over 500 ms.
     */
    public void showToolbar(View v){
        ValueAnimator valueAnimator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            valueAnimator = ValueAnimator.ofFloat(-(Utilities.dip2px(this, 55)+Utilities.getStatusHeight(this)), 0);
        } else{
            valueAnimator = ValueAnimator.ofFloat(-Utilities.dip2px(this, 55), 0);
        }
        valueAnimator.setTarget(v);
        valueAnimator.setDuration(500).start();
        valueAnimator.addUpdateListener(new ValueAnimator.
                AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
    }
    /**
     * Reverse of showToolbar: translationY goes from 0 to -(55dp + status bar height), so the
     * title bar leaves past the top edge.
     */
    private void hideToolbar(View v) {
        ValueAnimator valueAnimator;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            valueAnimator = ValueAnimator.ofFloat(0, -(Utilities.dip2px(this, 55)+Utilities.getStatusHeight(this)));
        } else{
            valueAnimator = ValueAnimator.ofFloat(0, -Utilities.dip2px(this, 55));
        }
        valueAnimator.setTarget(v);
        valueAnimator.setDuration(500).start();
        valueAnimator.addUpdateListener(new ValueAnimator.
                AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                v.setTranslationY((Float) animation.getAnimatedValue());
            }
        });
        }
    /**
     * Empty implementations of the VideoCurrentPlayer.VideoPlayerView callbacks.
     */
    @Override
    public void showStatusBar() {

    }

    @Override
    public void hideStatusBar() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                MediaPlayer mp=new MediaPlayer();
                if (mp!=null) {
                    mp.release();
                }
                // Saves the position before finishing so opening the same file later can offer to
                // resume.
                createPref(getFileName(videoUri),videoView);
                finish();
                break;
            case R.id.image_crop:
                clickcount++;
                if(clickcount ==1) {
                    img_crop.setImageResource(R.drawable.ic_strech);
                    stretch();
                }else if(clickcount ==2){
                img_crop.setImageResource(R.drawable.ic_fitscreen);
                fitToScreen();
                }else  {
                    img_crop.setImageResource(R.drawable.ic_crop);
                    cropvideo(videoView);
                    clickcount=0;

               }
                break;
            case R.id.image_unlock:
                // Restores the bars and the volume/brightness icon and text, and sets
                // is_screen_unlock, which makes onSingleTapUp skip its unlock-icon branch.
                lin_Floor.setVisibility(View.VISIBLE);
                lin_play.setVisibility(View.VISIBLE);
                rel_title_view.setVisibility(View.VISIBLE);
                img_unlock.setVisibility(View.GONE);
                img_voice_light.setVisibility(View.VISIBLE);
                txt_voice_light.setVisibility(View.VISIBLE);
                is_screen_lock = false;
                is_screen_unlock = true;
                break;
            case R.id.image_fullscreen:
                enterFullScreen();
                break;
            case R.id.image_menu:
                // Acts as a screen lock. It hides the bars and the volume/brightness icon and text
                // and shows only the unlock icon; is_screen_lock makes onScroll ignore drags, but
                // single taps still reach onSingleTapUp.
                lin_Floor.setVisibility(View.GONE);
                lin_play.setVisibility(View.GONE);
                rel_title_view.setVisibility(View.GONE);
                img_unlock.setVisibility(View.VISIBLE);
                img_voice_light.setVisibility(View.GONE);
                txt_voice_light.setVisibility(View.GONE);
                is_screen_lock = true;
                is_screen_unlock = false;
                break;
            case R.id.image_next:
                    // The bound check keeps position inside the list. The position is saved under
                    // the old file name before the index changes.
                    if (!is_VideoFromGallery && position < CommonApp.videoRows_global.size()-1) {
                        createPref(getFileName(videoUri),videoView);
                        position++;
                        nextVideo(position);
                    }
                break;
            case R.id.image_prev:
                    if (!is_VideoFromGallery && position > 0) {
                        createPref(getFileName(videoUri),videoView);
                        position--;
                        prevVideo(position);
                    }
                break;
            case R.id.image_start_pause:
                // updatePausePlay runs after the state change, so the icon follows the new playing
                // state.
                if (videoView.isPlaying()) {
                    videoView.pause();
                    updatePausePlay();
                } else {
                    videoView.start();
                    updatePausePlay();
                }
                break;
            default:
                break;
        }
    }
    /**
     * Sizes the VideoView to the display's pixel width and height with no left margin, the same
     * sizing onCreate does first.
     */
    private void fitToScreen() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        layoutParams.width = dm.widthPixels;
        layoutParams.height = dm.heightPixels;
        layoutParams.leftMargin = 0;
        videoView.setLayoutParams(layoutParams);
    }
    /**
     * Whichever way the ratio test goes, the VideoView ends with width WRAP_CONTENT and height
     * MATCH_PARENT.
     */
    private void stretch() {
        ViewGroup.LayoutParams vp = videoView.getLayoutParams();
        Display dp = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        dp.getSize(point);
        int screenW = point.x;
        int screenH = point.y;
        if(vp.width/vp.height>screenW/screenH){
            vp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            vp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            vp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            vp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        videoView.setLayoutParams(vp);
    }
    /**
     * Set only in onBackPressed, before super, so onPause sees it when back finishes the activity.
     */
    private boolean mBackPressed = false;
    @Override
    protected void onPause() {
        super.onPause();
        // When leaving through back, or when the view is disabled, the position is saved under the
        // current file name before playback is stopped.
        if (mBackPressed || !videoView.isEnabled()) {
            createPref(getFileName(videoUri),videoView);
            videoView.stopPlayback();
            videoView.resume();
            videoView.pause();
        }
        else {
            videoView.isPlaying();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending progress, hide and seek messages so the handler does not work on views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        MediaPlayer mp=new MediaPlayer();
        if(mp!=null) {
            mp.release();
        }
    }
    @Override
    public void onBackPressed() {
        MediaPlayer mp=new MediaPlayer();
        if(mp!=null) {
            mp.release();
        }
        // Must be set before super.onBackPressed, which finishes the activity and so leads to
        // onPause.
        mBackPressed = true;
        super.onBackPressed();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rel_flVideoView.getLayoutParams();
            layoutParams.height = Utilities.getScreenHeight(this);
            layoutParams.width = Utilities.getScreenWidth(this);
            rel_flVideoView.setLayoutParams(layoutParams);
            img_FullScreen.setImageResource(R.drawable.ic_live_normal);
        }else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rel_flVideoView.getLayoutParams();
            layoutParams.height = Utilities.getScreenHeight(this);
            layoutParams.width = Utilities.getScreenWidth(this);
            rel_flVideoView.setLayoutParams(layoutParams);
            img_FullScreen.setImageResource(R.drawable.ic_live_fullscreen);
        }
        setScreenRate(currentSize);
    }
    private void updatePausePlay() {
        if (videoView.isPlaying()) {
            img_start_pause.setImageResource(R.drawable.ic_pause);
        } else {
            img_start_pause.setImageResource(R.drawable.ic_play);
        }
    }
    /**
     * Toggles based on the requested orientation, not the actual one, so the first press after
     * onCreate asks for portrait.
     */
    private void enterFullScreen() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
    /**
     * Same effect as stretch, but on the view passed in: width WRAP_CONTENT and height
     * MATCH_PARENT on either branch.
     */
    private void cropvideo(VideoView vv) {
        ViewGroup.LayoutParams vp = vv.getLayoutParams();
        Display dp = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        dp.getSize(point);
        int screenW = point.x;
        int screenH = point.y;
        if(vp.width/vp.height>screenW/screenH){
            vp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            vp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }else {
            vp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            vp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        vv.setLayoutParams(vp);
    }
    /**
     * Loads entry pos of the shared list: path, title and videoUri are updated, then initVideo
     * reloads. An exception from the lookup or from initVideo is printed and swallowed, and the
     * caller's change to position is not undone.
     */
    public void nextVideo(int pos) {
        if (CommonApp.videoRows_global.size() > 0 && pos < CommonApp.videoRows_global.size()) {
            try {
                str_videoFilePath = CommonApp.videoRows_global.get(pos).filePath;
                txt_Title.setText(CommonApp.videoRows_global.get(pos).title);
                videoUri= Uri.parse(str_videoFilePath);
                initVideo(videoUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same as nextVideo, but the guard checks pos >= 0 instead of an upper bound.
     */
    public void prevVideo(int pos) {
        if (CommonApp.videoRows_global.size() > 0 && pos >= 0) {
            try {
                str_videoFilePath = CommonApp.videoRows_global.get(pos).filePath;
                txt_Title.setText(CommonApp.videoRows_global.get(pos).title);
                videoUri= Uri.parse(str_videoFilePath);
                initVideo(videoUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            int newPosition = (int) ((video_duration * progress * 1.0) / 1000);
            Log.d("sqqqq", "onProgressChanged");
            videoView.seekTo(newPosition);
            txt_Curtime.setText(Utilities.generateTime(newPosition));
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Mutes the music stream while the thumb is held. is_Dragging stops the message-1 loop and
        // turns setProgress into a no-op, so the thumb is not pulled back during the drag.
        is_Dragging = true;
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
    }
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
        is_Dragging = false;
        Message message = handler.obtainMessage(2);
        handler.sendMessageDelayed(message, defaultTimeout);
        handler.sendEmptyMessageDelayed(1, 1000);
    }
    /**
     * Runs on an ACTION_UP the detector does not consume. It clears scrolling and the
     * volume/brightness anchors. If onProgressSlide left a target, any queued seek is replaced by
     * an immediate one and the hide and progress timers restart. The center box is hidden
     * SHOW_CENTER_TIME_OUT ms later either way.
     */
    private void endGesture() {
        is_Scrolling = false;
        volume = -1;
        brightness = -1f;
        if (new_Position >= 0) {
            handler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
            handler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
            Message message = handler.obtainMessage(2);
            handler.sendMessageDelayed(message, defaultTimeout);
            handler.sendEmptyMessageDelayed(1, 1000);
        }
        handler.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        handler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, SHOW_CENTER_TIME_OUT);
    }
    /**
     * Returns 0 and leaves the UI alone during a drag or scroll. Otherwise the position maps to
     * per-mille: 45000 of 180000 ms gives 250. The buffer percent times 10 fits the same scale,
     * e.g. 60% gives 600. A duration of 0 or less leaves the primary progress unchanged.
     */
    private long setProgress() {
        if (is_Dragging || is_Scrolling) {
            return 0;
        }
        long Position = videoView.getCurrentPosition();
        long Duration = videoView.getDuration();
        if (seekBar != null) {
            if (Duration > 0) {
                long pos = 1000L * Position / Duration;
                seekBar.setProgress((int) pos);
            }
            int percent = videoView.getBufferPercentage();
            seekBar.setSecondaryProgress(percent * 10);
        }
        txt_Curtime.setText(Utilities.generateTime(Position));
        return Position;
    }
    /**
     * Landscape keeps the screen height and derives the width: on a 1080-high screen 16:9 gives
     * 1080/9*16 = 1920 and 4:3 gives 1440. Because of integer division, 1000/9*16 is 111*16 =
     * 1776. Portrait keeps the screen width: 1080 wide at 16:9 gives 1080*9/16 = 607. An unknown
     * code yields 0×0, and the layout is left untouched.
     */
    public void setScreenRate(int screenRate) {
        screen_width = Utilities.getScreenWidth(this);
        screen_height = Utilities.getScreenHeight(this);
        int mCurrentW,mCurrentH;
        if (getRequestedOrientation()==ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (screenRate == SIZE_DEFAULT) {
                mCurrentW = videoView.getWidth();
                mCurrentH = videoView.getHeight();
            } else if (screenRate == SIZE_4_3) {
                mCurrentW = screen_height / 3 * 4;
                mCurrentH = screen_height;
            } else if (screenRate == SIZE_16_9) {
                mCurrentW = screen_height/ 9 * 16;
                mCurrentH = screen_height;
            } else {
                mCurrentW = 0;
                mCurrentH = 0;
            }
        } else {
            if (screenRate == SIZE_DEFAULT) {
                mCurrentW = videoView.getWidth();
                mCurrentH = videoView.getHeight();
            } else if (screenRate == SIZE_4_3) {
                mCurrentW = screen_width;
                mCurrentH = screen_width * 3 / 4;
            } else if (screenRate == SIZE_16_9) {
                mCurrentW = screen_width;
                mCurrentH = screen_width * 9 / 16;
            } else {
                mCurrentW = 0;
                mCurrentH = 0;
            }
        }
        if (mCurrentW > 0 && mCurrentH > 0) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
            lp.width = mCurrentW;
            lp.height = mCurrentH;
            videoView.setLayoutParams(lp);
        }
    }
    /**
     * -1 means no anchor yet. onVolumeSlide reads the stream volume on the first move of a drag,
     * and endGesture resets it, so each drag is measured from the volume at its start.
     */
    private int volume = -1;
    /**
     * firstTouch is set in onDown, and the first onScroll of a gesture fixes whether it seeks or
     * changes volume/brightness, so a drag cannot switch mode partway. Its own showAll, hideAll,
     * showFloor and showToolbar shadow the activity's inside this class and also move lin_play;
     * hideToolbar and hideFloor still resolve to the activity's.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean firstTouch;
        private boolean volumeControl;
        private boolean toSeek;
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            is_Scrolling = false;
            return true;
        }
        @Override
        public boolean onDown(MotionEvent e) {
            is_Scrolling = false;
            firstTouch = true;
            return super.onDown(e);
        }
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            is_Scrolling = false;
            if (is_ToolbarShow) {
                hideAll();
                if (!is_screen_unlock) {
                    if (is_screen_unlock) {
                        img_unlock.setVisibility(View.GONE);
                    } else if (!is_screen_lock) {
                        img_unlock.setVisibility(View.GONE);
                    } else if (img_Menu != null) {
                        img_unlock.setVisibility(View.VISIBLE);
                    } else if (is_screen_unlock) {
                        img_unlock.setVisibility(View.GONE);
                    }
                }
            } else {
                img_unlock.setVisibility(View.GONE);
                showAll(defaultTimeout);
            }
            return true;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!is_screen_lock) {
                is_Scrolling = true;
                float mOldX = e1.getX(), mOldY = e1.getY();
                float y = e2.getY();
                float x = e2.getX();
                float yDistance = mOldY - y;
                float xDistance = mOldX - x;
                if (firstTouch) {
                    // horizontal drags seek, vertical drags change volume (right half) or brightness (left half)
                    toSeek = Math.abs(distanceX) >= Math.abs(distanceY);
                    volumeControl = mOldX > getResources().getDisplayMetrics().widthPixels * 0.5f;
                    firstTouch = false;
                }
                if (toSeek) {
                    onProgressSlide(-xDistance / videoView.getWidth());

                } else {
                    float percent = yDistance / videoView.getHeight();
                    if (volumeControl) {
                        onVolumeSlide(percent);
                    } else {
                        onBrightnessSlide(percent);
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        /**
         * Same as the activity's showAll, but it also slides lin_play in, using this class's 55dp
         * showFloor.
         */
        public void showAll(int timeout) {
            if (!is_ToolbarShow) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                showToolbar(rel_title_view);
                showFloor(lin_Floor);
                showFloor(lin_play);
                is_ToolbarShow = true;
                handler.sendEmptyMessage(1);
                handler.removeMessages(2);
                if (timeout != 0) {
                    Message message = handler.obtainMessage(2);
                    handler.sendMessageDelayed(message, timeout);
                }
            }
        }
        /**
         * Starts 55dp below, not the 75dp of the activity's version; hiding still uses the
         * activity's 75dp hideFloor.
         */
        public void showFloor(View v) {
            ValueAnimator valueAnimator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                valueAnimator = ValueAnimator.ofFloat(Utilities.dip2px(VideoPlayerActivity.this, 55) + Utilities.getStatusHeight(VideoPlayerActivity.this), 0);
            } else {
                valueAnimator = ValueAnimator.ofFloat(Utilities.dip2px(VideoPlayerActivity.this, 55), 0);
            }
            valueAnimator.setTarget(v);
            valueAnimator.setDuration(400).start();
            valueAnimator.addUpdateListener(new ValueAnimator.
                    AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    v.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        }
        public void showToolbar(View v) {
            ValueAnimator valueAnimator;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                valueAnimator = ValueAnimator.ofFloat(-(Utilities.dip2px(VideoPlayerActivity.this, 55) + Utilities.getStatusHeight(VideoPlayerActivity.this)), 0);
            } else {
                valueAnimator = ValueAnimator.ofFloat(-Utilities.dip2px(VideoPlayerActivity.this, 55), 0);
            }
            valueAnimator.setTarget(v);
            valueAnimator.setDuration(500).start();
            valueAnimator.addUpdateListener(new ValueAnimator.
                    AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    v.setTranslationY((Float) animation.getAnimatedValue());
                }
            });
        }
        /**
         * Also slides lin_play out. onVolumeSlide calls it so the bars do not cover the volume
         * box.
         */
        public void hideAll() {
            if (is_ToolbarShow) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                hideToolbar(rel_title_view);
                hideFloor(lin_Floor);
                hideFloor(lin_play);
                is_ToolbarShow = false;
            }
        }
        /**
         * percent is a fraction of the duration added to the position at the time of the call. On
         * a 200000 ms video at 50000 ms, percent 0.25 gives target 100000, delta 50000 and the
         * label "[+50s]". A target at or below 0 sets delta to -position so the label shows the
         * real backward jump. A move under one second changes no UI, but new_Position is still set
         * and endGesture will seek to it.
         */
        private void onProgressSlide(float percent) {
            long position = videoView.getCurrentPosition();
            long duration = videoView.getDuration();
            long delta = (long) (duration * percent);
            new_Position = delta + position;
            if (new_Position > duration) {
                new_Position = duration;
            } else if (new_Position <= 0) {
                new_Position = 0;
                delta = -position;
            }
            // The cast applies before the division, turning ms into whole seconds truncated toward
            // zero, e.g. -1500 gives -1.
            int showDelta = (int) delta / 1000;
            if (showDelta != 0) {
                if (seekBar != null) {
                    if (duration > 0) {
                        long pos = 1000L * new_Position / duration;
                        seekBar.setProgress((int) pos);
                    }
                    int bufferPercent = videoView.getBufferPercentage();
                    seekBar.setSecondaryProgress(bufferPercent * 10);
                }
                // Pausing keeps the current position fixed during the drag, so every move measures
                // from the same base; MESSAGE_SEEK_NEW_POSITION restarts playback.
                videoView.pause();
                rel_forward.setVisibility(View.VISIBLE);
                txt_forward.setText("[" + ((showDelta > 0) ? ("+" + showDelta) : "" + showDelta) + "s]");
                txt_forward_min.setText(Utilities.generateTime(new_Position));
                txt_Curtime.setText(Utilities.generateTime(new_Position));
                txt_Time.setText(Utilities.generateTime(duration));
            }
        }
        /**
         * The new index is the anchor plus fraction times max. With max 15 and anchor 7, a swipe
         * up of 20% of the view height gives 7 + 3 = 10, shown as 66%. The index is clamped to
         * 0..max, and 0% shows "off" with the muted icon. Flags 0 means the system volume panel is
         * not shown.
         */
        private void onVolumeSlide(float percent) {
            hideAll();
            if (volume == -1) {
                volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                if (volume < 0) {
                    volume = 0;
                }
            }
            int index = (int) (percent * mMaxVolume) + volume;
            if (index > mMaxVolume) {
                index = mMaxVolume;
            } else if (index < 0) {
                index = 0;
            }
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
            double volumePercent = (index * 1.0 / mMaxVolume) * 100;
            String text = ((int) volumePercent) + "%";
            if ((int) volumePercent == 0) {
                text = "off";
            }
            img_voice_light.setImageResource(((int) volumePercent == 0) ? R.drawable.ic_volume_off_white_36dp : R.drawable.ic_volume_up_white_36dp);
            txt_voice_light.setText(text);
            rel_voice_light.setVisibility(View.VISIBLE);
            relLoadView.setVisibility(View.GONE);
        }
        /**
         * A window brightness of 0 or below, including a negative value that means no override,
         * anchors at 0.5; a value between 0 and 0.01 is raised to 0.01. The fraction is added
         * directly, so a swipe up of 30% of the view height from 0.5 gives 0.8, shown as 80%. The
         * result is clamped to 0.01..1.0, so the window never reaches fully dark.
         */
        private void onBrightnessSlide(float percent) {
            if (brightness < 0) {
                brightness = getWindow().getAttributes().screenBrightness;
                if (brightness <= 0.00f) {
                    brightness = 0.50f;
                } else if (brightness < 0.01f) {
                    brightness = 0.01f;
                }
            }
            rel_voice_light.setVisibility(View.VISIBLE);
            relLoadView.setVisibility(View.GONE);
            WindowManager.LayoutParams lpa = getWindow().getAttributes();
            lpa.screenBrightness = brightness + percent;
            if (lpa.screenBrightness > 1.0f) {
                lpa.screenBrightness = 1.0f;
            } else if (lpa.screenBrightness < 0.01f) {
                lpa.screenBrightness = 0.01f;
            }
            txt_voice_light.setText(((int) (lpa.screenBrightness * 100)) + "%");
            img_voice_light.setImageResource(R.drawable.ic_brightness);
            getWindow().setAttributes(lpa);
        }
    }
 }
