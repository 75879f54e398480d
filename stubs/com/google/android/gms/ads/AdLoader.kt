// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.OnAdManagerAdViewLoadedListener
import com.google.android.gms.ads.nativead.NativeAd

/** Loads a native or a display creative, whichever the ad unit serves, into the listener for its kind. */
class AdLoader private constructor(
    private val context: Context,
    private val adUnitId: String,
    private val nativeAdListener: NativeAd.OnNativeAdLoadedListener?,
    private val adViewListener: OnAdManagerAdViewLoadedListener?,
    private val adSizes: List<AdSize>,
    private val adListener: AdListener,
) {
    /** A display creative of a size not given to forAdManagerAdView, like a kind not asked for, is no fill. */
    fun loadAd(adRequest: AdRequest) {
        // adRequest is ignored and the listeners are called before loadAd returns, unlike the real
        // AdLoader, which sends the request and calls back later on the main thread.
        val creative = AdServer.request(adUnitId, adListener::onAdFailedToLoad) {
            it is NativeAd && nativeAdListener != null || it is AdSize && it in adSizes && adViewListener != null
        }
        when (creative) {
            is NativeAd -> nativeAdListener?.onNativeAdLoaded(creative.served(adListener))
            is AdSize -> adViewListener?.onAdManagerAdViewLoaded(AdManagerAdView(context, creative, adListener))
        }
    }

    class Builder(private val context: Context, private val adUnitId: String) {
        private var nativeAdListener: NativeAd.OnNativeAdLoadedListener? = null
        private var adViewListener: OnAdManagerAdViewLoadedListener? = null
        private var adSizes = emptyList<AdSize>()
        private var adListener: AdListener = object : AdListener() {}

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { nativeAdListener = listener }

        fun forAdManagerAdView(listener: OnAdManagerAdViewLoadedListener, vararg sizes: AdSize) = apply {
            adViewListener = listener
            adSizes = sizes.toList()
        }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun build() = AdLoader(context, adUnitId, nativeAdListener, adViewListener, adSizes, adListener)
    }
}
