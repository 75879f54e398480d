/*
 * Only load and click events; the test's single listener implements this alongside
 * CrackleAdListener.
 */
package tech.jalvalor.core_sdk.listener

import tech.jalvalor.core_sdk.AdsError

/**
 * Implemented by the app to follow a banner, unified or native ad.
 */
interface CrackleAdViewAdListener {
    fun onAdLoaded()

    fun onAdFailedToLoad(adsError: AdsError)

    fun onAdClicked()
}
