// Stand-in for the Unsplash photo picker library's photo type (the picker returns a list of these
// under the extra "EXTRA_PHOTOS").
package com.unsplash.pickerandroid.photopicker.data

import android.os.Parcel
import android.os.Parcelable

class UnsplashUrls(val full: String?, val regular: String?, val small: String?, val medium: String? = null)

/**
 * Holds only an id and URLs; the library's photo also carries size, colour, likes, description,
 * links and user.
 */
class UnsplashPhoto(val id: String, val urls: UnsplashUrls) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(urls.full)
        dest.writeString(urls.regular)
        dest.writeString(urls.small)
        dest.writeString(urls.medium)
    }

    companion object CREATOR : Parcelable.Creator<UnsplashPhoto> {
        override fun createFromParcel(source: Parcel) =
            UnsplashPhoto(source.readString()!!, UnsplashUrls(source.readString(), source.readString(), source.readString(), source.readString()))

        override fun newArray(size: Int) = arrayOfNulls<UnsplashPhoto>(size)
    }
}
