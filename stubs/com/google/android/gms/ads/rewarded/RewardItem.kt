// Stand-in for the Google Mobile Ads SDK, which can't be had here: not the real library.
package com.google.android.gms.ads.rewarded

/** What a rewarded ad unit grants once shown. */
class RewardItem(val amount: Int, val type: String)
