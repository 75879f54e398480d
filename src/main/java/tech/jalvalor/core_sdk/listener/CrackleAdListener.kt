/*
 * Full-screen callbacks; the tests see loaded, displayed, then dismissed after the dialog closes,
 * and onAdFailedToShow for a second show.
 */
package tech.jalvalor.core_sdk.listener

import tech.jalvalor.core_sdk.AdsError

/**
 * Implemented by the app to follow a full-screen ad from its load to its dismissal.
 */
interface CrackleAdListener {
    fun onAdLoaded()

    fun onAdFailedToLoad(adsError: AdsError)

    fun onAdClicked()

    fun onAdDismissed()

    fun onAdFailedToShow(adsError: AdsError)

    fun onAdDisplayed()
}
