/*
 * Names the ad shapes a load can request; the test expects each banner format and its unified twin
 * to get the same AdSize, and NATIVE to get the BANNER size.
 */
package tech.jalvalor.core_sdk

/**
 * Every format an SSP can be asked to load. Banner and unified formats are views sized from the
 * format; the custom ones carry their width and height in dp, the adaptive ones only their width.
 */
sealed class AdFormat {
    data object BANNER : AdFormat()
    data object LARGE_BANNER : AdFormat()
    data object RECTANGLE_BANNER : AdFormat()
    data object LEADERBOARD_BANNER : AdFormat()
    data object UNIFIED : AdFormat()
    data object LARGE_UNIFIED : AdFormat()
    data object RECTANGLE_UNIFIED : AdFormat()
    data object LEADERBOARD_UNIFIED : AdFormat()
    data object INTERSTITIAL : AdFormat()
    data object REWARDED : AdFormat()
    data object REWARDED_INTERSTITIAL : AdFormat()
    data object APP_OPEN : AdFormat()
    data object NATIVE : AdFormat()
    /**
     * Because these are data classes, equal sizes make equal formats, so CUSTOM_BANNER(250, 60)
     * loaded twice is one key in Z and the second ad replaces the first.
     */
    data class CUSTOM_BANNER(val width: Int, val height: Int) : AdFormat()
    data class CUSTOM_UNIFIED(val width: Int, val height: Int) : AdFormat()
    data class ADAPTIVE_BANNER(val width: Int) : AdFormat()
    data class ADAPTIVE_UNIFIED(val width: Int) : AdFormat()
}
