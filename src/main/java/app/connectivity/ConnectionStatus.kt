/*
 * Reports connectivity as 1 or 0, read during composition. The value comes from whether the system
 * ConnectivityManager has an active network.
 */
package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

object ConnectionStatus {
    /** 1 while a network is connected, 0 when offline. */
    @Composable
    fun current(): Int {
        val cm = LocalContext.current.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Any active network counts, even one without validated internet access.
        return if (cm.activeNetwork != null) 1 else 0
    }
}
