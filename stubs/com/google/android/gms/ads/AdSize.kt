// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads

import android.content.Context

/** A display ad's size in dp. */
data class AdSize(val width: Int, val height: Int) {
    companion object {
        @JvmField val BANNER = AdSize(320, 50)
        @JvmField val LARGE_BANNER = AdSize(320, 100)
        @JvmField val MEDIUM_RECTANGLE = AdSize(300, 250)
        @JvmField val LEADERBOARD = AdSize(728, 90)

        /** Keeps [width] and takes 15% of the screen's height in dp, kept between 50 and 90. */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) =
            AdSize(width, (context.resources.configuration.screenHeightDp * 0.15).toInt().coerceIn(50, 90))
    }
}
