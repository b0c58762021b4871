/*
 * Fills itself with one advertisement card each time it is attached to a window. The card is
 * either a cached native ad bound into the binding's NativeAdView, or an in-house card inflated
 * into llContainer: a cross-promoted app, one social network, a grid of networks, a sections
 * carousel or a widget card. onAttachedToWindow clears llContainer and calls loadReadQuotes, which
 * walks the configured waterfall and stops at the first entry it can render. Random entries go
 * through chooseRandomAd's weighted draw, and a missing native ad falls to showConfiguredAd. User
 * actions leave only through the public callback properties, and the sections carousel's Timer is
 * cancelled in onDetachedFromWindow.
 */
package com.velmerel.utils.customviews

import adapters.SectionsPagerAdapter
import ads.AdPreferences
import ads.NativeAdCache
import utils.AppLogger
import utils.ViewUtils
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.velmerel.R.drawable as DrawableIds
import com.velmerel.R
import databinding.AdViewBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.material.tabs.TabLayout
import com.velmerel.managers.AnalyticsManager
import com.velmerel.managers.AppLanguage
import com.velmerel.model.AdType
import com.velmerel.model.FirebaseAd
import com.velmerel.model.SocialNetwork
import java.util.ArrayList
import java.util.Locale
import java.util.Random
import java.util.Timer
import java.util.TimerTask

/**
 * Only the two-argument constructor exists, so the view is created by layout inflation with
 * attributes rather than built in code with just a Context.
 */
class AdView(context: Context, attrs: AttributeSet): LinearLayout(context,attrs) {

    /**
     * The binding inflates its layout with this view as the parent, so every binding view is
     * already a child of the AdView before init runs.
     */
    private val binding: AdViewBinding = AdViewBinding.inflate(LayoutInflater.from(context),this)

    /**
     * Set by showSectionsAd to the carousel timer it starts; it stays null until a sections card
     * has been shown, and onDetachedFromWindow cancels it.
     */
    private var timer: Timer? = null

    /**
     * The next page the sections carousel moves to. It starts at 1 because the pager opens on page
     * 0, so the first tick moves to the second page. It is shared by every carousel this view
     * builds.
     */
    private var pageIndex = 1

    /**
     * Receives a package name string from the app cards and app rows; the default does nothing, so
     * taps are dropped until the host assigns a handler.
     */
    var onAppAdClickListener: ((packageName: String) -> Unit) = {}

    /**
     * Receives an origin label: "Ad Remove Ads" from the remove-ads button and "NativeAd" from the
     * sections card's button.
     */
    var onPremiumClick: ((origin: String) -> Unit) = {}

    /**
     * Called after the matching AdPreferences open method has run, so the host sees the tap after
     * the network has been opened.
     */
    var onSocialNetworkClick: ((network: SocialNetwork) -> Unit) = {}

    /**
     * Attached to the binding root in bindClickListeners on each attach; a new value is read at
     * tap time, because the listener invokes the property.
     */
    var onRootClick: (() -> Unit) = {}

    /**
     * Handed to nativeAdView only inside bindNativeAd, so assigning a new listener affects native
     * ads bound after the change, not one already shown.
     */
    var nativeAddListener: OnClickListener = OnClickListener{
        AnalyticsManager.logEvent("Native Ad Touched")
    }

