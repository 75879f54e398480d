/*
 * Two maps in a singleton: SSPs by name, and ads keyed by SSP name plus format, each with an
 * absolute expiry in milliseconds. b removes the ad it looks up, so each stored ad is handed out
 * at most once, and an expired one is dropped unread.
 */
package tech.jalvalor.core_sdk.core.domain.utils

import tech.jalvalor.core_sdk.AdFormat
import tech.jalvalor.core_sdk.ssp.SSP

/**
 * Holds the initialized SSPs by name, and each SSP's loaded ad per format until it expires.
 */
object Z {
    private val ssps = HashMap<String, SSP>()
    private val ads = HashMap<Pair<String, AdFormat>, Pair<Any, Long>>()

    /** Registers an initialized SSP under its name. */
    fun a(ssp: SSP) {
        ssps[ssp.name] = ssp
    }

    /** Keeps [ad], replacing any earlier one for the same SSP and format, for [minutes]. */
    fun a(sspName: String, adFormat: AdFormat, ad: Any, minutes: Int) {
        // minutes = 60 stores now + 3,600,000; zero or less is expired at once.
        ads[sspName to adFormat] = ad to System.currentTimeMillis() + minutes * 60_000L
    }

    /** The SSP registered under [sspName], or null. */
    fun b(sspName: String): SSP? = ssps[sspName]

    /** Takes out the ad kept for [sspName] and [adFormat]: null when there is none or it has expired. */
    fun b(sspName: String, adFormat: AdFormat): Any? {
        val (ad, expiresAt) = ads.remove(sspName to adFormat) ?: return null
        return ad.takeIf { System.currentTimeMillis() < expiresAt }
    }
}
