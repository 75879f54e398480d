/*
 * Walks through an app's use of the gam SSP and prints each callback instead of asserting
 * anything. It sets what AdServer serves, inits GamImpl on a Robolectric activity, gets the SSP
 * back from Z, loads a banner, then loads, shows and closes an interstitial. AdServer answers on
 * the calling thread, so each load has finished and put its ad in Z by the time the next line
 * runs.
 */
package tech.jalvalor.s3

import android.app.Activity
import android.os.Looper
import com.google.android.gms.ads.AdServer
import com.google.android.gms.ads.AdSize
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import tech.jalvalor.core_sdk.AdFormat
import tech.jalvalor.core_sdk.AdsError
import tech.jalvalor.core_sdk.core.domain.utils.Z
import tech.jalvalor.core_sdk.listener.CrackleAdListener
import tech.jalvalor.core_sdk.listener.CrackleAdViewAdListener

/**
 * An app's part, step by step, under Robolectric:
 * mvn test -Dtest=GamExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
class GamExample {
    @Test
    fun run() {
        println("1. The stand-in's ad server serves a 320x50 banner and an interstitial")
        // Units must be put before loading; an ad unit with nothing put gets no fill, code 3.
        AdServer.putDisplay("/example/banner", AdSize.BANNER)
        AdServer.putFullScreen("/example/interstitial")

        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        GamImpl().init(activity)
        val gam = Z.b("gam")!!
        println("2. init registered an SSP in Z: ${gam.name}")

        println("3. Load a BANNER")
        gam.loadBannerAd(activity, "/example/banner", listOf(AdFormat.BANNER), object : CrackleAdViewAdListener {
            override fun onAdLoaded() = println("   banner: onAdLoaded")
            override fun onAdFailedToLoad(adsError: AdsError) = println("   banner: onAdFailedToLoad $adsError")
            override fun onAdClicked() = println("   banner: onAdClicked")
        })
        // Z.b removes what it returns, so after this print the banner is no longer in Z.
        println("   Z holds for BANNER: ${Z.b("gam", AdFormat.BANNER)}")

        println("4. Load the interstitial, take it from Z, show it, then close it")
        gam.loadInterstitialAd(activity, "/example/interstitial", object : CrackleAdListener {
            override fun onAdLoaded() = println("   interstitial: onAdLoaded")
            override fun onAdFailedToLoad(adsError: AdsError) = println("   interstitial: onAdFailedToLoad $adsError")
            override fun onAdClicked() = println("   interstitial: onAdClicked")
            override fun onAdDismissed() = println("   interstitial: onAdDismissed")
            override fun onAdFailedToShow(adsError: AdsError) = println("   interstitial: onAdFailedToShow $adsError")
            override fun onAdDisplayed() = println("   interstitial: onAdDisplayed")
        })
        // Z.b takes the interstitial out of Z; the lambda is the loadAd fallback a show uses when
        // handed an object it didn't load.
        gam.showInterstitialAd(activity, Z.b("gam", AdFormat.INTERSTITIAL)!!) { println("   nothing to show: load again") }
        // Dialog delivers its dismiss listener through a posted message, so the main looper must
        // idle for onAdDismissed to print.
        ShadowDialog.getLatestDialog().dismiss()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
