/*
 * Carries four recommendation thresholds read through Gson from snake_case JSON keys, each
 * defaulting to a small count when not given.
 */
package com.velmerel.content.sources

import com.google.gson.annotations.SerializedName

data class RecommendationsParams(
    @SerializedName("user_read_count") val userReadCount: Int = 5,
    @SerializedName("user_likes_count") val userLikesCount: Int = 1,
    @SerializedName("trigger_threshold") val triggerThreshold: Int = 5,
    @SerializedName("quote_number_requested") val quoteNumberRequested: Int = 5
)
