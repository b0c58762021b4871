/*
 * Ad settings from remote config. Each placement holds an ordered waterfall of FirebaseAd steps,
 * each naming an AdType with an optional unit id and AdMob name. Cross-promotion lists weighted
 * AdType entries. A missing waterfall or element list stays null, not empty.
 */
package com.velmerel.model

/** A card the ad view can show: the ad network's native ad, a house ad, or a way to pick one. */
enum class AdType {
    motivation, iam, facts, vocabulary, lovingKindness, moodlight_presale, sections, instagram, tiktok,
    facebook, pinterest, twitter, moreApps, social_networks, widget, random, admob, native_app,
}

/** One step of an ad waterfall (remote config). */
data class FirebaseAd(val adUnitId: String?, val admobName: String?, val type: AdType)

enum class SocialNetwork { Facebook, Twitter, TikTok, Pinterest, Instagram }

/** The ad settings (remote config): each placement's waterfall. */
data class AdConfig(val readQuotes: AdPlacement)

data class AdPlacement(val waterfall: List<FirebaseAd>?)

/** The house ads to promote, each as often as its weight. */
data class CrossPromotionConfig(val elements: List<CrossPromotionElement>?)

data class CrossPromotionElement(val weight: Int, val type: AdType)
