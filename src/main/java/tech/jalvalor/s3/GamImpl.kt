/*
 * Adapts the Google Mobile Ads and Ad Manager SDK to the SSP interface. Each load method builds a
 * request and registers SDK callbacks. On success it passes the loaded object, the name "gam" and
 * a format to Z.a, then calls onAdLoaded on the Crackle listener. The matching show methods get
 * that object back as Any. They show it when it has the expected SDK type and otherwise call the
 * supplied loadAd lambda. Banner and unified loads accept either a native ad or an Ad Manager
 * banner view from one AdLoader; adSizeFor turns formats into SDK sizes, and showNativeAd binds
 * native assets into a layout described by a CrackleNativeAdViewBinder.
 */
package tech.jalvalor.s3

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback

import tech.jalvalor.core_sdk.AdFormat
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.CrackleReward
import tech.jalvalor.core_sdk.R
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAdViewBinder
import tech.jalvalor.core_sdk.core.domain.utils.Z
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener
import tech.jalvalor.core_sdk.listener.CrackleUserRewardListener
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Holds no mutable state beyond the constant name; every loaded ad lives only inside SDK callbacks
 * or in what is handed to Z.a and the listeners.
 */
class GamImpl : SSP {

    /**
     * First argument of every Z.a call that reports a loaded ad, and the network key stored in
     * each CrackleNativeAd built by toCrackleNativeAd.
     */
    override val name: String = "gam"

