/*
 * Adapts one ad network to the SDK's calls. Loads report to the app's listeners, full-screen shows
 * take the Any that Z.b returned plus a fallback, and showNativeAd turns a CrackleNativeAd and a
 * binder into a view. In the tests init registers the adapter in Z, and the is*Supported methods
 * tell a caller which optional kinds it offers.
 */
package tech.jalvalor.core_sdk.ssp

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import tech.jalvalor.core_sdk.AdFormat
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener

/**
 * An ad network adapter. Loads hand each loaded ad to Z under [name]; shows take that ad back, and
 * call loadAd when given an ad that is not theirs.
 */
interface SSP {
    val name: String

    fun loadBannerAd(
        activity: Activity,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
    )

    fun destroyBannerAd(viewGroup: ViewGroup)

    fun loadInterstitialAd(activity: Activity, adUnitId: String, crackleAdListener: CrackleAdListener)

    /**
     * Per the tests, a second show of the same ad goes to the load listener's onAdFailedToShow
     * with code 1, not to loadAd.
     */
    fun showInterstitialAd(activity: Activity, ad: Any, loadAd: () -> Unit)

    fun loadRewardedAd(
        activity: Activity,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
    )

    /**
     * The reward reaches this listener; the tests fail if the one given at load is rewarded.
     */
    fun showRewardedAd(
        activity: Activity,
        ad: Any,
        loadAd: () -> Unit,
        crackleUserRewardListener: CrackleUserRewardListener,
    )

    fun loadRewardedInterstitialAd(
        activity: Activity,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
    )

    fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        loadAd: () -> Unit,
        crackleUserRewardListener: CrackleUserRewardListener,
    )

    fun loadAppOpenAd(context: Context, adUnitId: String, crackleAdListener: CrackleAdListener)

    fun showAppOpenAd(activity: Activity, ad: Any, loadAd: () -> Unit)

    fun loadNativeAd(activity: Activity, adUnitId: String, crackleAdViewAdListener: CrackleAdViewAdListener)

    /**
     * The tests expect a NativeAdView built from the binder's layout, with each bound text view
     * filled from ad.
     */
    fun showNativeAd(
        activity: Activity,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder,
    ): View

    fun destroyNativeAd(ad: CrackleNativeAd)

    /**
     * Takes either kind of creative: Z then holds a view for a display unit or a CrackleNativeAd
     * for a native one.
     */
    fun loadUnifiedAd(
        activity: Activity,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
    )

    fun init(context: Context)

    fun isRewardedInterstitialSupported(): Boolean

    fun isAppOpenSupported(): Boolean

    fun isNativeAdSupported(): Boolean
}
