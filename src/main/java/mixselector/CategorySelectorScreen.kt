/*
 * Gives the topics reminders widget screen a second name for the widget configuration. The view
 * model subclass adds nothing, and the screen passes every argument through unchanged.
 */
package mixselector

import androidx.compose.runtime.Composable
import com.velmerel.model.Category
import topics.reminderswidget.TopicsRemindersWidgetScreen
import topics.reminderswidget.TopicsRemindersWidgetViewModel

/** The category mix picker, as the widget configuration names it. */
class CategorySelectorViewModel : TopicsRemindersWidgetViewModel()

/**
 * The arguments are passed by position, so their order must match TopicsRemindersWidgetScreen's
 * parameters.
 */
@Composable
fun CategorySelectorScreen(
    viewModel: CategorySelectorViewModel,
    onMixesSelected: (List<Category>) -> Unit,
    onClose: () -> Unit,
    onCollectionClick: () -> Unit,
    onFavoritesClick: () -> Unit,
    onMixSelectorClick: () -> Unit,
    onPremiumClick: () -> Unit,
) = TopicsRemindersWidgetScreen(viewModel, onMixesSelected, onClose, onCollectionClick, onFavoritesClick, onMixSelectorClick, onPremiumClick)
