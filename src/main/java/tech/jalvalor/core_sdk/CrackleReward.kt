package tech.jalvalor.core_sdk

/**
 * What the user earned from a rewarded ad, as the SSP reported it.
 */
data class CrackleReward(val amount: Int, val type: String)
