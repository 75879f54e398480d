// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads

/** A native creative's main media. */
class MediaContent(private val videoContent: Boolean) {
    fun hasVideoContent() = videoContent
}
