/*
 * Reads the terms and privacy URLs from string resources, so they follow the app's localisation.
 */
package links

import android.content.Context
import com.velmerel.R

fun termsUrl(context: Context): String = context.getString(R.string.terms_url)

fun privacyUrl(context: Context): String = context.getString(R.string.privacy_url)
