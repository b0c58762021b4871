// Stand-in for the theme-asset CDN: a small HTTP server on this machine that serves the assets put
// into it by path (404 for any other path). Point the app at it with AssetUrlBuilder's base-URL setting.
package cdn

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress

class ThemeAssetCdn {
    val assets: MutableMap<String, ByteArray> = mutableMapOf()
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/") { exchange ->
            val body = assets[exchange.requestURI.path]
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            exchange.close()
        }
    }

    /** The base URL of the running server. */
    fun start(): String {
        server.start()
        return "http://localhost:${server.address.port}/themes/"
    }

    fun stop() = server.stop(0)
}