    override fun loadBannerAd(
        activity: Activity,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
    ) {
        // Only the first format picks the extra explicit size, and an empty adFormat list throws
        // IndexOutOfBoundsException here. BANNER and LARGE_BANNER get 300-wide sizes, while
        // adSizeFor returns the 320-wide AdSize.BANNER and AdSize.LARGE_BANNER, so a request for
        // [BANNER] offers both 320x50 and 300x50.
        val bannerSize = when (adFormat[0]) {
            AdFormat.BANNER -> AdSize(300, 50)
            AdFormat.LARGE_BANNER -> AdSize(300, 100)
            else -> {
                adSizeFor(activity, adFormat[0])
            }
        }
        // One loader accepts whichever the server fills, a native ad or an Ad Manager banner view;
        // the native path goes to onBannerNativeAdLoaded, which renders a template view at once.
        val adLoaderBuilder = AdLoader.Builder(activity, adUnitId)
            .forNativeAd { ad ->
                onBannerNativeAdLoaded(
                    adFormat,
                    this,
                    activity,
                    crackleAdViewAdListener,
                    ad
                )
            }
        adLoaderBuilder.apply {
            // Accepted sizes are every format mapped through adSizeFor, followed by bannerSize.
            // For a custom or adaptive first format, bannerSize equals the first mapped size, so
            // that size is passed twice.
            forAdManagerAdView({ adManagerAdView ->
                onAdManagerBannerLoaded(
                    this@GamImpl,
                    adFormat,
                    crackleAdViewAdListener,
                    adManagerAdView
                )
            }, *adFormat.map { adSizeFor(activity, it) }.toTypedArray(), bannerSize)
            // Forwards only failures and clicks, with the SDK code and message copied into
            // AdsError. Success is reported by the type-specific handlers above, so onAdLoaded
            // here stays empty and the listener gets a single onAdLoaded per fill.
            withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // ignore
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    crackleAdViewAdListener.onAdFailedToLoad(
                        AdsError(
                            adError.code,
                            adError.message
                        )
                    )
                }

                override fun onAdClicked() {
                    crackleAdViewAdListener.onAdClicked()
                }
            })
            // Each call builds a fresh, empty Ad Manager request, and the built AdLoader is not
            // kept anywhere.
            build().loadAd(AdManagerAdRequest.Builder().build())
        }
    }

    /**
     * Only the container's first child is inspected. An empty group gives null, which matches
     * neither branch, and any other view type is left in place. This covers both a banner view and
     * a native template view from loadBannerAd.
     */
    override fun destroyBannerAd(viewGroup: ViewGroup) {
        when (val ad = viewGroup.getChildAt(0)) {
            is AdManagerAdView -> ad.destroy()
            is NativeAdView -> ad.destroy()
        }
    }

    /**
     * Full-screen formats share one pattern: the loaded ad goes to Z.a and onAdLoaded fires, then
     * the full-screen callback is attached. Later show events therefore reach crackleAdListener
     * only for ads loaded through this path.
     */
    override fun loadInterstitialAd(
        activity: Activity,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
    ) {
        AdManagerInterstitialAd.load(
            activity,
            adUnitId,
            AdManagerAdRequest.Builder().build(),
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    crackleAdListener.onAdFailedToLoad(AdsError(adError.code, adError.message))
                }

                override fun onAdLoaded(interstitialAd: AdManagerInterstitialAd) {
                    Z.a(name, AdFormat.INTERSTITIAL, interstitialAd, 230)
                    crackleAdListener.onAdLoaded()
                    // Maps SDK full-screen events one to one onto the listener: click, dismissal,
                    // show failure as an AdsError with the SDK code and message, and display.
                    interstitialAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            crackleAdListener.onAdClicked()
                        }

                        override fun onAdDismissedFullScreenContent() {
                            crackleAdListener.onAdDismissed()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            crackleAdListener.onAdFailedToShow(AdsError(adError.code, adError.message))
                        }

                        override fun onAdShowedFullScreenContent() {
                            crackleAdListener.onAdDisplayed()
                        }
                    }
                }
            })
    }

    /**
     * The ad arrives untyped. Anything other than an AdManagerInterstitialAd, including null or
     * another network's object, triggers loadAd instead of a show.
     */
    override fun showInterstitialAd(activity: Activity, ad: Any, loadAd: () -> Unit) {
        when (ad) {
            is AdManagerInterstitialAd -> ad.show(activity)
            else -> loadAd()
        }
    }

    override fun loadRewardedAd(
        activity: Activity,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
    ) {
        // Rewarded ads use an Ad Manager request like the interstitial, and they get the same
        // event mapping once Z.a has received them.
        RewardedAd.load(
            activity,
            adUnitId,
            AdManagerAdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    crackleAdListener.onAdFailedToLoad(AdsError(adError.code, adError.message))
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    Z.a(name, AdFormat.REWARDED, rewardedAd, 230)
                    crackleAdListener.onAdLoaded()
                    rewardedAd.fullScreenContentCallback = object : FullScreenContentCallback() {
                        override fun onAdClicked() {
                            crackleAdListener.onAdClicked()
                        }

                        override fun onAdDismissedFullScreenContent() {
                            crackleAdListener.onAdDismissed()
                        }

                        override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                            crackleAdListener.onAdFailedToShow(
                                AdsError(
                                    adError.code,
                                    adError.message
                                )
                            )
                        }

                        override fun onAdShowedFullScreenContent() {
                            crackleAdListener.onAdDisplayed()
                        }
                    }
                }
            })
    }

    override fun showRewardedAd(
        activity: Activity,
        ad: Any,
        loadAd: () -> Unit,
        crackleUserRewardListener: CrackleUserRewardListener,
    ) {
        // The SDK calls the reward lambda when the user earns the reward, and its amount and type
        // are copied as they are. For example, amount 10 of type "coins" becomes CrackleReward(10,
        // "coins").
        when (ad) {
            is RewardedAd -> ad.show(activity) { rewardItem ->
                crackleUserRewardListener.onUserRewarded(
                    CrackleReward(
                        rewardItem.amount,
                        rewardItem.type
                    )
                )
            }

            else -> loadAd()
        }
    }

    override fun loadRewardedInterstitialAd(
        activity: Activity,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
        crackleUserRewardListener: CrackleUserRewardListener,
    ) {
        // Same load pattern as the rewarded ad, with REWARDED_INTERSTITIAL as the format given to
        // Z.a.
        RewardedInterstitialAd.load(
            activity,
            adUnitId,
            AdManagerAdRequest.Builder().build(),
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    crackleAdListener.onAdFailedToLoad(AdsError(adError.code, adError.message))
                }

                override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
                    Z.a(name, AdFormat.REWARDED_INTERSTITIAL, rewardedInterstitialAd, 230)
                    crackleAdListener.onAdLoaded()
                    rewardedInterstitialAd.fullScreenContentCallback =
                        object : FullScreenContentCallback() {
                            override fun onAdClicked() {
                                crackleAdListener.onAdClicked()
                            }

                            override fun onAdDismissedFullScreenContent() {
                                crackleAdListener.onAdDismissed()
                            }

                            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                                crackleAdListener.onAdFailedToShow(
                                    AdsError(
                                        adError.code,
                                        adError.message
                                    )
                                )
                            }

                            override fun onAdShowedFullScreenContent() {
                                crackleAdListener.onAdDisplayed()
                            }
                        }
                }
            })
    }

    override fun showRewardedInterstitialAd(
        activity: Activity,
        ad: Any,
        loadAd: () -> Unit,
        crackleUserRewardListener: CrackleUserRewardListener,
    ) {
        // Only a RewardedInterstitialAd is shown, with its reward forwarded the same way as in
        // showRewardedAd; any other object triggers loadAd.
        when (ad) {
            is RewardedInterstitialAd -> ad.show(activity) { rewardItem ->
                crackleUserRewardListener.onUserRewarded(
                    CrackleReward(
                        rewardItem.amount,
                        rewardItem.type
                    )
                )
            }

            else -> loadAd()
        }
    }

    /**
     * The only loader here that takes a Context instead of an Activity, and the only full-screen
     * format requested with a plain AdRequest rather than an AdManagerAdRequest.
     */
    override fun loadAppOpenAd(
        context: Context,
        adUnitId: String,
        crackleAdListener: CrackleAdListener,
    ) {
        // The callback is built before AppOpenAd.load is called. On success the ad goes to Z.a
        // under APP_OPEN before the listener hears of it, then the usual full-screen mapping is
        // attached.
        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(ad: AppOpenAd) {
                Z.a(name, AdFormat.APP_OPEN, ad, 230)
                crackleAdListener.onAdLoaded()
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        crackleAdListener.onAdClicked()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        crackleAdListener.onAdDismissed()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        crackleAdListener.onAdFailedToShow(AdsError(adError.code, adError.message))
                    }

                    override fun onAdShowedFullScreenContent() {
                        crackleAdListener.onAdDisplayed()
                    }
                }
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                crackleAdListener.onAdFailedToLoad(AdsError(loadAdError.code, loadAdError.message))
            }
        }
        AppOpenAd.load(
            context,
            adUnitId,
            AdRequest.Builder().build(),
            loadCallback
        )
    }

    /**
     * Shows only an AppOpenAd; any other object triggers loadAd.
     */
    override fun showAppOpenAd(activity: Activity, ad: Any, loadAd: () -> Unit) {
        when (ad) {
            is AppOpenAd -> ad.show(activity)
            else -> loadAd()
        }
    }

    /**
     * Registers only a native-ad handler. The ad is converted by toCrackleNativeAd and passed to
     * Z.a without rendering, and showNativeAd turns it into a view later.
     */
    override fun loadNativeAd(
        activity: Activity,
        adUnitId: String,
        crackleAdViewAdListener: CrackleAdViewAdListener,
    ) {
        val builder = AdLoader.Builder(activity, adUnitId)
        builder.forNativeAd { ad ->
            onNativeAdLoaded(
                this,
                activity,
                crackleAdViewAdListener,
                ad
            )
        }
        // As in loadBannerAd, this listener reports only failures and clicks, because
        // onNativeAdLoaded already signals success.
        builder.withAdListener(object : AdListener() {
            override fun onAdLoaded() {
                // ignore
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                crackleAdViewAdListener.onAdFailedToLoad(AdsError(adError.code, adError.message))
            }

            override fun onAdClicked() {
                crackleAdViewAdListener.onAdClicked()
            }
        })
        builder.build().loadAd(AdManagerAdRequest.Builder().build())
    }

    /**
     * Renders a CrackleNativeAd. It inflates the binder's layout and fills each asset whose id is
     * not -1. Each filled view is registered on a new NativeAdView so the SDK tracks that asset,
     * and the inflated layout becomes the wrapper's child. A CrackleNativeAd wrapping anything
     * other than a NativeAd yields an empty plain View.
     */
    override fun showNativeAd(
        activity: Activity,
        ad: CrackleNativeAd,
        crackleNativeAdViewBinder: CrackleNativeAdViewBinder,
    ): View {
        return when (val nativeAd = ad.ad) {
            is NativeAd -> {
                val nativeAdView = NativeAdView(activity)
                val mediaView = MediaView(activity)
                // Inflated with a null parent, so the layout root's params take effect only once
                // it is added to nativeAdView below.
                val adView = LayoutInflater.from(activity)
                    .inflate(crackleNativeAdViewBinder.layoutResourceId, null)
                // -1 marks an asset the binder did not configure. Such views keep whatever the
                // layout defines and are never registered on nativeAdView.
                if (crackleNativeAdViewBinder.headlineTextViewId != -1) {
                    val headlineTextView =
                        adView.findViewById<TextView>(crackleNativeAdViewBinder.headlineTextViewId)
                    headlineTextView.text = nativeAd.headline
                    nativeAdView.headlineView = headlineTextView
                }

                if (crackleNativeAdViewBinder.callToActionButtonId != -1) {
                    val callToActionButton =
                        adView.findViewById<Button>(crackleNativeAdViewBinder.callToActionButtonId)
                    callToActionButton.text = nativeAd.callToAction
                    nativeAdView.callToActionView = callToActionButton
                }

                // A new MediaView is made for this render and put into the configured container.
                // The container lookup is null-checked, and the MediaView is registered on
                // nativeAdView in either case.
                if (crackleNativeAdViewBinder.mediaContentViewGroupId != -1) {
                    val mediaViewGroup =
                        adView.findViewById<ViewGroup>(crackleNativeAdViewBinder.mediaContentViewGroupId)
                    mediaView.mediaContent = nativeAd.mediaContent
                    mediaViewGroup?.addView(mediaView)
                    nativeAdView.mediaView = mediaView
                }

                if (crackleNativeAdViewBinder.bodyTextViewId != -1) {
                    val bodyTextView =
                        adView.findViewById<TextView>(crackleNativeAdViewBinder.bodyTextViewId)
                    bodyTextView.text = nativeAd.body
                    nativeAdView.bodyView = bodyTextView
                }

                // The icon view is shown and registered only when the ad has an icon; otherwise it
                // is set to GONE and left unregistered.
                if (crackleNativeAdViewBinder.iconImageViewId != -1) {
                    val iconImageView =
                        adView.findViewById<ImageView>(crackleNativeAdViewBinder.iconImageViewId)
                    if (nativeAd.icon != null) {
                        iconImageView.visibility = View.VISIBLE
                        iconImageView.setImageDrawable(nativeAd.icon?.drawable)
                        nativeAdView.iconView = iconImageView
                    } else {
                        iconImageView.visibility = View.GONE
                    }
                }

                // For a rating above 4 a new five-star RatingBar is added. For example, 4.5 shows
                // four and a half filled stars, while exactly 4.0 or a null rating hides the
                // container and leaves it unregistered.
                if (crackleNativeAdViewBinder.starRatingContentViewGroupId != -1) {
                    val starRatingViewGroup =
                        adView.findViewById<ViewGroup>(crackleNativeAdViewBinder.starRatingContentViewGroupId)
                    val rating = nativeAd.starRating
                    if (rating != null) {
                        // Ratings of 4 stars or less are hidden
                        if (rating.toFloat() <= 4) {
                            starRatingViewGroup.visibility = View.GONE
                        } else {
                            starRatingViewGroup.visibility = View.VISIBLE
                            val ratingBar = RatingBar(activity)
                            ratingBar.numStars = 5
                            ratingBar.rating = rating.toFloat()
                            starRatingViewGroup.addView(ratingBar)
                            nativeAdView.starRatingView = starRatingViewGroup
                        }
                    } else {
                        starRatingViewGroup.visibility = View.GONE
                    }
                }

                // One text view serves two assets. A non-empty store wins and is registered as
                // storeView. A non-empty advertiser is used as advertiserView only when store is
                // null or empty. When both are empty the view keeps its layout text.
                if (crackleNativeAdViewBinder.advertiserTextViewId != -1) {
                    val advertiserTextView =
                        adView.findViewById<TextView>(crackleNativeAdViewBinder.advertiserTextViewId)
                    if (!nativeAd.store.isNullOrEmpty()) {
                        advertiserTextView.text = nativeAd.store
                        nativeAdView.storeView = advertiserTextView
                    } else if (!nativeAd.advertiser.isNullOrEmpty()) {
                        advertiserTextView.text = nativeAd.advertiser
                        nativeAdView.advertiserView = advertiserTextView
                    }
                }

                // The ad is bound only after every asset view is set. The wrapper's children are
                // then cleared so the inflated layout is its single child.
                nativeAdView.setNativeAd(nativeAd)
                nativeAdView.removeAllViews()
                nativeAdView.addView(adView)
                nativeAdView
            }

            else -> View(activity)
        }
    }

    /**
     * Only an SDK NativeAd is destroyed; any other wrapped object is ignored.
     */
    override fun destroyNativeAd(ad: CrackleNativeAd) {
        val nativeAd = ad.ad
        if (nativeAd is NativeAd) nativeAd.destroy()
    }

    /**
     * Uses the same dual native and banner loader as loadBannerAd, with two differences. Sizes
     * come only from adSizeFor, with no extra fixed size. A native response is passed on as a
     * CrackleNativeAd rather than as a rendered view.
     */
    override fun loadUnifiedAd(
        activity: Activity,
        adUnitId: String,
        adFormat: List<AdFormat>,
        crackleAdViewAdListener: CrackleAdViewAdListener,
    ) {
        val adLoaderBuilder = AdLoader.Builder(activity, adUnitId)
            .forNativeAd { ad ->
                onUnifiedNativeAdLoaded(
                    this,
                    adFormat,
                    activity,
                    crackleAdViewAdListener,
                    ad
                )
            }
        adLoaderBuilder.apply {
            // Every requested format is mapped in order; for example, [UNIFIED, RECTANGLE_UNIFIED]
            // offers 320x50 and 300x250.
            forAdManagerAdView({ adManagerAdView ->
                onUnifiedAdManagerAdViewLoaded(
                    this@GamImpl,
                    adFormat,
                    crackleAdViewAdListener,
                    adManagerAdView
                )
            }, *adFormat.map { adSizeFor(activity, it) }.toTypedArray())
            withAdListener(object : AdListener() {
                override fun onAdLoaded() {
                    // ignore
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    crackleAdViewAdListener.onAdFailedToLoad(
                        AdsError(
                            adError.code,
                            adError.message
                        )
                    )
                }

                override fun onAdClicked() {
                    crackleAdViewAdListener.onAdClicked()
                }
            })
            build().loadAd(AdManagerAdRequest.Builder().build())
        }
    }

    /**
     * Starts the Mobile Ads SDK, and its completion callback hands off to onInitialized.
     */
    override fun init(context: Context) {
        MobileAds.initialize(context) { initializationStatus ->
            onInitialized(initializationStatus)
        }
    }

    /**
     * All three capability flags are fixed at true for this network.
     */
    override fun isRewardedInterstitialSupported(): Boolean = true

    override fun isAppOpenSupported(): Boolean = true

    override fun isNativeAdSupported(): Boolean = true

    /**
     * Static handlers that the loader lambdas call. Each receives the GamImpl explicitly to read
     * name and use its converters, passes the result, a format and 55 to Z.a, and then signals
     * onAdLoaded.
     */
    companion object {
        private fun onUnifiedNativeAdLoaded(
            gamImpl: GamImpl,
            adFormat: List<AdFormat>,
            activity: Activity,
            crackleAdViewAdListener: CrackleAdViewAdListener,
            ad: NativeAd,
        ) {
            // The format passed is the first requested one, so a UNIFIED request filled with a
            // native ad passes UNIFIED, not NATIVE, to Z.a.
            Z.a(gamImpl.name, adFormat[0], gamImpl.toCrackleNativeAd(ad, activity), 55)
            crackleAdViewAdListener.onAdLoaded()
        }

        /**
         * Passes a newly created GamImpl to Z.a rather than the instance that init ran on, and
         * does not read the initialization status.
         */
        private fun onInitialized(initializationStatus: InitializationStatus) {
            Z.a(GamImpl())
        }

        private fun onUnifiedAdManagerAdViewLoaded(
            gamImpl: GamImpl,
            adFormat: List<AdFormat>,
            crackleAdViewAdListener: CrackleAdViewAdListener,
            adManagerAdView: AdManagerAdView,
        ) {
            // A banner fill on the unified path passes the raw AdManagerAdView to Z.a under the
            // first requested format.
            Z.a(gamImpl.name, adFormat[0], adManagerAdView, 55)
            crackleAdViewAdListener.onAdLoaded()
        }

        private fun onNativeAdLoaded(
            gamImpl: GamImpl,
            activity: Activity,
            crackleAdViewAdListener: CrackleAdViewAdListener,
            ad: NativeAd,
        ) {
            // Standalone native loads always use the NATIVE format, whatever else the caller
            // requested.
            Z.a(gamImpl.name, AdFormat.NATIVE, gamImpl.toCrackleNativeAd(ad, activity), 55)
            crackleAdViewAdListener.onAdLoaded()
        }

        private fun onAdManagerBannerLoaded(
            gamImpl: GamImpl,
            adFormat: List<AdFormat>,
            crackleAdViewAdListener: CrackleAdViewAdListener,
            ad: AdManagerAdView,
        ) {
            // Same as the unified banner handler; the banner view goes to Z.a unchanged.
            Z.a(gamImpl.name, adFormat[0], ad, 55)
            crackleAdViewAdListener.onAdLoaded()
        }

        /**
         * Chooses a template binder by the first format. The default is the small banner template
         * with headline, advertiser, icon, options and call to action. LARGE_BANNER adds body and
         * star rating, and RECTANGLE_BANNER also adds media. Every other format, such as
         * LEADERBOARD_BANNER or a custom size, keeps the small template.
         */
        private fun onBannerNativeAdLoaded(
            adFormat: List<AdFormat>,
            gamImpl: GamImpl,
            activity: Activity,
            crackleAdViewAdListener: CrackleAdViewAdListener,
            ad: NativeAd,
        ) {
            var nativeAdViewBinder = CrackleNativeAdViewBinder.Builder(R.layout.native_banner_layout_template)
                .setHeadlineTextViewId(R.id.headline_txt)
                .setAdvertiserTextViewId(R.id.secondary_txt)
                .setIconImageViewId(R.id.ad_icon)
                .setOptionsContentViewGroupId(R.id.options_view)
                .setCallToActionButtonId(R.id.cta).build()
            when (adFormat[0]) {
                AdFormat.LARGE_BANNER -> {
                    nativeAdViewBinder =
                        CrackleNativeAdViewBinder.Builder(R.layout.native_large_layout_template)
                            .setHeadlineTextViewId(R.id.headline_txt)
                            .setBodyTextViewId(R.id.body_txt)
                            .setAdvertiserTextViewId(R.id.secondary_txt)
                            .setIconImageViewId(R.id.ad_icon)
                            .setStarRatingContentViewGroupId(R.id.rating_bar_frame)
                            .setOptionsContentViewGroupId(R.id.options_view)
                            .setCallToActionButtonId(R.id.cta).build()
                }

                AdFormat.RECTANGLE_BANNER -> {
                    nativeAdViewBinder =
                        CrackleNativeAdViewBinder.Builder(R.layout.native_rectangle_layout_template)
                            .setHeadlineTextViewId(R.id.headline_txt)
                            .setBodyTextViewId(R.id.body_txt)
                            .setAdvertiserTextViewId(R.id.secondary_txt)
                            .setIconImageViewId(R.id.ad_icon)
                            .setMediaContentViewGroupId(R.id.ad_media)
                            .setStarRatingContentViewGroupId(R.id.rating_bar_frame)
                            .setOptionsContentViewGroupId(R.id.options_view)
                            .setCallToActionButtonId(R.id.cta).build()
                }

                else -> {
                    // ignore
                }
            }
            // Unlike the unified path, the native ad is rendered at once through showNativeAd, and
            // the resulting View, not the CrackleNativeAd, is what goes to Z.a.
            Z.a(
                gamImpl.name,
                adFormat[0],
                gamImpl.showNativeAd(activity, gamImpl.toCrackleNativeAd(ad, activity), nativeAdViewBinder),
                55
            )
            crackleAdViewAdListener.onAdLoaded()
        }
    }

    /**
     * Each paired unified and banner format maps to the same SDK size. UNIFIED or BANNER gives
     * 320x50, LARGE gives 320x100, RECTANGLE gives 300x250, and LEADERBOARD gives 728x90. Custom
     * formats use their own width and height. Adaptive formats ask the SDK for an anchored
     * adaptive size at the given width in the current orientation. Anything else, such as NATIVE,
     * falls back to 320x50.
     */
    fun adSizeFor(
        context: Context,
        adFormat: AdFormat
    ): AdSize {
        return when {
            adFormat == AdFormat.UNIFIED || adFormat == AdFormat.BANNER -> AdSize.BANNER
            adFormat == AdFormat.LARGE_UNIFIED || adFormat == AdFormat.LARGE_BANNER -> AdSize.LARGE_BANNER
            adFormat == AdFormat.RECTANGLE_UNIFIED || adFormat == AdFormat.RECTANGLE_BANNER -> AdSize.MEDIUM_RECTANGLE
            adFormat == AdFormat.LEADERBOARD_UNIFIED || adFormat == AdFormat.LEADERBOARD_BANNER -> AdSize.LEADERBOARD
            adFormat is AdFormat.CUSTOM_UNIFIED -> AdSize(adFormat.width, adFormat.height)
            adFormat is AdFormat.CUSTOM_BANNER -> AdSize(adFormat.width, adFormat.height)
            // Only the width comes from the format; the SDK derives the height from the context's
            // display, so the same width can yield different heights in portrait and landscape.
            adFormat is AdFormat.ADAPTIVE_UNIFIED -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context,
                adFormat.width
            )

            adFormat is AdFormat.ADAPTIVE_BANNER -> AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                context,
                adFormat.width
            )

            else -> AdSize.BANNER
        }
    }

    /**
     * Copies the native ad's assets into a CrackleNativeAd that also keeps the SDK object, which
     * showNativeAd and destroyNativeAd later test for. Only the first image is copied. A missing
     * icon or image list leaves its URI and drawable null, and hasVideoContent is null when there
     * is no media content. Each call creates a new MediaView bound to the media content.
     */
    fun toCrackleNativeAd(nativeAd: NativeAd, activity: Activity): CrackleNativeAd {
        val mediaView = MediaView(activity)
        mediaView.mediaContent = nativeAd.mediaContent
        return CrackleNativeAd(
            nativeAd,
            name,
            headline = nativeAd.headline,
            body = nativeAd.body,
            callToAction = nativeAd.callToAction,
            starRating = nativeAd.starRating,
            store = nativeAd.store,
            advertiser = nativeAd.advertiser,
            iconUri = nativeAd.icon?.uri,
            iconDrawable = nativeAd.icon?.drawable,
            imageUri = nativeAd.images?.firstOrNull()?.uri,
            imageDrawable = nativeAd.images?.firstOrNull()?.drawable,
            mediaView = mediaView,
            hasVideoContent = nativeAd.mediaContent?.hasVideoContent(),
        )
    }
}
