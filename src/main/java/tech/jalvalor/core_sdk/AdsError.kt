package tech.jalvalor.core_sdk

/**
 * A failed load or show, with the SSP's own error code and message.
 */
data class AdsError(val code: Int, val message: String)
