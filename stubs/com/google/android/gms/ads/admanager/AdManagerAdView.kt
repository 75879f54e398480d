// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads.admanager

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize

/** A loaded display creative: one plain placeholder of [adSize]; a click goes to the loader's AdListener. */
class AdManagerAdView internal constructor(context: Context, val adSize: AdSize, adListener: AdListener) :
    FrameLayout(context) {
    init {
        val density = resources.displayMetrics.density
        val placeholder = View(context).apply { setBackgroundColor(Color.LTGRAY) }
        // Draws a light-gray block of the ad size in pixels, where the real view would show the
        // served creative.
        addView(placeholder, LayoutParams((adSize.width * density).toInt(), (adSize.height * density).toInt()))
        setOnClickListener { adListener.onAdClicked() }
    }

    fun destroy() = removeAllViews()
}

fun interface OnAdManagerAdViewLoadedListener {
    fun onAdManagerAdViewLoaded(adManagerAdView: AdManagerAdView)
}
