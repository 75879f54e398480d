// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads.rewardedinterstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdLoadCallback
import com.google.android.gms.ads.AdServer
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.rewarded.RewardItem

class RewardedInterstitialAd private constructor(reward: RewardItem?) : FullScreenAd(reward) {
    fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener) =
        present(activity, onUserEarnedRewardListener)

    companion object {
        // Ignores the context and the request, which the real load sends to fetch the ad.
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            adManagerAdRequest: AdManagerAdRequest,
            loadCallback: RewardedInterstitialAdLoadCallback,
        ) = AdServer.loadFullScreen(adUnitId, true, loadCallback, ::RewardedInterstitialAd)
    }
}

abstract class RewardedInterstitialAdLoadCallback : AdLoadCallback<RewardedInterstitialAd>()
