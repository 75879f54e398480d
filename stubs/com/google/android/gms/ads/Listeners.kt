// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads

import com.google.android.gms.ads.rewarded.RewardItem

/** Hears an AdLoader's failures and the clicks on the views it loaded. */
abstract class AdListener {
    open fun onAdLoaded() {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}

    open fun onAdClicked() {}
}

/** Hears a full-screen ad's load. */
abstract class AdLoadCallback<AdT> {
    open fun onAdLoaded(ad: AdT) {}

    open fun onAdFailedToLoad(adError: LoadAdError) {}
}

/** Hears what happens to a full-screen ad once shown. */
abstract class FullScreenContentCallback {
    /**
     * This callback has no onAdImpression, unlike the real class, so no show here ever reports an
     * impression.
     */
    open fun onAdClicked() {}

    open fun onAdDismissedFullScreenContent() {}

    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}

    open fun onAdShowedFullScreenContent() {}
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: RewardItem)
}