    /**
     * Renders a native ad when one is given and otherwise falls back to showConfiguredAd. Each
     * optional asset view is made visible and filled only when the ad supplies that asset. All
     * asset views are then registered on nativeAdView before setNativeAd, so the ad is attached
     * with its views in place.
     */
    private fun bindNativeAd(nativeAd: NativeAd?, firebaseAd: FirebaseAd) {
        // Hidden on every bind and shown again for a native ad; isNativeAdVisible reads adContainer's visibility.
        ViewUtils.hideAll(binding.adContainer, binding.adInfo, binding.removeAdsButton)
        if (nativeAd != null) {
            listOf(binding.adContainer, binding.adInfo, binding.removeAdsButton).forEach(ViewUtils::show)
            if (nativeAd.headline != null) binding.adHeadlineBig.text = nativeAd.headline
            if (nativeAd.body != null) {
                ViewUtils.show(binding.adBodyBig)
                binding.adBodyBig.text = nativeAd.body
            }
            if (nativeAd.callToAction != null) {
                ViewUtils.show(binding.adCallToActionBig)
                binding.adCallToActionBig.text = nativeAd.callToAction
            }
            if (nativeAd.icon != null) {
                ViewUtils.show(binding.adAppIconBig)
                binding.adAppIconBig.setImageDrawable(nativeAd.icon!!.drawable)
            }
            if (nativeAd.starRating != null) {
                ViewUtils.show(binding.adStarsBig)
                binding.adStarsBig.rating = nativeAd.starRating!!.toFloat()
            }
            if (nativeAd.adChoicesInfo != null) {
                ViewUtils.show(binding.viewAdChoiceBig)
                // Only the first AdChoices image is used as the icon.
                if (nativeAd.adChoicesInfo!!.images[0] != null) binding.adChoiceIcon.setImageDrawable(nativeAd.adChoicesInfo!!.images[0].drawable)
            }
            // The media view crops to fill, so media of any aspect ratio covers the whole slot.
            binding.nativeAdView.mediaView = binding.adMediaView
            binding.nativeAdView.mediaView?.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            binding.nativeAdView.headlineView = binding.adHeadlineBig
            binding.nativeAdView.bodyView = binding.adBodyBig
            binding.nativeAdView.callToActionView = binding.adCallToActionBig
            binding.nativeAdView.iconView = binding.adAppIconBig
            binding.nativeAdView.starRatingView = binding.adStarsBig
            binding.nativeAdView.advertiserView = binding.adAdvertiser
            binding.nativeAdView.setNativeAd(nativeAd)
            // Set after setNativeAd, so this listener is the one left on the NativeAdView
            // container.
            binding.nativeAdView.setOnClickListener(nativeAddListener)
        } else {
            showConfiguredAd()
        }
    }

    /**
     * Runs after the binding property initializer above, because Kotlin runs initializers in
     * declaration order, so the children already exist when orientation and gravity are set.
     */
    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    /**
     * Called on every attach; setOnClickListener replaces the earlier listener, so repeated
     * attaches do not stack handlers.
     */
    private fun bindClickListeners(){
        binding.root.setOnClickListener{onRootClick.invoke()}
        binding.removeAdsButton.setOnClickListener {
            AnalyticsManager.logEvent("Native Admob ad - Remove Ads Button Tapped")
            onPremiumClick.invoke("Ad Remove Ads")
        }
    }

