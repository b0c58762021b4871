/*
 * Builds the lists of menu entries the UI shows: social share targets, the save and overflow
 * actions for a shared item, and the rows of a settings screen. Each function creates new items
 * from string and drawable resources through the given Context, and holds no state of its own.
 * Several lists change with the background type (video or image), premium status, the watermark
 * setting or the login state, which are read at the moment of the call. topShareActions takes its
 * candidates from shareTargets, so the quick row follows the order that ShareOrderComparator
 * produces there.
 */
package com.velmerel.managers

import android.content.Context
import auth.AccountState
import com.velmerel.model.Theme
import com.velmerel.model.BackgroundType
import model.SettingsItem
import model.SettingsKind
import model.ShareItem
import model.ShareKind
import com.velmerel.R.drawable as Drawables
import com.velmerel.R
import app.session.Tracker
import java.util.Locale

object ShareMenuItems {

    // The first three share targets (without "More"), followed by a "More" entry
    fun topShareActions(context: Context, theme: Theme? = null): List<ShareItem> {
        // A null theme counts as an image background, so the Facebook Reels target is never a
        // candidate in that case.
        val backgroundType = theme?.backgroundType ?: BackgroundType.image
        // More is removed before take(3) because the sort in shareTargets may place it anywhere.
        // For a sorted list [Whatsapp, More, Instagram, Tiktok, ...] this yields [Whatsapp,
        // Instagram, Tiktok] rather than a row holding two More entries. At least seven real
        // targets always exist, so exactly three are kept.
        val shareTargets = shareTargets(context, backgroundType).filter { it.kind != ShareKind.More }.take(3)
        // This More entry uses the more_quick drawable, while the More entry built in shareTargets
        // uses more.
        val more = ShareItem(
            kind = ShareKind.More,
            title = context.getString(R.string.more),
            imageRes = Drawables.more_quick
        )
        // The result always has four entries, with More last.
        return shareTargets + more
    }

    fun overflowActions(context: Context, backgroundType: BackgroundType): List<ShareItem> {
        // A video background gets a Save Video entry, and every other background type gets Save
        // Image.
        val saveAction = if (backgroundType == BackgroundType.video) {
            ShareItem(ShareKind.SaveVideo, context.getString(R.string.save_video), Drawables.save_menu)
        } else {
            ShareItem(ShareKind.SaveImage, context.getString(R.string.save_image), Drawables.save_menu)
        }

        // Seven entries in a fixed order. The watermark label is worked out again on each call, so
        // it follows the current premium and watermark settings.
        return listOf(
            saveAction,
            ShareItem(ShareKind.AddCollection, context.getString(R.string.add_to_collection), Drawables.add_to_collection),
            ShareItem(ShareKind.CopyText, context.getString(R.string.copy_text), Drawables.copy_text),
            watermarkAction(context),
            ShareItem(ShareKind.Dislike, context.getString(R.string.dislike), Drawables.dislike),
            ShareItem(ShareKind.Report, context.getString(R.string.report), Drawables.report),
            ShareItem(ShareKind.Background, context.getString(R.string.change_background), Drawables.background)
        )
    }

