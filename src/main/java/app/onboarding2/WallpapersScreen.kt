/*
 * Builds the wallpaper picker: a three-column grid of repository wallpapers, one final tile that
 * clears the choice, and a Continue button. A single MutableState holds the pick, and every tile
 * reads or writes it through getSelected and setSelected, so a tap recomposes the tiles comparing
 * against it. On Continue, the current pick becomes a Wallpaper, or null when nothing is picked,
 * together with the theme whose id equals the pick's id, if any.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.onboarding.OnboardingCommon
import com.velmerel.R.string as ResourceIds
import app.tables.ScreenHeader
import app.tables.LabelPrimaryButton
import app.tables.rememberSuspendAction
import app.wallpapers.WallpaperItem
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.Wallpaper
import com.velmerel.model.themes.ThemeOption

@Composable
fun WallpapersScreen(
    selectedId: String,
    onContinue: (Wallpaper?, ThemeOption?) -> Unit,
) {
    val wallpapers = remember { ServiceLocator.wallpaperRepository().wallpapers() }
    val themes = remember { ServiceLocator.wallpaperRepository().themes() }
    val firstItem = remember(selectedId, wallpapers) {
        // When selectedId matches no wallpaper, the first wallpaper is used; first() throws if the
        // repository returns an empty list.
        wallpapers.firstOrNull { it.id == selectedId } ?: wallpapers.first()
    }

    // With no keys, a later selectedId recomputes firstItem but does not reset a selection already
    // made.
    val selectedItem = remember { mutableStateOf<WallpaperItem?>(firstItem) }
    // Here isLoading is used only as a key below, so the Continue action is rebuilt whenever it
    // changes.
    val isLoading = OnboardingCommon.rememberBlockingDelayedSelection(firstItem)

    Column(
        modifier = OnboardingCommon.contentPadding,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = OnboardingCommon.verticalAlignment
    ) {
        ScreenHeader(
            title = stringResource(ResourceIds.wallpapersTitle),
            subtitle = stringResource(ResourceIds.wallpapersSubtitle)
        )

        // The weighted spacer takes the free height, pushing the grid and button to the bottom of
        // the column.
        Spacer(modifier = Modifier.weight(1f))

        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(vertical = 24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            buildWallpaperGrid(
                list = wallpapers,
                selected = selectedItem
            )
        }

        // Continue button
        val actionContinue = remember(onContinue, themes, isLoading) {
            suspend {
                // The selection is read when the button runs, not at composition, so the latest
                // pick is sent even though selectedItem is not a key.
                val picked = getSelected(selectedItem)
                onContinue(picked?.let { Wallpaper(it.id) }, themes.firstOrNull { it.id == picked?.id })
            }
        }

        LabelPrimaryButton(
            text = stringResource(ResourceIds.wallpapersContinue),
            modifier = Modifier.fillMaxWidth(),
            onClick = rememberSuspendAction(actionContinue)
        )
    }
}

private fun LazyGridScope.buildWallpaperGrid(
    list: List<WallpaperItem>,
    selected: MutableState<WallpaperItem?>
) {
    // One renderer serves every wallpaper cell. It indexes the same list whose size is given as
    // count, so each index stays in range.
    val renderer = GridItemRenderer(list, selected)
    items(
        count = list.size,
        contentType = ItemContentTypeProvider(NoContentType.instance, list),
        itemContent = { index -> renderer.renderGridItem(this, index) }
    )
    // The clear tile is added after the wallpaper items, so it is always the last cell.
    item {
        ClearSelectionItem(selected).renderItem(this)
    }
}

/**
 * The renderer, the clear tile, the click action and the Continue action all go through these two
 * helpers to read or replace the selection.
 */
fun getSelected(selected: MutableState<WallpaperItem?>): WallpaperItem? = selected.value

fun setSelected(selected: MutableState<WallpaperItem?>, wallpaper: WallpaperItem?) {
    selected.value = wallpaper
}
