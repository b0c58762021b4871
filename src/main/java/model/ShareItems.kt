/*
 * Defines the rows of the share sheet and of the settings screen. Each item pairs an enum kind
 * with its title and drawable icon. Share items may name an app package, and settings items carry
 * an analytics event name along with arrow and enabled flags.
 */
package model

import androidx.annotation.DrawableRes

/** A share target or share-menu action. */
data class ShareItem(val kind: ShareKind, val title: String, @DrawableRes val imageRes: Int, val packageName: String? = null)

/**
 * A new constant here must also be handled in every exhaustive when over ShareKind.
 */
enum class ShareKind {
    More, SaveVideo, SaveImage, AddCollection, CopyText, Watermark, Dislike, Report, Background, Instagram,
    InstagramStories, Facebook, FacebookStories, FacebookReels, Whatsapp, Tiktok, Twitter, Sound, About,
}

/** A settings row: what it opens, its icon and title, and the analytics event of a tap. */
data class SettingsItem(
    val kind: SettingsKind,
    @DrawableRes val imageRes: Int,
    val title: String,
    val eventName: String,
    val showArrow: Boolean = true,
    val isEnabled: Boolean = true,
)

/**
 * A new constant here must also be handled in every exhaustive when over SettingsKind.
 */
enum class SettingsKind {
    Instagram, Facebook, Pinterest, Twitter, Account, Login, ContentPreferences, Gender, Mute, Sounds, Feedback, Help,
    ManageSubscription, Motivation, Iam, Vocabulary, Bible, Facts, Moodlight, ShareApp, MonkeyTaps, Review, Slack,
    Privacy, Terms, LovingKindness,
}
