/*
 * Lists the onboarding steps' fixed choices with their string resources. Purposes also carry the
 * name sent to analytics. The tags step's layout tokens read straight through to OnboardingCommon.
 */
package app.onboarding2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.onboarding.OnboardingCommon
import com.velmerel.R

/** The purposes step's choices, in their display order. */
enum class Purpose(val labelRes: Int, val analyticsName: String) {
    Enhance(R.string.purpose_enhance, "Enhance"),
    Test(R.string.purpose_test, "Test"),
    Job(R.string.purpose_job, "Job"),
    Enjoy(R.string.purpose_enjoy, "Enjoy"),
    Other(R.string.purpose_other, "Other"),
}

/** The advanced-level step's words. */
enum class AdvancedWord(val textResId: Int) {
    WordAdvanced1(R.string.word_advanced_1),
    WordAdvanced2(R.string.word_advanced_2),
    WordAdvanced3(R.string.word_advanced_3),
    WordAdvanced4(R.string.word_advanced_4),
    WordAdvanced5(R.string.word_advanced_5),
    WordAdvanced6(R.string.word_advanced_6),
}

/** The tags step's layout: the onboarding's own values. */
object TagsStepTokens {
    /**
     * Each getter reads OnboardingCommon on every access; nothing is cached.
     */
    val screenModifier: Modifier get() = OnboardingCommon.contentPadding
    /**
     * This is the Alignment.Horizontal that OnboardingCommon calls verticalAlignment.
     */
    val alignment: Alignment.Horizontal get() = OnboardingCommon.verticalAlignment
    val contentPadding: PaddingValues get() = OnboardingCommon.itemPadding
    /**
     * The horizontal-or-vertical spacing is narrowed here to its vertical type.
     */
    val contentSpacing: Arrangement.Vertical get() = OnboardingCommon.spacing
}
