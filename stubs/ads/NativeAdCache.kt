// Stand-in for the ad network's native-ad loader and its cache of loaded ads: every ad unit asked for
// has one ready plain native ad (headline, body, call to action, a placeholder icon).
package ads

import com.google.android.gms.ads.nativead.NativeAd

class NativeAdCache private constructor() {
    class LoadedAd(val adUnitId: String, val isReady: Boolean, val ad: Any?)

    private val ads = mutableMapOf<String, LoadedAd>()

    fun hasAd(adUnitId: String): Boolean {
        if (adUnitId.isEmpty()) return false
        ads.getOrPut(adUnitId) { LoadedAd(adUnitId, true, NativeAd("Calm in five minutes", "A short daily breathing routine.", "Install")) }
        return true
    }

    fun loadedAds(): List<LoadedAd> = ads.values.toList()

    companion object {
        val instance = NativeAdCache()
    }
}
