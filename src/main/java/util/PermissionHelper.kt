package util

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult

/** Reads route arguments and activity results. */
object PermissionHelper {
    /** The enum constant stored by name under [key], or null. */
    inline fun <reified T : Enum<T>> readBundleValue(bundle: Bundle, key: String): T? =
        bundle.getString(key)?.let { name -> enumValues<T>().firstOrNull { it.name == name } }

    /** The premium screen returns OK only after a purchase. */
    fun isPremiumResult(result: ActivityResult): Boolean = result.resultCode == Activity.RESULT_OK
}
