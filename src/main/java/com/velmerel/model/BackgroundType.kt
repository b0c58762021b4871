/*
 * Background kinds; Theme falls back to color when none is set.
 */
package com.velmerel.model

enum class BackgroundType { image, video, lottie, color, file, transparent }
