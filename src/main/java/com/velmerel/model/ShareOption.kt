/*
 * Helpers for the share popup. ShareOption names model.ShareKind, and analyticsName is its enum
 * name. AnimatedThemes lists the moving background types, video and lottie. ShareResults turns a
 * report or a dislike into a ShareResult with a localised message.
 */
package com.velmerel.model

import android.content.Context
import com.velmerel.R
import com.velmerel.managers.ShareResult

/** A share-popup option: the same kinds the share menu lists, plus Sound and About. */
typealias ShareOption = model.ShareKind

/** The option's name in analytics and in the share routes (the enum name, e.g. "Instagram"). */
val ShareOption.analyticsName: String get() = name

/** Background types that move. */
object AnimatedThemes {
    fun animatedBackgroundTypes(): kotlin.collections.Collection<BackgroundType> = setOf(BackgroundType.video, BackgroundType.lottie)
}

/** What the report/dislike route does with the quote, by the option's name. */
enum class ShareAction { Report, Dislike }

/** The message shown after a report or a dislike. */
object ShareResults {
    /**
     * Both actions give a result, so null is never returned here.
     */
    fun resolve(action: ShareAction, ctx: Context): ShareResult? = when (action) {
        ShareAction.Report -> ShareResult(ctx.getString(R.string.quote_reported))
        ShareAction.Dislike -> ShareResult(ctx.getString(R.string.quote_disliked))
    }
}
