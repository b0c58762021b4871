// Stand-in for the Google Mobile Ads native-ad types (the SDK is not served on Maven Central): a plain ad
// with its texts and a placeholder icon, and the views that show one.
package com.google.android.gms.ads.nativead

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

class NativeAd(val headline: String?, val body: String?, val callToAction: String?) {
    class Image(val drawable: Drawable?)

    class AdChoicesInfo(val images: List<Image>)

    val icon: Image? = Image(ColorDrawable(Color.GRAY))
    val starRating: Double? = null
    val adChoicesInfo: AdChoicesInfo? = null
    val advertiser: String? = null
}

class MediaView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    /**
     * Ignored here; in the SDK this sets how the media's image is scaled.
     */
    fun setImageScaleType(scaleType: ImageView.ScaleType) = Unit
}

class NativeAdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var mediaView: MediaView? = null
    var headlineView: View? = null
    var bodyView: View? = null
    var callToActionView: View? = null
    var iconView: View? = null
    var starRatingView: View? = null
    var advertiserView: View? = null

    /**
     * Does nothing here; in the SDK this binds the ad to the view for impressions and clicks.
     */
    fun setNativeAd(ad: NativeAd) = Unit
}