    fun shareTargets(context: Context, backgroundType: BackgroundType): List<ShareItem> {
        // The fourth argument is the app package name string. The two Instagram entries share one
        // value, and the three Facebook entries share another.
        val instagram = ShareItem(ShareKind.Instagram, context.getString(R.string.instagram), Drawables.instagram, "com.instagram.android")
        val instagramStories = ShareItem(ShareKind.InstagramStories, context.getString(R.string.instagram_stories), Drawables.instagram_stories, "com.instagram.android")
        val facebook = ShareItem(ShareKind.Facebook, context.getString(R.string.facebook), Drawables.facebook, "com.facebook.katana")
        val facebookStories = ShareItem(ShareKind.FacebookStories, context.getString(R.string.facebook_stories), Drawables.facebook_stories, "com.facebook.katana")
        // Reels is offered only for video backgrounds. For any other type it is null and is
        // skipped when the list is built.
        val facebookReels = if (backgroundType == BackgroundType.video) {
            ShareItem(ShareKind.FacebookReels, context.getString(R.string.facebook_reels), Drawables.facebook_reels, "com.facebook.katana")
        } else {
            null
        }
        val whatsapp = ShareItem(ShareKind.Whatsapp, context.getString(R.string.whatsapp), Drawables.whatsapp, "com.whatsapp")
        val tiktok = ShareItem(ShareKind.Tiktok, context.getString(R.string.tiktok), Drawables.tiktok, "com.zhiliaoapp.musically")
        val twitter = ShareItem(ShareKind.Twitter, context.getString(R.string.twitter), Drawables.twitter, "com.twitter.android")

        // This is only the starting order: eight entries for an image background, nine for video.
        // The sort that follows decides the final order, and because sortWith is stable, entries
        // the comparator ranks equal keep the order given here.
        return buildList {
            add(instagram)
            add(instagramStories)
            add(facebook)
            add(facebookStories)
            facebookReels?.let { add(it) }
            add(whatsapp)
            add(tiktok)
            add(twitter)
            add(ShareItem(ShareKind.More, context.getString(R.string.more), Drawables.more))
        }.toMutableList().also {
            it.sortWith(ShareOrderComparator(context))
        }
    }

    /**
     * Always two entries: the save action, which uses the save drawable rather than the save_menu
     * drawable of overflowActions, then the watermark action.
     */
    fun imageSaveItems(context: Context, backgroundType: BackgroundType): List<ShareItem> {
        return if (backgroundType == BackgroundType.video) {
            listOf(
                ShareItem(ShareKind.SaveVideo, context.getString(R.string.save_video), Drawables.save),
                watermarkAction(context)
            )
        } else {
            listOf(
                ShareItem(ShareKind.SaveImage, context.getString(R.string.save_image), Drawables.save),
                watermarkAction(context)
            )
        }
    }

    private fun watermarkAction(context: Context): ShareItem {
        // A non-premium user always gets the remove-watermark entry. A premium user gets remove
        // while the watermark is enabled and add while it is disabled. Both variants share
        // ShareKind.Watermark, so only the label and icon tell them apart.
        return if (!SettingsManager.isPremiumUser() || SettingsManager.isWatermarkEnabled()) {
            ShareItem(ShareKind.Watermark, context.getString(R.string.remove_watermark), Drawables.remove_watermark)
        } else {
            ShareItem(ShareKind.Watermark, context.getString(R.string.add_watermark), Drawables.add_watermark)
        }
    }

    /**
     * Four follow rows, each passing false as the fifth argument.
     */
    fun followItems(context: Context): List<SettingsItem> {
        return listOf(
            SettingsItem(SettingsKind.Instagram, Drawables.follow_instagram, context.getString(R.string.instagram), "Follow - Instagram", false),
            SettingsItem(SettingsKind.Facebook, Drawables.follow_facebook, context.getString(R.string.facebook), "Follow - Facebook", false),
            SettingsItem(SettingsKind.Pinterest, Drawables.follow_pinterest, context.getString(R.string.pinterest), "Follow - Pinterest", false),
            SettingsItem(SettingsKind.Twitter, Drawables.follow_twitter, context.getString(R.string.twitter), "Follow - Twitter", false)
        )
    }

    fun accountItems(context: Context): List<SettingsItem> {
        // Tracker.refresh() runs every time these rows are built, before the login state is read.
        Tracker.refresh()
        // Exactly one row comes back: Account when logged in, Login otherwise. Both use the same
        // icon.
        return if (AccountState.isLoggedIn()) {
            listOf(
                SettingsItem(
                    kind = SettingsKind.Account,
                    imageRes = Drawables.account,
                    title = context.getString(R.string.account).lowercase(Locale.ROOT).replaceFirstChar { it.uppercase(Locale.ROOT) },
                    eventName = "Settings Screen - Account Cell Tapped"
                )
            )
        } else {
            listOf(
                SettingsItem(
                    kind = SettingsKind.Login,
                    imageRes = Drawables.account,
                    title = context.getString(R.string.login),
                    eventName = "Settings Screen - Login Cell Tapped"
                )
            )
        }
    }

