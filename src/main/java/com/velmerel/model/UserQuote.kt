/*
 * A user's quote with an id, HTML text and a millisecond date, parcelled field by field. idQuote
 * pads a numeric id into UUID form, so "42" gives "00000000-0000-0000-0000-000000000042".
 * toShareFormat strips tags, so "<b>Hi</b> " becomes "Hi".
 */
package com.velmerel.model

import android.os.Parcel
import android.os.Parcelable

data class UserQuote(val id: String, val quote: String, val date: Long = 0L) : Parcelable {
    /** A new quote from its text, with a fresh id. */
    constructor(htmlContent: String) : this(id = java.util.UUID.randomUUID().toString(), quote = htmlContent)

    /** A copy stamped with now. */
    fun withNewDate(): UserQuote = copy(date = System.currentTimeMillis())

    /** The id as the account's quote UUID: a numeric id is zero-padded into one. */
    fun idQuote(): String = id.toLongOrNull()?.let { "00000000-0000-0000-0000-%012d".format(it) } ?: id

    /** The text as it is shared: the quote without its markup. */
    fun toShareFormat(): String = quote.replace(Regex("<[^>]*>"), "").trim()

    override fun describeContents(): Int = 0

    /**
     * The order id, quote, date must match the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id); dest.writeString(quote); dest.writeLong(date)
    }

    companion object CREATOR : Parcelable.Creator<UserQuote> {
        /**
         * A null string read from the parcel makes !! throw.
         */
        override fun createFromParcel(source: Parcel) = UserQuote(source.readString()!!, source.readString()!!, source.readLong())
        override fun newArray(size: Int) = arrayOfNulls<UserQuote>(size)
    }
}
