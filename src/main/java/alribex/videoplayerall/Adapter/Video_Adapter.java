/*
 * Feeds a RecyclerView from a list of Videos entries. Entries whose is_ads is "yes" become native
 * ad rows, and each bind fetches a fresh ad. All others become video rows showing a MediaStore
 * thumbnail, duration, resolution, file size and date. Tapping a video row shares the whole list
 * through CommonApp.videoRows_global and opens VideoPlayerActivity at that position. The list
 * field is static, so each new adapter replaces the list seen by every instance.
 */
package alribex.videoplayerall.Adapter;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAd;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import alribex.videoplayerall.Activities.VideoPlayerActivity;
import alribex.videoplayerall.Common.Ad_Id_File;
import alribex.videoplayerall.Common.CommonApp;
import alribex.videoplayerall.Common.Videos;
import alribex.videoplayerall.R;


public class Video_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 1;
    public static OnItemClickListener itemClickListener;
    /**
     * Static, so every constructor call overwrites it for all adapters and for any code reading
     * Video_Adapter.dataSet.
     */
    public static ArrayList<Videos> dataSet;
    /**
     * The two values getItemViewType returns and onCreateViewHolder switches on.
     */
    static final int TYPE_ADS = 0;
    Activity activity;

    Context context;
    NativeAd nativeAd;
    AdChoicesView adChoicesView;

    public Video_Adapter(Context context, Activity activity, ArrayList<Videos> arrayList) {
        // Stored by reference, not copied, so the caller's later changes to the list are what the
        // adapter reads.
        dataSet = arrayList;
        this.context = context;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // Any view type other than the two constants throws, so getItemViewType must only return
        // those.
        switch (viewType) {
            case TYPE_ADS:
                return (new VHAdsItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.facebook_native_small, parent, false)));
            case TYPE_ITEM:
                return (new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false)));
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_ADS:
                // Each ad-row bind starts a new request and overwrites the shared field, so the
                // listener below fills a holder only for the most recent request.
                nativeAd = new NativeAd(context, Ad_Id_File.FB_NATIVE_PUB_ID);
                AdListener nativeAdListener = new AdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Native ad failed to load
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Native ad is loaded and ready to be displayed
                        // Only fill in the views for the most recently requested ad
                        if (nativeAd == null || nativeAd != ad) {
                            return;
                        }
                        ((VHAdsItem) holder).main_ad.setVisibility(View.VISIBLE);
                        ((VHAdsItem) holder).nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
                        ((VHAdsItem) holder).nativeAdTitle.setText(nativeAd.getAdTitle());
                        ((VHAdsItem) holder).nativeAdBody.setText(nativeAd.getAdBody());
                        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), ((VHAdsItem) holder).nativeAdIcon);
                        // Created once per adapter; after the first filled ad row, later ad rows
                        // skip this block and keep whatever their layout already holds.
                        if (adChoicesView == null) {
                            adChoicesView = new AdChoicesView(context, nativeAd, true);
                            ((VHAdsItem) holder).adView.addView(adChoicesView, 0);
                        }
                        // Registers the whole ad_unit layout for clicks, not just the button.
                        nativeAd.registerViewForInteraction(((VHAdsItem) holder).adView);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }
                };
                List testDevices = new ArrayList();
                // Passes an empty list, so no device is added as a test device here.
                AdSettings.addTestDevices(testDevices);
                nativeAd.setAdListener(nativeAdListener);
                nativeAd.loadAd();
                break;
            case TYPE_ITEM:
                // A null entry leaves the recycled holder showing whatever it was last bound to.
                if (dataSet.get(position) != null) {
                    // Only the thumbnail is guarded: a non-numeric _id logs the error and leaves
                    // the image unloaded, while the text fields are still set.
                    try {
                        // Appends the numeric id to the external video content URI and lets
                        // Picasso decode a 300x300 center-cropped thumbnail.
                        Picasso.with(context)
                                .load(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(dataSet.get(position)._id)))
                                .resize(300, 300)
                                .centerCrop()
                                .into(((MyViewHolder) holder).videoThumb);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }


                    ((MyViewHolder) holder).txt_title.setText(dataSet.get(position).title);
                    ((MyViewHolder) holder).txt_duration.setText(convert(Long.parseLong(dataSet.get(position).duration)));
                    ((MyViewHolder) holder).txt_resolution.setText(dataSet.get(position).resolution);
                    ((MyViewHolder) holder).txt_size.setText("size: " + filesize(dataSet.get(position).filePath));
                    ((MyViewHolder) holder).text_video_date.setText("date: " + CommonApp.dateformate(dataSet.get(position).date));


                    ((MyViewHolder) holder).lin_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // position is the index captured at bind time, so the popup acts on
                            // that entry.
                            CommonApp.showCustomePopUp(v, activity, dataSet.get(position), position, "video");

                        }
                    });

                    ((MyViewHolder) holder).rel_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /* Hide soft-keyboard */
                            if (v != null) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                // Hides any open soft keyboard before leaving for the player.
                                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                            }
                            // Shares the full list, ad entries included, so the "pos" extra
                            // indexes the same list the player reads.
                            CommonApp.videoRows_global = dataSet;
                            Intent intent = new Intent(context, VideoPlayerActivity.class);
                            intent.putExtra("videoFilePath", dataSet.get(position).filePath);
                            intent.putExtra("pos", position);
                            intent.putExtra("title", dataSet.get(position).title);
                            context.startActivity(intent);

                        }
                    });
                }
                break;

        }
    }

    /**
     * True only for the index one past the last item, which onBindViewHolder never receives.
     */
    private boolean isPositionFooter(int position) {
        return position == dataSet.size();
    }


    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Compared case-sensitively against "yes"; any other value, such as "Yes", makes a video
        // row.
        if (dataSet.get(position).is_ads.equals("yes")) return TYPE_ADS;
        return TYPE_ITEM;
    }


    /**
     * Caches the views of item_video once per holder so binds only set their values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txt_title, txt_duration, txt_resolution, txt_size, text_video_date;
        LinearLayout lin_more;
        RelativeLayout rel_video;

        ImageView videoThumb;

        public MyViewHolder(View itemView) {
            super(itemView);
            videoThumb = (ImageView) itemView.findViewById(R.id.img_video);
            lin_more = (LinearLayout) itemView.findViewById(R.id.linear_more);

            txt_title = (TextView) itemView.findViewById(R.id.text_video_name);
            txt_duration = (TextView) itemView.findViewById(R.id.text_duration);
            txt_resolution = (TextView) itemView.findViewById(R.id.text_resolution);
            txt_size = (TextView) itemView.findViewById(R.id.text_video_size_value);
            text_video_date = (TextView) itemView.findViewById(R.id.text_video_date);

            rel_video = (RelativeLayout) itemView.findViewById(R.id.relative_video);

        }
    }


    /**
     * Inner, non-static class; its ad body starts hidden and is made visible only when a matching
     * ad loads.
     */
    class VHAdsItem extends RecyclerView.ViewHolder {
        ImageView nativeAdIcon;
        TextView nativeAdTitle;
        TextView nativeAdBody;
        Button nativeAdCallToAction;
        LinearLayout adView;
        LinearLayout main_ad;

        public VHAdsItem(View view) {
            super(view);
            adView = (LinearLayout) view.findViewById(R.id.ad_unit);
            main_ad = (LinearLayout) view.findViewById(R.id.main_ad);
            // Hidden at creation so an unfilled ad row shows no empty template.
            main_ad.setVisibility(View.GONE);
            nativeAdIcon = (ImageView) view.findViewById(R.id.native_ad_icon);
            nativeAdTitle = (TextView) view.findViewById(R.id.native_ad_title);
            nativeAdBody = (TextView) view.findViewById(R.id.native_ad_body);
            nativeAdCallToAction = (Button) view.findViewById(R.id.native_ad_call_to_action);

        }
    }


    /**
     * Formats milliseconds as HH:MM:SS; for example 3,725,000 ms gives 1 hour, 2 minutes, 5
     * seconds, returned as "01:02:05".
     */
    public String convert(long duration) {
        int hours = (int) TimeUnit.MILLISECONDS.toHours(duration) % 24;
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }


    @Override
    public long getItemId(int position) {

        // Uses the adapter position as the id, so ids follow positions rather than the videos
        // themselves.
        return position;
    }

    public String filesize(String file) {


        File file1 = new File(file);
        // File.length returns 0 for a missing file, which formats as "0.00 Bytes".
        long fileSizeInBytes = file1.length();
        return (formatFileSize(fileSizeInBytes));

    }


    /**
     * Picks the largest unit whose value is strictly above 1, with two decimals. For example,
     * 1,572,864 bytes is 1536 KB and 1.5 MB, so it returns "1.50 MB". Exactly 1024 bytes gives kb
     * 1.0, which fails the strict test, so it returns "1024.00 Bytes".
     */
    public static String formatFileSize(long v) {
        double bytes = v;
        double kb = bytes / 1024.0;
        double mb = kb / 1024.0;
        double gb = mb / 1024.0;
        double tb = gb / 1024.0;
        DecimalFormat format = new DecimalFormat("0.00");
        if (tb > 1.0)
            return format.format(tb).concat(" TB");
        if (gb > 1.0)
            return format.format(gb).concat(" GB");
        if (mb > 1.0)
            return format.format(mb).concat(" MB");
        if (kb > 1.0)
            return format.format(kb).concat(" KB");
        return format.format(bytes).concat(" Bytes");
    }


}
