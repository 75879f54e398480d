// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads

/** A request carries nothing here: what a load gets is what AdServer holds for its ad unit. */
open class AdRequest {
    /**
     * Unlike the real AdRequest.Builder, this one offers no keyword or extras setters.
     */
    class Builder {
        fun build() = AdRequest()
    }
}
