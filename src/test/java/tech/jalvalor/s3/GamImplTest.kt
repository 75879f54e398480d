/*
 * Checks GamImpl against the SSP contract under Robolectric, with AdServer deciding what each ad
 * unit serves. One listener that implements both listener interfaces appends every callback to the
 * shared events list, and rewards go there too, so a test asserts the exact order of loads,
 * displays, dismissals, clicks, errors and rewards. AdServer answers on the calling thread, so an
 * ad is in Z as soon as a load returns and a test takes it straight out with Z.b.
 */
package tech.jalvalor.s3

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.AdServer
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MediaContent
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

@RunWith(RobolectricTestRunner::class)
class GamImplTest {
    /**
     * JUnit makes a new instance for each test, so gam, activity and events begin fresh; Z and
     * AdServer are singletons.
     */
    private val gam = GamImpl()
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val events = mutableListOf<Any>()
    /**
     * A show failure is logged as a Pair with "not shown" to keep it apart from a load failure,
     * which is logged as the bare AdsError.
     */
    private val listener = object : CrackleAdListener, CrackleAdViewAdListener {
        override fun onAdLoaded() { events += "loaded" }
        override fun onAdFailedToLoad(adsError: AdsError) { events += adsError }
        override fun onAdClicked() { events += "clicked" }
        override fun onAdDismissed() { events += "dismissed" }
        override fun onAdFailedToShow(adsError: AdsError) { events += "not shown" to adsError }
        override fun onAdDisplayed() { events += "displayed" }
    }
    private val rewards = CrackleUserRewardListener { events += it }
    /**
     * Passed as loadAd wherever a real show is expected; its inferred type returns Nothing, which
     * still fits a () -> Unit parameter.
     */
    private val failOnLoad = { throw AssertionError("loadAd called") }

    /**
     * By default the served NativeAd has a 4.5 rating, an icon, no store, one image and video
     * media; the parameters vary the rating, icon and store.
     */
    private fun creative(starRating: Double? = 4.5, icon: Boolean = true, store: String? = null) = NativeAd(
        "Headline", "Body", "Install", store, "Advertiser", starRating,
        if (icon) NativeAd.Image(ColorDrawable(Color.RED), Uri.parse("https://ads.test/icon.png")) else null,
        listOf(NativeAd.Image(ColorDrawable(Color.BLUE), Uri.parse("https://ads.test/image.png"))),
        MediaContent(true),
    )

    /**
     * Each call replaces what "native" serves, then loads it as a banner of format; the cast fails
     * if a display view landed in Z instead of a NativeAdView.
     */
    private fun bannerNativeView(format: AdFormat, nativeAd: NativeAd = creative()): NativeAdView {
        AdServer.putNative("native", nativeAd)
        gam.loadBannerAd(activity, "native", listOf(format), listener)
        return Z.b("gam", format) as NativeAdView
    }

