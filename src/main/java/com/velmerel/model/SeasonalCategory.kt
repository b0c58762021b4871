package com.velmerel.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import dates.DateRange
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Keep
@kotlinx.serialization.Serializable
data class SeasonalCategory(
    @SerializedName("id") var id: String? = null,
    @SerializedName("start_date") var start_date: String = "31-01",
    @SerializedName("end_date") var end_date: String = "31-01"
) : Serializable {

    // Checks whether today lies in the start..end (dd-MM) range of the current year
    fun isVisibleCategory() : Boolean {
        val currentDate = Date()
        // Locale.ROOT keeps formatting and parsing independent of the device locale. Both bounds
        // always take the current year.
        val year = SimpleDateFormat("yyyy", Locale.ROOT).format(currentDate)
        val sdf = SimpleDateFormat("dd-MM-yyyy", Locale.ROOT)
        // SimpleDateFormat is lenient by default, so an out-of-range day such as 31-02 rolls into
        // March. Unparsable text throws instead.
        val startDate = sdf.parse("$start_date-$year")!!
        val endDate = sdf.parse("$end_date-$year")!!
        val dateRange = DateRange(startDate, endDate)
        // Today is taken at its midnight, like both bounds, so the whole end day is in the range.
        return dateRange.contains(sdf.parse(sdf.format(currentDate))!!)
    }

}
