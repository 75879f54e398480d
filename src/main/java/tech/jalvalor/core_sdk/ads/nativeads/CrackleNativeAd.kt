package tech.jalvalor.core_sdk.ads.nativeads

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View

/**
 * A loaded native ad: the SSP's own ad object, the name of the SSP that loaded it, and copies of
 * its assets, null where the ad has none.
 */
class CrackleNativeAd(
    val ad: Any,
    val sspName: String,
    val headline: String?,
    val body: String?,
    val callToAction: String?,
    val store: String?,
    val advertiser: String?,
    val starRating: Double?,
    val iconUri: Uri?,
    val imageUri: Uri?,
    val iconDrawable: Drawable?,
    val imageDrawable: Drawable?,
    val mediaView: View?,
    val hasVideoContent: Boolean?,
)
