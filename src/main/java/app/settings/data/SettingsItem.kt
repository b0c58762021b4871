package app.settings.data

import androidx.annotation.DrawableRes
import com.velmerel.model.UserQuote

/** What a settings menu row opens. */
enum class SettingsKind { Settings }

/** One row of a settings menu: its kind, icon and title; the description names it for analytics. */
data class SettingsItem(val kind: SettingsKind, @DrawableRes val iconId: Int, val title: String, val description: String)

/** A quote as a list row shows it: selected in the list, or locked. */
data class QuoteState(val quote: UserQuote, val isSelected: Boolean, val isLocked: Boolean)
