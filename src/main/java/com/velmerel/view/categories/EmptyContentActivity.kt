/*
 * Shows an empty-state screen whose image, message and action button depend on a source string
 * taken from the launching intent. onCreate sets the bound layout as content, resolves the source,
 * applies the matching content, and then wires the button and the back press. Both ways out start
 * another screen through ActivityNavigator first and only then call closeScreen on this activity.
 */
package com.velmerel.view.categories

import android.os.Bundle
import android.view.View
import androidx.activity.addCallback
import app.base.BaseActivity
import databinding.EmptyContentBinding
import com.velmerel.R.drawable as DrawableIds
import com.velmerel.R.string as StringIds
import utils.ActivityNavigator
import utils.IntentKeys

class EmptyContentActivity : BaseActivity() {

    private val binding by lazy { EmptyContentBinding.inflate(layoutInflater) }
    /**
     * The default "fromMenu" matches no branch in applySourceContent, so without the extra the
     * layout keeps its inflated image, text and button.
     */
    private var source: String? = "fromMenu"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Source
        if (intent.hasExtra(IntentKeys.EXTRA_SOURCE))
            // Only replaces the default when the key exists; a present key with no string value
            // gives null, which also matches no branch.
            source = intent.getStringExtra(IntentKeys.EXTRA_SOURCE)

        // Must follow the source lookup, because the when below reads the field.
        applySourceContent()
        setupListeners()
    }

    private fun applySourceContent() {
        // "fromSelector" swaps only the image. The other four branches also set the message,
        // button label and icon, and "fromMixSelector" and "fromOwn" set the same content.
        when(source) {
            "fromSelector" -> {
                binding.emptyImage.setImageResource(DrawableIds.img_empty_content)
            }
            "fromMixSelector" -> {
                binding.emptyImage.setImageResource(DrawableIds.img_empty_content)
                binding.messageText.text = getString(StringIds.start_creating_content)
                binding.actionButton.setText(StringIds.create_quote)
                binding.actionButton.setIconResource(DrawableIds.ic_create)
            }
            "fromOwn" -> {
                binding.emptyImage.setImageResource(DrawableIds.img_empty_content)
                binding.messageText.text = getString(StringIds.start_creating_content)
                binding.actionButton.setText(StringIds.create_quote)
                binding.actionButton.setIconResource(DrawableIds.ic_create)
            }
            "fromCollection" -> {
                binding.emptyImage.setImageResource(DrawableIds.img_empty_content)
                binding.messageText.text = getString(StringIds.cant_create_collections_message)
                binding.actionButton.setText(StringIds.select_quotes)
                binding.actionButton.setIconResource(DrawableIds.ic_collection)
            }
            "fromFavorites" -> {
                binding.emptyImage.setImageResource(DrawableIds.img_empty_content)
                binding.messageText.text = getString(StringIds.cant_add_favorites_message)
                binding.actionButton.setText(StringIds.favorites_action)
                binding.actionButton.setIconResource(DrawableIds.ic_favorites)
            }
        }
    }

    private fun setupListeners() {
        binding.actionButton.setOnClickListener { onActionClicked(this, it) }
        // Replaces the default back handling: home is opened first, then this screen is closed.
        onBackPressedDispatcher.addCallback {
            ActivityNavigator.openHome(this@EmptyContentActivity)
            closeScreen(this@EmptyContentActivity)
        }
    }

    /**
     * Every source ends in the same action, opening the selector and closing this screen; the
     * source changes only how the button looks.
     */
    private fun onActionClicked(activity: EmptyContentActivity, view: View) {
        ActivityNavigator.openSelector(activity)
        activity.closeScreen(activity)
    }

}