    fun preferenceItems(context: Context): List<SettingsItem> {
        return listOf(
            SettingsItem(SettingsKind.ContentPreferences, Drawables.content_preferences, context.getString(R.string.content_preferences), "Settings - Content Preferences"),
            SettingsItem(SettingsKind.Gender, Drawables.gender, context.getString(R.string.gender), "Settings - Gender"),
            SettingsItem(SettingsKind.Mute, Drawables.mute, context.getString(R.string.muted_words), "Settings - Muted words"),
            SettingsItem(SettingsKind.Sounds, Drawables.sounds, context.getString(R.string.sounds), "Settings - Sounds Button Tapped")
        )
    }

    fun supportItems(context: Context): List<SettingsItem> {
        // Premium users get the Email and FAQ rows, and everyone else gets FAQ only.
        return if (SettingsManager.isPremiumUser()) {
            listOf(
                SettingsItem(SettingsKind.Feedback, Drawables.feedback, context.getString(R.string.email), "Settings - Email", false),
                SettingsItem(SettingsKind.Help, Drawables.help, context.getString(R.string.faq), "Settings - FAQ", false)
            )
        } else {
            listOf(
                SettingsItem(SettingsKind.Help, Drawables.help, context.getString(R.string.faq), "Settings - FAQ", false)
            )
        }
    }

    fun subscriptionItems(context: Context): List<SettingsItem> {
        return listOf(
            SettingsItem(SettingsKind.ManageSubscription, Drawables.manage_subscription, context.getString(R.string.manage_premium), "Settings - Manage Premium")
        )
    }

    fun motivationItems(context: Context): List<SettingsItem> {
        // All six rows share one event name and pass false for both trailing arguments.
        return mutableListOf<SettingsItem>().apply {
            add(SettingsItem(SettingsKind.Motivation, Drawables.motivation, context.getString(R.string.motivation), "Brightleaf View", false, false))
            add(SettingsItem(SettingsKind.Iam, Drawables.iam, context.getString(R.string.iam), "Brightleaf View", false, false))
            add(SettingsItem(SettingsKind.Vocabulary, Drawables.vocabulary, context.getString(R.string.vocabulary), "Brightleaf View", false, false))
            add(SettingsItem(SettingsKind.Bible, Drawables.bible, context.getString(R.string.bible), "Brightleaf View", false, false))
            add(SettingsItem(SettingsKind.Facts, Drawables.facts, context.getString(R.string.facts), "Brightleaf View", false, false))
            add(SettingsItem(SettingsKind.Moodlight, Drawables.moodlight, context.getString(R.string.moodlight), "Brightleaf View", false, false))
        }
    }

    fun shareAppItems(context: Context): List<SettingsItem> {
        return listOf(
            SettingsItem(
                SettingsKind.ShareApp,
                Drawables.share_app,
                context.getString(R.string.share_app, context.getString(R.string.app_name)),
                "Settings - Share this app",
                false
            ),
            SettingsItem(SettingsKind.MonkeyTaps, Drawables.more_apps, context.getString(R.string.more_apps), "Settings - Brightleaf"),
            SettingsItem(SettingsKind.Review, Drawables.review, context.getString(R.string.review), "Settings - Review", false)
        )
    }

    fun slackItems(context: Context): List<SettingsItem> {
        return listOf(
            SettingsItem(SettingsKind.Slack, Drawables.slack, "Slack", "Brightleaf - Slack", false, false)
        )
    }

    fun legalItems(context: Context): List<SettingsItem> {
        return listOf(
            SettingsItem(SettingsKind.Privacy, 0, context.getString(R.string.privacy_policy), "Settings - Privacy Policy Touched", false),
            SettingsItem(SettingsKind.Terms, 0, context.getString(R.string.terms), "Settings - Terms Touched", false)
        )
    }
}
