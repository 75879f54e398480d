// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads

/** Why a show failed: code 1 is an ad that has already been shown. */
open class AdError(val code: Int, val message: String)

/** Why a load failed: code 1 is an invalid request, 3 no fill. */
class LoadAdError(code: Int, message: String) : AdError(code, message)
