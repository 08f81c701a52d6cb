/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, 4.x API), which cannot be
 * had here. An ad service is not rebuilt: this lets the app's code run and never fills an ad.
 */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }
}
