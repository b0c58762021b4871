/*
 * Inflates the ad layout straight into a given parent and looks its views up there, with the
 * parent standing as root. Each lookup is assigned to a non-null property, so a missing id makes
 * construction throw; lookups search the whole parent, so an earlier child with the same id wins.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAdView
import com.velmerel.R

/** Views of layout ad_view (a merge layout: the parent is the root). */
class AdViewBinding(val root: ViewGroup) {
    val adContainer: View = root.findViewById(R.id.adContainer)
    val adInfo: View = root.findViewById(R.id.adInfo)
    val removeAdsButton: Button = root.findViewById(R.id.removeAdsButton)
    val adHeadlineBig: TextView = root.findViewById(R.id.adHeadlineBig)
    val adBodyBig: TextView = root.findViewById(R.id.adBodyBig)
    val adCallToActionBig: Button = root.findViewById(R.id.adCallToActionBig)
    val adAppIconBig: ImageView = root.findViewById(R.id.adAppIconBig)
    val adStarsBig: RatingBar = root.findViewById(R.id.adStarsBig)
    val viewAdChoiceBig: View = root.findViewById(R.id.viewAdChoiceBig)
    val adChoiceIcon: ImageView = root.findViewById(R.id.adChoiceIcon)
    val nativeAdView: NativeAdView = root.findViewById(R.id.nativeAdView)
    val adMediaView: MediaView = root.findViewById(R.id.adMediaView)
    val adAdvertiser: TextView = root.findViewById(R.id.adAdvertiser)
    val llContainer: LinearLayout = root.findViewById(R.id.llContainer)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): AdViewBinding {
            // Given a parent and no attach flag, inflate attaches the merged children and returns
            // the parent itself, so the return value adds nothing.
            inflater.inflate(R.layout.ad_view, parent)
            return AdViewBinding(parent)
        }
    }
}
