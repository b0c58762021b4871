package com.velmerel.model

class Routine(
    var routineId: String,
    var count: Int,
    var startTime: String,
    var endTime: String,
    var daysOfWeek: ArrayList<Boolean>,
    var sound: String,
    var isActive: Boolean,
    var categories: ArrayList<Category>,
    var isOneHour: Boolean,
    var isFeatured: Boolean,
    var isEditable: Boolean
)
