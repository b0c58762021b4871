// Stand-in for Firebase Performance's OkHttp wrapper: runs the call as it is, with no timing upload.
package com.google.firebase.perf.network

import okhttp3.Call
import okhttp3.Response

object FirebasePerfOkHttpClient {
    fun execute(call: Call): Response = call.execute()
}
