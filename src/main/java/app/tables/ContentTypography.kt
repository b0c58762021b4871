/*
 * Names the theme's typography type and exposes the composition local that provides it, both taken
 * from AppTheme.
 */
package app.tables

import androidx.compose.runtime.ProvidableCompositionLocal
import app.theme.AppTheme
import app.theme.AppTypography
import app.theme.Typography

/** The typography AppTheme provides, read back through `AppTheme.typography`. */
typealias ContentTypography = AppTypography

val LocalContentTypography: ProvidableCompositionLocal<Typography> get() = AppTheme.typographyLocal
