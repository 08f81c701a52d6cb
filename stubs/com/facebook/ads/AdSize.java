/*
 * Stand-in for the Facebook Audience Network SDK (com.facebook.ads, 4.x API), which cannot be
 * had here. An ad service is not rebuilt: this lets the app's code run and never fills an ad.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
