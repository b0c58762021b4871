/*
 * Lets a counter, made of a CounterType, three ints and two optional ints, travel through an
 * Android Parcel. writeToParcel and createFromParcel must keep the same field order: the type by
 * enum name, the required ints, then each optional value.
 */
package app.tables

import android.os.Parcel
import android.os.Parcelable
import model.CounterType

class TypedCounter(
    val type: CounterType,
    val first: Int,
    val second: Int,
    val third: Int,
    val optionalFirst: Int?,
    val optionalSecond: Int?,
) : Parcelable {
    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable's creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<TypedCounter> = ItemCreator()
    }

    class ItemCreator : Parcelable.Creator<TypedCounter> {
        /**
         * Any nonzero flag means a value follows. A null type string fails on !!, and an unknown
         * name makes valueOf throw.
         */
        override fun createFromParcel(parcel: Parcel): TypedCounter =
            TypedCounter(
                CounterType.valueOf(parcel.readString()!!),
                parcel.readInt(), parcel.readInt(), parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readInt())

        override fun newArray(size: Int): Array<TypedCounter?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeInt(first)
        dest.writeInt(second)
        dest.writeInt(third)
        // Nullable values are written as a presence flag followed by the value
        if (optionalFirst == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(optionalFirst) }
        if (optionalSecond == null) dest.writeInt(0) else {
            dest.writeInt(1)
            dest.writeInt(optionalSecond) }
    }

}
