package com.velmerel.model

/** Where today stands in the daily streak. */
enum class DayProgress { Pending, Completed }