    /**
     * Builds the view_ad_app card for one app type and appends it to llContainer without clearing
     * it. The button label is the shared prefix, a space and an app name string, and the button
     * reports a fixed package name. Types outside the five named branches get the card from the
     * ad_moodlight resources.
     */
    private fun showSecondaryAppAd(adType: AdType){
        AnalyticsManager.logEventWithParam("Secondary App Ad Viewed", Pair("App", "lk"))
        val mInflater = LayoutInflater.from (context)
        // Inflated without a parent, so the root's layout_ attributes are not applied and addView
        // gives the card the container's default layout params.
        val mLayoutView = mInflater.inflate(R.layout.view_ad_app, null)
        val mainActionButton = mLayoutView.findViewById<Button>(R.id.buttonAppAd)
        val imgAd = mLayoutView.findViewById<ImageView>(R.id.imageAppAd)
        val titleTextView = mLayoutView.findViewById<TextView>(R.id.textTitle)
        val subTitleTextView = mLayoutView.findViewById<TextView>(R.id.textSubtitle)
        when(adType){
            AdType.motivation ->{
                imgAd.setImageResource(DrawableIds.ad_motivation)
                titleTextView.text = context.getString(R.string.ad_motivation_title)
                subTitleTextView.text = context.getString(R.string.ad_motivation_subtitle)
                mainActionButton.text = context.getString(R.string.ad_app_button_prefix) + " " + context.getString(R.string.app_name_motivation)
                mainActionButton.setOnClickListener { onAppAdClickListener.invoke("com.velmerel.motivation")}
            }

            AdType.iam ->{
                imgAd.setImageResource(DrawableIds.ad_iam)
                titleTextView.text = context.getString(R.string.ad_iam_title)
                subTitleTextView.text = context.getString(R.string.ad_iam_subtitle)
                mainActionButton.text = context.getString(R.string.ad_app_button_prefix) +  " " +context.getString(R.string.app_name_iam)
                mainActionButton.setOnClickListener { onAppAdClickListener.invoke("com.velmerel.iam")}
            }

            AdType.facts ->{
                imgAd.setImageResource(DrawableIds.ad_facts)
                titleTextView.text = context.getString(R.string.ad_facts_title)
                subTitleTextView.text = context.getString(R.string.ad_facts_subtitle)
                mainActionButton.text =  context.getString(R.string.ad_app_button_prefix) + " " + context.getString(R.string.app_name_facts)
                mainActionButton.setOnClickListener { onAppAdClickListener.invoke("com.velmerel.facts")}
            }

            AdType.vocabulary ->{
                imgAd.setImageResource(DrawableIds.ad_vocabulary)
                titleTextView.text = context.getString(R.string.ad_vocabulary_title)
                subTitleTextView.text = context.getString(R.string.ad_vocabulary_subtitle)
                mainActionButton.text =  context.getString(R.string.ad_app_button_prefix) + " " + context.getString(R.string.app_name_vocabulary)
                mainActionButton.setOnClickListener { onAppAdClickListener.invoke("com.velmerel.vocabulary")}
            }

            AdType.lovingKindness ->{
                imgAd.setImageResource(DrawableIds.ad_loving_kindness)
                titleTextView.text = context.getString(R.string.ad_loving_kindness_title)
                subTitleTextView.text = context.getString(R.string.ad_loving_kindness_subtitle)
                mainActionButton.text =  context.getString(R.string.ad_app_button_prefix) + " " +  context.getString(R.string.ad_loving_kindness_title)
                mainActionButton.setOnClickListener { onAppAdClickListener.invoke("com.velmerel.lk")}
            }

            else ->{
                imgAd.setImageResource(DrawableIds.ad_moodlight)
                titleTextView.text = context.getString(R.string.ad_moodlight_title)
                subTitleTextView.text = context.getString(R.string.ad_moodlight_subtitle)
                mainActionButton.text =  context.getString(R.string.ad_app_button_prefix) + " " + context.getString(R.string.app_name_moodlight)
                mainActionButton.setOnClickListener { onAppAdClickListener.invoke("app.monkeytaps.moodlight")}
            }

        }
        binding.llContainer.addView(mLayoutView)
    }

    /**
     * Draws a cross-promotion type with odds proportional to its configured weight and renders the
     * matching card. For example, entries A with weight 3 and B with weight 1 build the wheel [A,
     * A, A, B], so nextInt(4) picks A three times in four.
     */
    private fun chooseRandomAd(){

        val adConfig = AppLanguage.instance.crossPromotionConfig()
        val ads = adConfig.elements ?: listOf()
        val adWheel = mutableListOf<AdType>()

        var selectedAdType: AdType? = null

        if (ads.isNotEmpty()){

            // Each ad type is added once per unit of its weight
            ads.map {
                // A weight of zero or less gives an empty range, so that entry never lands on the
                // wheel.
                for(weight in 0 until it.weight){
                    adWheel.add(it.type)
                }
            }

            // nextInt returns 0 up to size minus one, so the index is always inside the wheel.
            if (adWheel.isNotEmpty()) selectedAdType = adWheel[Random().nextInt(adWheel.size)]

        }
        // With no cross-promotion entries, or none with a weight above zero, selection falls to the
        // preference-driven card via AdType.random.
        if(adWheel.isEmpty()){
            selectedAdType = AdType.random
        }

        // Both lovingKindness and moodlight_presale show the presale card. A drawn type with no
        // branch here, such as admob, leaves llContainer as it is.
        when(selectedAdType) {
            AdType.vocabulary -> showSecondaryAppAd(AdType.vocabulary)
            AdType.facts -> showSecondaryAppAd(AdType.facts)
            AdType.iam -> showSecondaryAppAd(AdType.iam)
            AdType.motivation -> showSecondaryAppAd(AdType.motivation)
            AdType.lovingKindness -> showMoodlightPresaleAd()
            AdType.moodlight_presale -> showMoodlightPresaleAd()
            AdType.sections -> showSectionsAd()
            // The key is spelled exactly as showSocialNetworkAd and showConfiguredAd match it; a
            // differently spelled key would match no branch there.
            AdType.instagram -> showSocialNetworkAd("isntagram")
            AdType.tiktok -> showSocialNetworkAd("tiktok")
            AdType.facebook -> showSocialNetworkAd("facebook")
            AdType.pinterest -> showSocialNetworkAd("pinterest")
            AdType.twitter -> showSocialNetworkAd("twitter")
            AdType.moreApps -> showOurAppsAd()
            AdType.social_networks -> showSocialNetworksGrid()
            AdType.widget -> showWidgetAd()
            AdType.random -> showConfiguredAd()
            else -> {}
        }
    }