    private fun NativeAdView.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Dialog sends its dismiss listener as a posted message, so the main looper must idle before
     * dismissed is logged.
     */
    private fun closeDialog() {
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun initRegistersGamInZ() {
        gam.init(activity)
        assertTrue(Z.b("gam") is GamImpl)
    }

    /**
     * Z.b has already removed the view, so the test wraps it in a fresh FrameLayout for
     * destroyBannerAd and then expects the ad view itself to have no children.
     */
    @Test
    fun bannerDisplayCreativeLandsInZAndIsDestroyed() {
        AdServer.putDisplay("display", AdSize.BANNER)
        gam.loadBannerAd(activity, "display", listOf(AdFormat.BANNER), listener)
        val view = Z.b("gam", AdFormat.BANNER) as AdManagerAdView
        assertEquals(listOf("loaded"), events)
        gam.destroyBannerAd(FrameLayout(activity).apply { addView(view) })
        assertEquals(0, view.childCount)
    }

    /**
     * displayed arrives during the show and dismissed only after closeDialog; failOnLoad fails the
     * test if the show fell back to loading.
     */
    @Test
    fun interstitialLoadsAndShows() {
        AdServer.putFullScreen("interstitial")
        gam.loadInterstitialAd(activity, "interstitial", listener)
        gam.showInterstitialAd(activity, Z.b("gam", AdFormat.INTERSTITIAL)!!, failOnLoad)
        closeDialog()
        assertEquals(listOf("loaded", "displayed", "dismissed"), events)
    }

    /**
     * The listener given at load throws on a reward, so the CrackleReward in events shows that it
     * went to the show's listener; the dialog is never closed, so there is no dismissed.
     */
    @Test
    fun rewardedGivesTheRewardToTheShowListener() {
        AdServer.putFullScreen("rewarded", RewardItem(10, "coins"))
        gam.loadRewardedAd(activity, "rewarded", listener) { throw AssertionError("load-time listener rewarded") }
        gam.showRewardedAd(activity, Z.b("gam", AdFormat.REWARDED)!!, failOnLoad, rewards)
        assertEquals(listOf("loaded", "displayed", CrackleReward(10, "coins")), events)
    }

    /**
     * Same check for the rewarded interstitial kind, with a different reward.
     */
    @Test
    fun rewardedInterstitialGivesTheRewardToTheShowListener() {
        AdServer.putFullScreen("rewarded", RewardItem(5, "lives"))
        gam.loadRewardedInterstitialAd(activity, "rewarded", listener) { throw AssertionError("load-time listener rewarded") }
        gam.showRewardedInterstitialAd(activity, Z.b("gam", AdFormat.REWARDED_INTERSTITIAL)!!, failOnLoad, rewards)
        assertEquals(listOf("loaded", "displayed", CrackleReward(5, "lives")), events)
    }

    /**
     * The load gets only the application context, while the show still gets the activity.
     */
    @Test
    fun appOpenLoadsAndShows() {
        AdServer.putFullScreen("app open")
        gam.loadAppOpenAd(activity.applicationContext, "app open", listener)
        gam.showAppOpenAd(activity, Z.b("gam", AdFormat.APP_OPEN)!!, failOnLoad)
        closeDialog()
        assertEquals(listOf("loaded", "displayed", "dismissed"), events)
    }

    /**
     * The native load leaves a CrackleNativeAd in Z, not a view, and its fields must equal the
     * served assets, icon and first image included; store is null because creative leaves it out.
     */
    @Test
    fun nativeLoadCopiesTheAssetsAndShowFillsTheBindersViews() {
        val nativeAd = creative()
        AdServer.putNative("native", nativeAd)
        gam.loadNativeAd(activity, "native", listener)
        val ad = Z.b("gam", AdFormat.NATIVE) as CrackleNativeAd
        val (icon, image) = nativeAd.icon!! to nativeAd.images!![0]
        assertEquals(
            listOf("gam", "Headline", "Body", "Install", null, "Advertiser", 4.5, true, icon.uri, icon.drawable, image.uri, image.drawable),
            with(ad) { listOf(sspName, headline, body, callToAction, store, advertiser, starRating, hasVideoContent, iconUri, iconDrawable, imageUri, imageDrawable) },
        )

        // Four ids are bound; the template's icon, media, rating and options views stay unbound.
        val binder = CrackleNativeAdViewBinder.Builder(R.layout.native_large_layout_template)
            .setHeadlineTextViewId(R.id.headline_txt).setBodyTextViewId(R.id.body_txt)
            .setAdvertiserTextViewId(R.id.secondary_txt).setCallToActionButtonId(R.id.cta).build()
        val view = gam.showNativeAd(activity, ad, binder) as NativeAdView
        assertEquals(
            listOf("Headline", "Body", "Advertiser", "Install"),
            listOf(R.id.headline_txt, R.id.body_txt, R.id.secondary_txt, R.id.cta).map { view.text(it) },
        )
        gam.destroyNativeAd(ad)
        // Destroy is checked through the wrapped NativeAd, whose icon must read null afterwards.
        assertNull((ad.ad as NativeAd).icon)
    }

    /**
     * One call handles both creative kinds: a display unit leaves an AdManagerAdView under
     * LARGE_UNIFIED, and a native unit leaves a CrackleNativeAd under UNIFIED.
     */
    @Test
    fun unifiedPutsAViewOrACrackleNativeAdIntoZ() {
        AdServer.putDisplay("display", AdSize.LARGE_BANNER)
        gam.loadUnifiedAd(activity, "display", listOf(AdFormat.LARGE_UNIFIED), listener)
        assertTrue(Z.b("gam", AdFormat.LARGE_UNIFIED) is AdManagerAdView)
        AdServer.putNative("native", creative())
        gam.loadUnifiedAd(activity, "native", listOf(AdFormat.UNIFIED), listener)
        assertEquals("Headline", (Z.b("gam", AdFormat.UNIFIED) as CrackleNativeAd).headline)
        assertEquals(listOf("loaded", "loaded"), events)
    }

    @Test
    fun bannerFirstFormatPicksTheNativeTemplate() {
        // BANNER gets a template with neither body nor media, LARGE_BANNER adds a body and
        // RECTANGLE_BANNER adds media; in all three the headline and advertiser are filled.
        for ((format, hasBody, hasMedia) in listOf(
            Triple(AdFormat.BANNER, false, false),
            Triple(AdFormat.LARGE_BANNER, true, false),
            Triple(AdFormat.RECTANGLE_BANNER, true, true),
        )) {
            val view = bannerNativeView(format)
            assertEquals("Headline", view.text(R.id.headline_txt))
            assertEquals("Advertiser", view.text(R.id.secondary_txt))
            assertEquals(format.toString(), hasBody, view.bodyView != null)
            // ?. counts a template without R.id.ad_media as having no media, since null is not a
            // View; the format string labels a failing case.
            assertEquals(format.toString(), hasMedia, view.findViewById<ViewGroup>(R.id.ad_media)?.getChildAt(0) is View)
        }
    }

    @Test
    fun starRatingAboveFourIsShownElseHidden() {
        // 4.5 is shown while 4.0 and null are hidden, so the cut is strictly above 4; when the
        // rating shows, the frame itself, not the RatingBar, becomes starRatingView.
        for (rating in listOf(4.5, 4.0, null)) {
            val view = bannerNativeView(AdFormat.LARGE_BANNER, creative(starRating = rating))
            val group = view.findViewById<ViewGroup>(R.id.rating_bar_frame)
            if (rating == 4.5) {
                assertEquals(View.VISIBLE, group.visibility)
                assertEquals(4.5f, (group.getChildAt(0) as RatingBar).rating)
                assertSame(group, view.starRatingView)
            } else {
                assertEquals(View.GONE, group.visibility)
                assertNull(view.starRatingView)
            }
        }
    }

    @Test
    fun iconIsShownWhenTheAdHasOneElseHidden() {
        // With an icon the icon view gets its ColorDrawable; without one, ad_icon is hidden and no
        // iconView is set.
        val withIcon = bannerNativeView(AdFormat.BANNER)
        assertTrue((withIcon.iconView as ImageView).drawable is ColorDrawable)
        val withoutIcon = bannerNativeView(AdFormat.BANNER, creative(icon = false))
        assertEquals(View.GONE, withoutIcon.findViewById<View>(R.id.ad_icon).visibility)
        assertNull(withoutIcon.iconView)
    }

    @Test
    fun storeWinsOverAdvertiser() {
        // Store and advertiser share R.id.secondary_txt: with a store it shows the store and is
        // registered only as storeView, and without one only as advertiserView.
        val withStore = bannerNativeView(AdFormat.BANNER, creative(store = "Store"))
        assertEquals("Store", withStore.text(R.id.secondary_txt))
        assertSame(withStore.findViewById(R.id.secondary_txt), withStore.storeView)
        assertNull(withStore.advertiserView)
        val withoutStore = bannerNativeView(AdFormat.BANNER)
        assertSame(withoutStore.findViewById(R.id.secondary_txt), withoutStore.advertiserView)
        assertNull(withoutStore.storeView)
    }

    @Test
    fun anUnboundIdLeavesItsViewAlone() {
        AdServer.putNative("native", creative())
        gam.loadNativeAd(activity, "native", listener)
        // Binding only the headline leaves the other text views empty, rating_bar_frame still
        // VISIBLE, and the seven other asset views of the NativeAdView null.
        val binder = CrackleNativeAdViewBinder.Builder(R.layout.native_rectangle_layout_template)
            .setHeadlineTextViewId(R.id.headline_txt).build()
        val view = gam.showNativeAd(activity, Z.b("gam", AdFormat.NATIVE) as CrackleNativeAd, binder) as NativeAdView
        assertEquals(listOf("Headline", "", ""), listOf(R.id.headline_txt, R.id.body_txt, R.id.secondary_txt).map { view.text(it) })
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.rating_bar_frame).visibility)
        assertEquals(List(7) { null }, with(view) {
            listOf(bodyView, advertiserView, storeView, callToActionView, iconView, starRatingView, mediaView)
        })
    }

    @Test
    fun loadFailuresArriveAsAdsErrorWithCodeAndMessage() {
        // The empty id fails with code 1 before any lookup; "none" has nothing put, so every other
        // load kind fails with code 3, all through onAdFailedToLoad in call order.
        gam.loadBannerAd(activity, "", listOf(AdFormat.BANNER), listener)
        gam.loadBannerAd(activity, "none", listOf(AdFormat.BANNER), listener)
        gam.loadUnifiedAd(activity, "none", listOf(AdFormat.UNIFIED), listener)
        gam.loadNativeAd(activity, "none", listener)
        gam.loadInterstitialAd(activity, "none", listener)
        gam.loadRewardedAd(activity, "none", listener, rewards)
        gam.loadRewardedInterstitialAd(activity, "none", listener, rewards)
        gam.loadAppOpenAd(activity, "none", listener)
        val noFill = AdsError(3, "No fill for ad unit none.")
        assertEquals(listOf(AdsError(1, "Invalid request: the ad unit id is empty.")) + List(7) { noFill }, events)
    }

    @Test
    fun bannerAsksForEveryFormatsSizeAndTheFallbackSize() {
        // A 300x50 creative loads for BANNER but gets no fill for UNIFIED, so only the banner load
        // also asks for that fallback size. The medium rectangle loads because every listed
        // format's size is requested, not just the first one's.
        AdServer.putDisplay("small", AdSize(300, 50))
        gam.loadBannerAd(activity, "small", listOf(AdFormat.BANNER), listener)
        gam.loadUnifiedAd(activity, "small", listOf(AdFormat.UNIFIED), listener)
        AdServer.putDisplay("rectangle", AdSize.MEDIUM_RECTANGLE)
        gam.loadBannerAd(activity, "rectangle", listOf(AdFormat.BANNER, AdFormat.RECTANGLE_BANNER), listener)
        assertEquals(listOf("loaded", AdsError(3, "No fill for ad unit small."), "loaded"), events)
    }

    /**
     * A String is no ad of this SSP, so each of the four shows must call its loadAd exactly once.
     */
    @Test
    fun aShowGivenAnyOtherObjectCallsLoadAd() {
        var loads = 0
        gam.showInterstitialAd(activity, "other") { loads++ }
        gam.showRewardedAd(activity, "other", { loads++ }, rewards)
        gam.showRewardedInterstitialAd(activity, "other", { loads++ }, rewards)
        gam.showAppOpenAd(activity, "other") { loads++ }
        assertEquals(4, loads)
    }

    @Test
    fun fullScreenClicksAndSecondShowsReachTheListener() {
        // One rewarding unit serves all four kinds, since AdServer demands a reward only for the
        // rewarded kinds.
        AdServer.putFullScreen("full", RewardItem(1, "coin"))
        gam.loadInterstitialAd(activity, "full", listener)
        gam.loadRewardedAd(activity, "full", listener, rewards)
        gam.loadRewardedInterstitialAd(activity, "full", listener, rewards)
        gam.loadAppOpenAd(activity, "full", listener)
        val ads = listOf(AdFormat.INTERSTITIAL, AdFormat.REWARDED, AdFormat.REWARDED_INTERSTITIAL, AdFormat.APP_OPEN)
            .map { Z.b("gam", it)!! }
        // Each ad is shown twice; the second show reports code 1, already shown, through
        // onAdFailedToShow and never calls loadAd.
        repeat(2) {
            gam.showInterstitialAd(activity, ads[0], failOnLoad)
            gam.showRewardedAd(activity, ads[1], failOnLoad, rewards)
            gam.showRewardedInterstitialAd(activity, ads[2], failOnLoad, rewards)
            gam.showAppOpenAd(activity, ads[3], failOnLoad)
        }
        // Clicking the content of each shown dialog yields four clicks, so only the first show of
        // each ad opened a dialog, and each of those clicks reached onAdClicked.
        for (dialog in ShadowDialog.getShownDialogs()) {
            dialog.findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        }
        assertEquals(4, events.count { it == "clicked" })
        assertEquals(4, events.count { it == "not shown" to AdsError(1, "The ad has already been shown.") })
    }

    @Test
    fun viewClicksReachOnAdClicked() {
        // The banner view, the unified view and a bound headline of a shown native view each give
        // one onAdClicked; the display unit serves both view formats.
        AdServer.putDisplay("display", AdSize.BANNER)
        gam.loadBannerAd(activity, "display", listOf(AdFormat.BANNER), listener)
        gam.loadUnifiedAd(activity, "display", listOf(AdFormat.UNIFIED), listener)
        (Z.b("gam", AdFormat.BANNER) as View).performClick()
        (Z.b("gam", AdFormat.UNIFIED) as View).performClick()
        AdServer.putNative("native", creative())
        gam.loadNativeAd(activity, "native", listener)
        val binder = CrackleNativeAdViewBinder.Builder(R.layout.native_banner_layout_template)
            .setHeadlineTextViewId(R.id.headline_txt).build()
        gam.showNativeAd(activity, Z.b("gam", AdFormat.NATIVE) as CrackleNativeAd, binder)
            .findViewById<View>(R.id.headline_txt).performClick()
        assertEquals(3, events.count { it == "clicked" })
    }

    @Test
    fun adSizeForMapsEachKindOfFormat() {
        // The adaptive size depends on the activity's screen, so the expected value is computed
        // with the same call and width 400.
        val adaptive = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, 400)
        mapOf(
            AdFormat.BANNER to AdSize.BANNER,
            AdFormat.UNIFIED to AdSize.BANNER,
            AdFormat.LARGE_BANNER to AdSize.LARGE_BANNER,
            AdFormat.LARGE_UNIFIED to AdSize.LARGE_BANNER,
            AdFormat.RECTANGLE_BANNER to AdSize.MEDIUM_RECTANGLE,
            AdFormat.RECTANGLE_UNIFIED to AdSize.MEDIUM_RECTANGLE,
            AdFormat.LEADERBOARD_BANNER to AdSize.LEADERBOARD,
            AdFormat.LEADERBOARD_UNIFIED to AdSize.LEADERBOARD,
            AdFormat.CUSTOM_BANNER(250, 60) to AdSize(250, 60),
            AdFormat.CUSTOM_UNIFIED(250, 60) to AdSize(250, 60),
            AdFormat.ADAPTIVE_BANNER(400) to adaptive,
            AdFormat.ADAPTIVE_UNIFIED(400) to adaptive,
            AdFormat.NATIVE to AdSize.BANNER,
        ).forEach { (format, size) -> assertEquals(format.toString(), size, gam.adSizeFor(activity, format)) }
    }
}
