// Stand-in only: what the full-screen ads of the Google Mobile Ads stand-in share; not part of the real library.
package com.google.android.gms.ads

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.google.android.gms.ads.rewarded.RewardItem

/** A full-screen ad, shown once in a Dialog over the activity; [reward] goes to the show's listener. */
abstract class FullScreenAd internal constructor(private val reward: RewardItem?) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    protected fun present(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener?) {
        if (shown) {
            fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError(1, "The ad has already been shown."))
            return
        }
        shown = true
        val dialog = Dialog(activity)
        dialog.setContentView(TextView(activity).apply {
            text = "Ad"
            setOnClickListener { fullScreenContentCallback?.onAdClicked() }
        })
        dialog.setOnDismissListener { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
        dialog.show()
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        // The reward goes to the listener as soon as the dialog opens, unlike the real SDK, which
        // calls it only once the user has earned the reward.
        if (reward != null) onUserEarnedRewardListener?.onUserEarnedReward(reward)
    }
}