    /**
     * The only render path that clears llContainer itself and forces it visible. The card is
     * chosen by the string key returned by AdPreferences.nextAdType. A key matching no branch
     * leaves the container empty but visible.
     */
    private fun showConfiguredAd(){
        binding.llContainer.removeAllViews()
        ViewUtils.show(binding.llContainer)
        when(AdPreferences.instance.nextAdType(context)){
            "our_apps" -> showOurAppsAd()
            "app" -> showNativeAppAd()
            "network" -> showSocialNetworksGrid()
            "twitter" -> showSocialNetworkAd("twitter")
            "tiktok" -> showSocialNetworkAd("tiktok")
            "facebook" -> showSocialNetworkAd("facebook")
            "pinterest" -> showSocialNetworkAd("pinterest")
            "isntagram" -> showSocialNetworkAd("isntagram")
            "sections" -> showSectionsAd()
            "widget" -> showWidgetAd()
        }
    }

    /**
     * Uses the same view_ad_app card as the app ads, with the moodlight image and texts and the
     * presale button label.
     */
    private fun showMoodlightPresaleAd(){
        AnalyticsManager.logEventWithParam("Secondary App Ad Viewed", Pair("App", "lk"))
        val mInflater = LayoutInflater.from (context)
        val mLayoutView = mInflater.inflate(R.layout.view_ad_app, null)
        val mainActionButton = mLayoutView.findViewById<Button>(R.id.buttonAppAd)
        val imgAd = mLayoutView.findViewById<ImageView>(R.id.imageAppAd)
        val titleTextView = mLayoutView.findViewById<TextView>(R.id.textTitle)
        val subTitleTextView = mLayoutView.findViewById<TextView>(R.id.textSubtitle)
        imgAd.setImageResource(DrawableIds.ad_moodlight)
        titleTextView.text = context.getString(R.string.ad_moodlight_title)
        subTitleTextView.text = context.getString(R.string.ad_moodlight_subtitle)
        mainActionButton.text = context.getString(R.string.ad_moodlight_presale_button)
        mainActionButton.setOnClickListener {onAppAdClickListener.invoke("app.monkeytaps.moodlight")}
        binding.llContainer.addView(mLayoutView)
    }

    /**
     * Goes through the read-quotes waterfall in order and stops at the first entry that renders.
     * An "Ad - Viewed" event is logged for every entry reached, including admob entries skipped
     * for lack of a cached ad. With a null waterfall, or no entry that renders, nothing is drawn
     * and llContainer stays empty.
     */
    private fun loadReadQuotes(){
        val adConfig = AppLanguage.instance.adConfig().readQuotes
        adConfig.waterfall?.forEach{
            AnalyticsManager.logEventWithParams("Ad - Viewed",
                hashMapOf(
                    Pair("Origin", "Ad Read Quote"),
                    Pair("Ad Unit Id", if(it.adUnitId == null) "" else it.adUnitId),
                    Pair("Admob Name", it.admobName),
                    Pair("Type", it.type.name),
                )
            )
            when(it.type){

                AdType.admob ->{
                    // An admob entry returns only when the cache reports an ad for its unit id;
                    // otherwise the loop moves on to the next waterfall entry.
                    if(NativeAdCache.instance.hasAd(it.adUnitId ?: "")){
                        // The cached entry for this unit is used only if isReady is true and its
                        // ad casts to NativeAd. Otherwise bindNativeAd receives null and shows the
                        // configured card, and the return below still ends the waterfall. Example:
                        // the cache holds the unit but isReady is false, so the configured card
                        // appears instead of a later waterfall entry.
                        bindNativeAd(
                            NativeAdCache.instance.loadedAds().firstOrNull { ad -> ad.adUnitId == (it.adUnitId ?: "") }.takeIf { cachedAd -> cachedAd?.isReady == true}?.ad as? NativeAd,
                            it
                        )
                        return

                    }

                }

                AdType.native_app ->{
                    showNativeAppAd()
                    return
                }

                AdType.moodlight_presale ->{
                    showMoodlightPresaleAd()
                    return
                }

                AdType.facebook -> {
                    showSocialNetworkAd("facebook")
                    return
                }

                AdType.instagram -> {
                    showSocialNetworkAd("isntagram")
                    return
                }

                AdType.pinterest -> {
                    showSocialNetworkAd("pinterest")
                    return
                }
                AdType.twitter -> {
                    showSocialNetworkAd("twitter")
                    return
                }
                AdType.tiktok -> {
                    showSocialNetworkAd("tiktok")
                    return
                }

                AdType.random -> {
                    chooseRandomAd()
                    return
                }

                AdType.social_networks -> {
                    showSocialNetworksGrid()
                    return
                }

                AdType.moreApps -> {
                    showOurAppsAd()
                    return
                }

                AdType.sections ->{
                    showSectionsAd()
                    return
                }

                AdType.widget -> {
                    showWidgetAd()
                    return
                }

                else -> {}
            }
        }
    }

