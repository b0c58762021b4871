/*
 * Wraps a category launch as an activity result contract. The input's id is looked up through
 * CategoryManager, and the category is sent with the source's name to MiniMainActivity. Only
 * RESULT_OK maps to true.
 */
package app.actions

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import app.actions.source.ActionSource
import app.utils.Extras
import com.velmerel.managers.CategoryManager
import com.velmerel.view.topics.MiniMainActivity

data class CategoryActionInput(val source: ActionSource, val categoryId: String)

/** Opens a category's feed for an action on it; true when the feed reports it done. */
class CategoryActionContract : ActivityResultContract<CategoryActionInput, Boolean>() {
    /**
     * The source is sent as its enum name string, alongside the looked-up category.
     */
    override fun createIntent(context: Context, input: CategoryActionInput): Intent =
        Intent(context, MiniMainActivity::class.java).putExtra(Extras.CATEGORY, CategoryManager.getCategory(input.categoryId, context))
            .putExtra("action_source", input.source.name)

    /**
     * A cancelled result or any other code gives false.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Boolean = resultCode == Activity.RESULT_OK
}
