// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads.nativead

import android.graphics.drawable.Drawable
import android.net.Uri
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.MediaContent

/** A native creative's assets; the app's side makes one for AdServer, and each load gets a new one. */
class NativeAd(
    val headline: String? = null,
    val body: String? = null,
    val callToAction: String? = null,
    val store: String? = null,
    val advertiser: String? = null,
    val starRating: Double? = null,
    icon: Image? = null,
    images: List<Image>? = null,
    mediaContent: MediaContent? = null,
) {
    var icon = icon
        private set
    var images = images
        private set
    var mediaContent = mediaContent
        private set

    /** The loader's listener, which hears clicks on the asset views of a NativeAdView showing this ad. */
    internal var adListener: AdListener? = null

    internal fun served(adListener: AdListener) =
        NativeAd(headline, body, callToAction, store, advertiser, starRating, icon, images, mediaContent)
            .also { it.adListener = adListener }

    fun destroy() {
        icon = null
        images = null
        mediaContent = null
    }

    class Image(val drawable: Drawable?, val uri: Uri?)

    fun interface OnNativeAdLoadedListener {
        fun onNativeAdLoaded(nativeAd: NativeAd)
    }
}