    /**
     * Inflates the same view_ad_app card but sets only the button's target, so the image and texts
     * are whatever the layout itself declares.
     */
    private fun showNativeAppAd(){
        AnalyticsManager.logEventWithParam("Secondary App Ad Viewed", Pair("App", "lk"))
        val mInflater = LayoutInflater.from (context)
        val mLayoutView = mInflater.inflate(R.layout.view_ad_app, null)
        val mainActionButton = mLayoutView.findViewById<Button>(R.id.buttonAppAd)
        val imgAd = mLayoutView.findViewById<ImageView>(R.id.imageAppAd)
        val titleTextView = mLayoutView.findViewById<TextView>(R.id.textTitle)
        val subTitleTextView = mLayoutView.findViewById<TextView>(R.id.textSubtitle)
        mainActionButton.setOnClickListener { onAppAdClickListener.invoke("com.velmerel.motivation")}
        binding.llContainer.addView(mLayoutView)
    }

    /**
     * The network key chooses the icon and label now, and the same key is matched again at tap
     * time to pick the AdPreferences open call and the SocialNetwork value. A key matching no
     * branch still adds the card, with the layout's defaults and a tap that does nothing.
     */
    private fun showSocialNetworkAd(networkName: String){
        val mInflater = LayoutInflater.from (context)
        val mLayoutView = mInflater.inflate(R.layout.view_ad_social_network, null)
        val icon = mLayoutView.findViewById<ImageView>(R.id.imageNetwork)
        val network = mLayoutView.findViewById<TextView>(R.id.textNetwork)
        val mainActionButton = mLayoutView.findViewById<LinearLayout>(R.id.layoutNetwork)

        when(networkName){
            "facebook" -> {
                icon.setImageResource(DrawableIds.ic_facebook)
                network.text = context.getString(R.string.network_facebook)
            }

            "twitter" -> {
                icon.setImageResource(DrawableIds.ic_twitter)
                network.text = context.getString(R.string.network_twitter)
            }

            "tiktok" -> {
                icon.setImageResource(DrawableIds.ic_tiktok)
                network.text = context.getString(R.string.network_tiktok)
            }

            "pinterest" -> {
                icon.setImageResource(DrawableIds.ic_pinterest)
                network.text = context.getString(R.string.network_pinterest)
            }

            "isntagram" -> {
                icon.setImageResource(DrawableIds.ic_instagram)
                network.text = context.getString(R.string.network_instagram)
            }
        }
        // The whole layoutNetwork row is the tap target, not just the icon or label.
        mainActionButton.setOnClickListener {
            when(networkName){
                "facebook" -> {
                    AdPreferences.instance.openFacebook()
                    onSocialNetworkClick.invoke(SocialNetwork.Facebook)
                }

                "twitter" -> {
                    AdPreferences.instance.openTwitter()
                    onSocialNetworkClick.invoke(SocialNetwork.Twitter)
                }

                "tiktok" -> {
                    AdPreferences.instance.openTikTok()
                    onSocialNetworkClick.invoke(SocialNetwork.TikTok)
                }

                "pinterest" -> {
                    AdPreferences.instance.openPinterest()
                    onSocialNetworkClick.invoke(SocialNetwork.Pinterest)
                }

                "isntagram" -> {
                    AdPreferences.instance.openInstagram()
                    onSocialNetworkClick.invoke(SocialNetwork.Instagram)
                }
            }
        }
        binding.llContainer.addView(mLayoutView)
    }

