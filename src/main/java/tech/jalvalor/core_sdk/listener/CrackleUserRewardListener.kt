/*
 * A fun interface, so callers can pass a plain lambda.
 */
package tech.jalvalor.core_sdk.listener

import tech.jalvalor.core_sdk.CrackleReward

/**
 * Implemented by the app to hear the reward of a rewarded ad.
 */
fun interface CrackleUserRewardListener {
    fun onUserRewarded(crackleReward: CrackleReward)
}
