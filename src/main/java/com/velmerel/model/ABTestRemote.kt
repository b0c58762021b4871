/*
 * Models a remotely configured A/B test read through Gson: its name, status, type, variant count,
 * optional winning variant index, per-term variant texts and optional audience filters. The letter
 * property turns the winning index into a letter. Two range properties classify which day bounds
 * are set into a DaysRangeType. equals and hashCode cover every constructor property, so instances
 * built from the same content compare equal and hash alike, and toString prints them all.
 */
package com.velmerel.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ABTestRemote(
    @SerializedName("name") val name: String,
    @SerializedName("status") val status: TestStatus,
    @SerializedName("type") val type: TestType = TestType.basic,
    @SerializedName("variants") val variants: Int,
    @SerializedName("winning_variant") val winningVariant: Int? = null,
    @SerializedName("terms") val testTerms: List<TestTerms>? = listOf(),
    // Audience filters
    @SerializedName("language") val language: String? = null,
    @SerializedName("min_days_since_first_session") val minDaysSinceFirstSession: Int? = null,
    @SerializedName("max_days_since_first_session") val maxDaysSinceFirstSession: Int? = null,
    @SerializedName("min_days_since_last_app_engagement") val minDaysSinceLastAppEngagement: Int? = null,
    @SerializedName("max_days_since_last_app_engagement") val maxDaysSinceLastAppEngagement: Int? = null,
    @SerializedName("genders") val genders: List<String>? = listOf(),
    @SerializedName("onboarding_complete") val onboardingComplete: Boolean? = null,
    @SerializedName("subscription_status") val subscriptionStatus: List<String>? = listOf()
) : Serializable {
    // Variant index 1..10 maps to "A".."J"; anything else is "K"
    val winningVariantLetter: String
        get() {
            // A null winningVariant also reaches else, so null gives "K", as do 0 and 11.
            return when(winningVariant) {
                1 -> "A"
                2 -> "B"
                3 -> "C"
                4 -> "D"
                5 -> "E"
                6 -> "F"
                7 -> "G"
                8 -> "H"
                9 -> "I"
                10 -> "J"
                else -> "K"
            }
        }

    /**
     * Chosen only by which bounds are non-null, never by their values; e.g. min=3 with max=null
     * yields less.
     */
    val firstSessionRange: DaysRangeType
        get() = when {
            // The both-set case must come first, or the single-bound branches below would catch it
            // and between could never be returned.
            minDaysSinceFirstSession != null && maxDaysSinceFirstSession != null -> DaysRangeType.between
            minDaysSinceFirstSession != null -> DaysRangeType.less
            maxDaysSinceFirstSession != null -> DaysRangeType.more
            else -> DaysRangeType.all
        }

    /**
     * Same rule as firstSessionRange, applied to the last-engagement bounds.
     */
    val lastEngagementRange: DaysRangeType
        get() = when {
            minDaysSinceLastAppEngagement != null && maxDaysSinceLastAppEngagement != null -> DaysRangeType.between
            minDaysSinceLastAppEngagement != null -> DaysRangeType.less
            maxDaysSinceLastAppEngagement != null -> DaysRangeType.more
            else -> DaysRangeType.all
        }

    override fun toString(): String {
        return "ABTestRemote(name=$name, status=$status, type=$type, variants=$variants, winningVariant=$winningVariant, testTerms=$testTerms, language=$language, minDaysSinceFirstSession=$minDaysSinceFirstSession, maxDaysSinceFirstSession=$maxDaysSinceFirstSession, minDaysSinceLastAppEngagement=$minDaysSinceLastAppEngagement, maxDaysSinceLastAppEngagement=$maxDaysSinceLastAppEngagement, genders=$genders, onboardingComplete=$onboardingComplete, subscriptionStatus=$subscriptionStatus)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so passing this is check means other has exactly this type.
        if (other !is ABTestRemote) return false

        if (name != other.name) return false
        if (status != other.status) return false
        if (type != other.type) return false
        if (variants != other.variants) return false
        if (winningVariant != other.winningVariant) return false
        // Lists compare element by element through TestTerms.equals, and a null list is not equal
        // to an empty one.
        if (testTerms != other.testTerms) return false
        if (language != other.language) return false
        if (minDaysSinceFirstSession != other.minDaysSinceFirstSession) return false
        if (maxDaysSinceFirstSession != other.maxDaysSinceFirstSession) return false
        if (minDaysSinceLastAppEngagement != other.minDaysSinceLastAppEngagement) return false
        if (maxDaysSinceLastAppEngagement != other.maxDaysSinceLastAppEngagement) return false
        if (genders != other.genders) return false
        if (onboardingComplete != other.onboardingComplete) return false
        if (subscriptionStatus != other.subscriptionStatus) return false

        return true
    }

    override fun hashCode(): Int {
        // Objects.hashCode yields 0 for null, so a null name or status does not throw here.
        var result = java.util.Objects.hashCode(name)
        // Each step multiplies by 31 before adding, so field order changes the hash; the same
        // properties as in equals are hashed, keeping the two consistent.
        result = 31 * result + java.util.Objects.hashCode(status)
        result = 31 * result + java.util.Objects.hashCode(type)
        result = 31 * result + variants.hashCode()
        // A null nullable property adds 0, the same as Objects.hashCode gives for null.
        result = 31 * result + (winningVariant?.hashCode() ?: 0)
        result = 31 * result + (testTerms?.hashCode() ?: 0)
        result = 31 * result + (language?.hashCode() ?: 0)
        result = 31 * result + (minDaysSinceFirstSession?.hashCode() ?: 0)
        result = 31 * result + (maxDaysSinceFirstSession?.hashCode() ?: 0)
        result = 31 * result + (minDaysSinceLastAppEngagement?.hashCode() ?: 0)
        result = 31 * result + (maxDaysSinceLastAppEngagement?.hashCode() ?: 0)
        result = 31 * result + (genders?.hashCode() ?: 0)
        result = 31 * result + (onboardingComplete?.hashCode() ?: 0)
        result = 31 * result + (subscriptionStatus?.hashCode() ?: 0)
        return result
    }

}
