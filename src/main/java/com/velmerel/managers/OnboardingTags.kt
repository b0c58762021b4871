/*
 * Supplies fixed onboarding tag lists, each tag pairing an id with the name of a string resource,
 * and turns such names into display text. getMergedTags combines the improve-area list with the
 * tags SettingsManager has stored, and getLocalizedString resolves a tag's resource name through
 * PreferenceStore.
 */
package com.velmerel.managers

import android.content.Context
import com.velmerel.model.Tag
import util.PreferenceStore

object OnboardingTags {
    fun getPersonaTags(): List<Tag> = listOf(
        Tag(id = "beginner", nameResourceName = "onboarding_page_persona_vocabulary_beginner"),
        Tag(
            id = "intermediate",
            nameResourceName = "onboarding_page_persona_vocabulary_intermediate"
        ),
        Tag(id = "advanced", nameResourceName = "onboarding_page_persona_vocabulary_advanced")
    )

    /**
     * Stored tags whose id matches an improve-area tag mark the copy in categories as selected;
     * the improve-area tags, with those marks, are what is returned.
     */
    fun getMergedTags(): List<Tag> {
        // A new list is built on each call, so marks never carry over between calls. For example,
        // stored tags beginner and develop_empathy yield all five improve-area tags with only
        // develop_empathy marked; stored ids outside this list are ignored.
        val improveTags = getImproveAreaTags()
        val categories = ArrayList<Tag>()

        categories.addAll(improveTags)

        val targetTags = SettingsManager.getTags()
        targetTags.forEach { tag ->
            categories.forEach { improveTag ->
                if (improveTag.id == tag.id) {
                    improveTag.markSelected()
                }
            }
        }

        return categories
    }

    fun getLocalizedString(
        name: String,
        context: Context = PreferenceStore.contextFor(ContextManager.current())
    ): String {
        val resId = PreferenceStore.resourceId(
            context,
            name
        )
        // A resource id of 0 means no string by that name exists, which yields an empty string.
        return if (resId != 0) context.getString(resId) else ""
    }

    fun getImproveAreaTags(): List<Tag> = listOf(
        Tag(id = "foster_positive", nameResourceName = "onboarding_improve_areas_foster_positive"),
        Tag(id = "develop_empathy", nameResourceName = "onboarding_improve_areas_develop_empathy"),
        Tag(id = "reduce_hostility", nameResourceName = "onboarding_improve_areas_reduce_hostility"),
        Tag(
            id = "improve_relationships",
            nameResourceName = "onboarding_improve_areas_improve_relationships"
        ),
        Tag(id = "enhance_overall", nameResourceName = "onboarding_improve_areas_enhance_overall")
    )
}
