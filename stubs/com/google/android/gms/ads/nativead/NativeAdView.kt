// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.MediaContent

/** Shows a native ad in the asset views registered on it. */
class NativeAdView(context: Context) : FrameLayout(context) {
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var starRatingView: View? = null
    var storeView: View? = null
    var advertiserView: View? = null
    var mediaView: MediaView? = null

    /** From now on a click on any asset view registered so far goes to the ad's loader. */
    fun setNativeAd(nativeAd: NativeAd) {
        // Only click listeners are wired here, and no impression is recorded, unlike the real
        // view.
        listOfNotNull(headlineView, bodyView, callToActionView, iconView, starRatingView, storeView, advertiserView, mediaView)
            .forEach { it.setOnClickListener { nativeAd.adListener?.onAdClicked() } }
    }

    fun destroy() = removeAllViews()
}

/** Holds a native ad's main media. */
class MediaView(context: Context) : FrameLayout(context) {
    var mediaContent: MediaContent? = null
}
