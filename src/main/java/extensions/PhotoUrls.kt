package extensions

import com.unsplash.pickerandroid.photopicker.data.UnsplashPhoto

/** Candidate image URLs of a picked photo, best first. */
fun UnsplashPhoto.photoUrlsOf(): List<String>? = listOfNotNull(urls.full, urls.regular, urls.small)