    /**
     * Every network has an icon and a label, and both are wired to the same open call and
     * callback, so either can be tapped.
     */
    private fun showSocialNetworksGrid(){
        val mInflater = LayoutInflater.from (context)
        val mLayoutView = mInflater.inflate(R.layout.view_ad_social_networks, null)
        val igIcon: ImageView = mLayoutView.findViewById(R.id.imageInstagram)
        val ttIcon: ImageView = mLayoutView.findViewById(R.id.imageTikTok)
        val fbIcon: ImageView = mLayoutView.findViewById(R.id.imageFacebook)
        val ptIcon: ImageView = mLayoutView.findViewById(R.id.imagePinterest)
        val twIcon: ImageView = mLayoutView.findViewById(R.id.imageTwitter)
        val igButton: TextView = mLayoutView.findViewById(R.id.textInstagram)
        val ttButton: TextView = mLayoutView.findViewById(R.id.textTikTok)
        val fbButton: TextView = mLayoutView.findViewById(R.id.textFacebook)
        val ptButton: TextView = mLayoutView.findViewById(R.id.textPinterest)
        val twButton: TextView = mLayoutView.findViewById(R.id.textTwitter)
        val title: TextView = mLayoutView.findViewById(R.id.textTitle)

        val followOn = context.getString(R.string.social_networks_title)
        // Forces sentence case whatever the casing of the translation: "follow ON" becomes "Follow
        // on". Locale.ROOT keeps the case mapping independent of the device language.
        val followOnCapitalized = followOn.substring(0, 1).uppercase(Locale.ROOT) + followOn.substring(1).lowercase(
            Locale.ROOT
        )
        title.text = followOnCapitalized

        igIcon.setOnClickListener {
            AdPreferences.instance.openInstagram()
            onSocialNetworkClick.invoke(SocialNetwork.Instagram)
        }

        igButton.setOnClickListener {
            AdPreferences.instance.openInstagram()
            onSocialNetworkClick.invoke(SocialNetwork.Instagram)
        }

        ttIcon.setOnClickListener {
            AdPreferences.instance.openTikTok()
            onSocialNetworkClick.invoke(SocialNetwork.TikTok)
        }

        ttButton.setOnClickListener {
            AdPreferences.instance.openTikTok()
            onSocialNetworkClick.invoke(SocialNetwork.TikTok)
        }

        fbIcon.setOnClickListener {
            AdPreferences.instance.openFacebook()
            onSocialNetworkClick.invoke(SocialNetwork.Facebook)
        }

        fbButton.setOnClickListener {
            AdPreferences.instance.openFacebook()
            onSocialNetworkClick.invoke(SocialNetwork.Facebook)
        }

        ptButton.setOnClickListener {
            AdPreferences.instance.openPinterest()
            onSocialNetworkClick.invoke(SocialNetwork.Pinterest)
        }

        ptIcon.setOnClickListener {
            AdPreferences.instance.openPinterest()
            onSocialNetworkClick.invoke(SocialNetwork.Pinterest)
        }

        twButton.setOnClickListener {
            AdPreferences.instance.openTwitter()
            onSocialNetworkClick.invoke(SocialNetwork.Twitter)
        }

        twIcon.setOnClickListener {
            AdPreferences.instance.openTwitter()
            onSocialNetworkClick.invoke(SocialNetwork.Twitter)
        }

        binding.llContainer.addView(mLayoutView)
    }

    /**
     * Five rows, each reporting its own package name through onAppAdClickListener.
     */
    private fun showOurAppsAd(){
        val mInflater = LayoutInflater.from (context)
        val mLayoutView = mInflater.inflate(R.layout.view_ad_our_apps, null)
        val vocabularyLayout: LinearLayout = mLayoutView.findViewById(R.id.layoutVocabulary)
        val moodlightLayout: LinearLayout = mLayoutView.findViewById(R.id.layoutMoodlight)
        val iamLayout: LinearLayout = mLayoutView.findViewById(R.id.layoutIam)
        val motivationLayout: LinearLayout = mLayoutView.findViewById(R.id.layoutMotivation)
        val factsLayout: LinearLayout = mLayoutView.findViewById(R.id.layoutFacts)

        vocabularyLayout.setOnClickListener {onAppAdClickListener.invoke("com.velmerel.vocabulary")}
        iamLayout.setOnClickListener {onAppAdClickListener.invoke("com.velmerel.iam")}
        moodlightLayout.setOnClickListener {onAppAdClickListener.invoke("app.monkeytaps.moodlight")}
        motivationLayout.setOnClickListener {onAppAdClickListener.invoke("com.velmerel.motivation")}
        factsLayout.setOnClickListener {onAppAdClickListener.invoke("com.velmerel.facts")}
        binding.llContainer.addView(mLayoutView)
    }

