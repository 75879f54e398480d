/*
 * Collects a layout id and asset view ids for SSP.showNativeAd through Builder, the only way in
 * because the constructor is private. Each setter overwrites one id and returns the same Builder,
 * so calls chain and a repeated setter keeps its last id. build copies the current ids into a new
 * binder, so setter calls made later leave binders already built unchanged.
 */
package tech.jalvalor.core_sdk.ads.nativeads

/**
 * The layout a native ad is shown in and the ids of its asset views. An id of -1 means that asset
 * is not bound.
 */
class CrackleNativeAdViewBinder private constructor(
    val layoutResourceId: Int,
    val headlineTextViewId: Int,
    val bodyTextViewId: Int,
    val advertiserTextViewId: Int,
    val callToActionButtonId: Int,
    val iconImageViewId: Int,
    val mediaContentViewGroupId: Int,
    val starRatingContentViewGroupId: Int,
    val optionsContentViewGroupId: Int,
) {
    /**
     * The layout is the one required value; in the tests a binder that binds only the headline
     * leaves the template's other texts empty and its other NativeAdView asset views null.
     */
    class Builder(private val layoutResourceId: Int) {
        private var headlineTextViewId = -1
        private var bodyTextViewId = -1
        private var advertiserTextViewId = -1
        private var callToActionButtonId = -1
        private var iconImageViewId = -1
        private var mediaContentViewGroupId = -1
        private var starRatingContentViewGroupId = -1
        private var optionsContentViewGroupId = -1

        fun setHeadlineTextViewId(id: Int) = apply { headlineTextViewId = id }

        fun setBodyTextViewId(id: Int) = apply { bodyTextViewId = id }

        fun setAdvertiserTextViewId(id: Int) = apply { advertiserTextViewId = id }

        fun setCallToActionButtonId(id: Int) = apply { callToActionButtonId = id }

        fun setIconImageViewId(id: Int) = apply { iconImageViewId = id }

        fun setMediaContentViewGroupId(id: Int) = apply { mediaContentViewGroupId = id }

        fun setStarRatingContentViewGroupId(id: Int) = apply { starRatingContentViewGroupId = id }

        fun setOptionsContentViewGroupId(id: Int) = apply { optionsContentViewGroupId = id }

        fun build() = CrackleNativeAdViewBinder(
            layoutResourceId,
            headlineTextViewId,
            bodyTextViewId,
            advertiserTextViewId,
            callToActionButtonId,
            iconImageViewId,
            mediaContentViewGroupId,
            starRatingContentViewGroupId,
            optionsContentViewGroupId,
        )
    }
}
