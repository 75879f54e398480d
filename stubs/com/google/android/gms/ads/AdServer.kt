// Stand-in only, for the Ad Manager ad server behind the Google Mobile Ads SDK: not part of the real library.
package com.google.android.gms.ads

import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardItem

/**
 * What each ad unit serves, as the app's side put it here. Loads answer from it at once, on the
 * calling thread, with no network.
 */
object AdServer {
    private class FullScreen(val reward: RewardItem?)

    private val units = HashMap<String, Any>()

    /** [adUnitId] serves native creatives with [nativeAd]'s assets. */
    fun putNative(adUnitId: String, nativeAd: NativeAd) {
        units[adUnitId] = nativeAd
    }

    /** [adUnitId] serves display creatives of [adSize]. */
    fun putDisplay(adUnitId: String, adSize: AdSize) {
        units[adUnitId] = adSize
    }

    /** [adUnitId] serves full-screen ads that grant [reward]: none for interstitial and app open. */
    fun putFullScreen(adUnitId: String, reward: RewardItem? = null) {
        units[adUnitId] = FullScreen(reward)
    }

    /** What [adUnitId] serves when [fits] takes it; else null, after [onAdFailedToLoad] had code 1 or 3. */
    internal fun request(adUnitId: String, onAdFailedToLoad: (LoadAdError) -> Unit, fits: (Any) -> Boolean): Any? {
        val creative = units[adUnitId]
        when {
            adUnitId.isEmpty() -> onAdFailedToLoad(LoadAdError(1, "Invalid request: the ad unit id is empty."))
            creative == null || !fits(creative) -> onAdFailedToLoad(LoadAdError(3, "No fill for ad unit $adUnitId."))
            else -> return creative
        }
        return null
    }

    /** Loads a new full-screen ad made by [create]; a [rewarded] kind needs a unit with a reward. */
    internal fun <AdT> loadFullScreen(
        adUnitId: String,
        rewarded: Boolean,
        loadCallback: AdLoadCallback<AdT>,
        create: (RewardItem?) -> AdT,
    ) {
        val unit = request(adUnitId, loadCallback::onAdFailedToLoad) { it is FullScreen && (it.reward != null || !rewarded) }
        if (unit is FullScreen) loadCallback.onAdLoaded(create(unit.reward))
    }
}
