// Stand-in for the firmware update server, which can't be had here. It listens on this machine
// and answers GET /update.php?mac=..&ver=.. with the newest firmware version it holds for that
// device, as the JSON string that the app's Retrofit/Gson client reads.
package ee.calrirel.altimeter.host

import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

class UpdateServer(private val newestVersions: Map<String, String>) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The versions that devices asked about, by their address. */
    val askedVersions = mutableMapOf<String, String>()

    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/update.php") { exchange ->
            val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { '=' in it }.associate {
                it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8")
            }
            val mac = query["mac"] ?: ""
            askedVersions[mac] = query["ver"] ?: ""
            val newest = newestVersions[mac]
            val body = (if (newest == null) "null" else "\"$newest\"").toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(if (newest == null) 404 else 200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    override fun close() = server.stop(0)
}