    /**
     * Builds a paged carousel of the sections from AdPreferences, with tabs linked to the pager
     * and a button that reports the "NativeAd" origin. A Timer advances the page every three
     * seconds and is stored in timer so that detaching stops it.
     */
    private fun showSectionsAd(){
        val mInflater = LayoutInflater.from (context)
        val mLayoutView = mInflater.inflate(R.layout.view_ad_sections, null)
        val pager: ViewPagerWrap = mLayoutView.findViewById(R.id.pagerSections)
        val tab: TabLayout = mLayoutView.findViewById(R.id.tabSections)
        val adButton: Button = mLayoutView.findViewById(R.id.buttonSections)
        val adPreferences = AdPreferences.instance
        val items = ArrayList(adPreferences.sectionsFor(context))
        pager.adapter = SectionsPagerAdapter(items, context)
        // The limit equals the page count, so every page stays built and the automatic page
        // changes do not recreate pages.
        pager.offscreenPageLimit = items.size
        tab.setupWithViewPager(pager)
        adButton.setOnClickListener {onPremiumClick.invoke("NativeAd")}

        // The no-argument Handler binds to the calling thread's Looper. That is the UI thread
        // here, because this runs from onAttachedToWindow.
        val handler = Handler()
        val update = Runnable {
            // Wraps after the last page: with 3 items the ticks go to pages 1 and 2, then
            // pageIndex equals 3 and resets, so the next move is to page 0.
            if (pageIndex == items.size) {
                pageIndex = 0
            }
            pager.setCurrentItem(pageIndex, true)
            pageIndex++
        }

        val carouselTimer = Timer()
        // First tick after 3000 ms, then every 3000 ms; the task only posts update to the handler.
        carouselTimer.schedule(PostTimerTask(handler = handler, update), 3000, 3000)
        timer = carouselTimer

        binding.llContainer.addView(mLayoutView)


    }

    /**
     * A static card with no listeners; taps on it reach no callback of this view.
     */
    private fun showWidgetAd(){
        val mInflater = LayoutInflater.from(context)
        val mLayoutView = mInflater.inflate(R.layout.view_ad_widget, null)
        binding.llContainer.addView(mLayoutView)
    }


    companion object

    /**
     * True only after bindNativeAd has run with a non-null ad, because every bind hides
     * adContainer first; before any bind it reflects the layout's initial visibility.
     */
    fun isNativeAdVisible() = binding.adContainer.visibility == View.VISIBLE

    /**
     * Resets the ad show count through AppLanguage and wires the listeners, then renders. Clearing
     * llContainer before loadReadQuotes keeps it to the card of this attach.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        AppLogger.log("AdView", "onAttachedToWindow $this")
        AnalyticsManager.logEvent("Show Ad")
        AppLanguage.instance.setAdShowCount(0)
        bindClickListeners()
        // Runs on every attach. The card of an earlier attach (its carousel timer cancelled on
        // detach) is removed first, so the new card replaces it.
        binding.llContainer.removeAllViews()
        loadReadQuotes()
    }

    /**
     * Timer.cancel drops the scheduled ticks and is harmless on a timer already cancelled. A
     * runnable already posted to the handler can still run once.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AppLogger.log("AdView", "onDetachedFromWindow $this")
        timer?.let {
            it.cancel()
        }
    }

    //Need handler for callbacks to the UI thread
    private class PostTimerTask(private val handler: Handler, private val runnable: Runnable): TimerTask() {

        /**
         * Runs on the Timer's own thread and only posts the runnable, so pager changes run on the
         * handler's thread instead.
         */
        override fun run() {
            handler.post(runnable)
        }
    }

}
