/*
 * Starts the shared topics screen from the topics in the saved-state extras. Saving stores the
 * topics and then notifies the caller, and the screen's close action finishes the activity.
 */
package selector

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.SavedStateHandle
import app.utils.Extras
import com.velmerel.managers.CategoryManager
import com.velmerel.model.Category
import common.MixSerializer
import topics.reminderswidget.TopicsRemindersWidgetScreen
import topics.reminderswidget.TopicsRemindersWidgetViewModel

/** The followed topics, starting from the ones the caller passed; saving stores them. */
class TopicsSelectorViewModel(handle: SavedStateHandle) :
    TopicsRemindersWidgetViewModel(MixSerializer.deserialize(handle[Extras.SELECTED_TOPICS])) {
    /**
     * Copies the list into an ArrayList for CategoryManager.setCategories.
     */
    fun save(topics: List<Category>) = CategoryManager.setCategories(ArrayList(topics))
}

@Composable
fun TopicsSelectorScreen(
    viewModel: TopicsSelectorViewModel,
    onSaveClicked: (List<Category>) -> Unit,
    onCollectionClicked: () -> Unit,
    onFavoritesClicked: () -> Unit,
    onMixSelectorClicked: () -> Unit,
    onPremiumClicked: () -> Unit,
) {
    // The composition's context must be an Activity; the cast fails otherwise.
    val activity = LocalContext.current as Activity
    TopicsRemindersWidgetScreen(
        viewModel,
        { topics -> viewModel.save(topics); onSaveClicked(topics) },
        { activity.finish() },
        onCollectionClicked, onFavoritesClicked, onMixSelectorClicked, onPremiumClicked
    )
}
