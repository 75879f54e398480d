// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads.admanager

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdServer
import com.google.android.gms.ads.FullScreenAd

class AdManagerInterstitialAd private constructor() : FullScreenAd(null) {
    fun show(activity: Activity) = present(activity, null)

    companion object {
        // Ignores the context and the request, which the real load uses to fetch the ad.
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            adManagerAdRequest: AdManagerAdRequest,
            loadCallback: AdManagerInterstitialAdLoadCallback,
        ) = AdServer.loadFullScreen(adUnitId, false, loadCallback) { AdManagerInterstitialAd() }
    }
}

abstract class AdManagerInterstitialAdLoadCallback : AdLoadCallback<AdManagerInterstitialAd>()
