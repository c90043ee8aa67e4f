// Stand-in for the app's four servers, which can't be reached here: the account server, the
// monitor server, the PDF generator and the stream file host (the URLs given in
// vet/inpulse/bpscan/BpScanApplication.kt). One JDK HttpServer on a free loopback port serves each
// under its own base path; the app is pointed at them through the bpscan.* system properties.

package stubs.server

import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.sun.net.httpserver.Headers
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.DateTimeException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The running stand-ins. [start] binds 127.0.0.1 on the given port (0 picks a free one); the four
 * base URLs end with "/", as the app's Retrofit paths are relative.
 */
class StandInServers private constructor(private val http: HttpServer, private val executor: ExecutorService) {
    val port: Int = http.address.port
    val accountUrl = "http://$HOST:$port/account/"
    val monitorUrl = "http://$HOST:$port/monitor/"
    val pdfUrl = "http://$HOST:$port/pdf/"
    val streamsUrl = "http://$HOST:$port/files/"

    private val files = StreamFileHost()
    private val account = AccountServer(accountUrl)
    private val monitor = MonitorServer(account, files, streamsUrl)
    private val pdf = PdfGenerator(account)

    init {
        serve("/account/", account::handle)
        serve("/monitor/", monitor::handle)
        serve("/pdf/", pdf::handle)
        serve("/files/", files::handle)
    }

    /**
     * Points BpScanApplication at these servers; it reads the properties when it is created.
     */
    fun setSystemProperties() {
        System.setProperty(ACCOUNT_URL_PROPERTY, accountUrl)
        System.setProperty(MONITOR_URL_PROPERTY, monitorUrl)
        System.setProperty(PDF_URL_PROPERTY, pdfUrl)
        System.setProperty(STREAMS_URL_PROPERTY, streamsUrl)
    }

    /** check_email answers "confirmation pending" for [email] (see AccountServer). */
    fun addPendingConfirmation(email: String) = account.addPendingConfirmation(email)

    /** The e-mails the account stand-in was asked to send a confirmation to again. */
    val resentConfirmations: List<String> get() = account.resentConfirmations

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    private fun serve(contextPath: String, handler: (Request) -> Response) {
        http.createContext(contextPath) { exchange ->
            val response = try {
                handler(Request(exchange, contextPath))
            } catch (e: JsonProcessingException) {
                jsonResponse(mapOf("message" to e.originalMessage), 400)
            } catch (e: IllegalArgumentException) {
                jsonResponse(mapOf("message" to e.message), 400)
            } catch (e: DateTimeException) {
                jsonResponse(mapOf("message" to e.message), 400)
            } catch (e: Exception) {
                jsonResponse(mapOf("message" to e.toString()), 500)
            }
            exchange.use { response.writeTo(it) }
        }
    }

    companion object {
        private const val HOST = "127.0.0.1"
        const val ACCOUNT_URL_PROPERTY = "bpscan.accountUrl"
        const val MONITOR_URL_PROPERTY = "bpscan.monitorUrl"
        const val PDF_URL_PROPERTY = "bpscan.pdfUrl"
        const val STREAMS_URL_PROPERTY = "bpscan.streamsUrl"

        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): StandInServers {
            val http = HttpServer.create(InetSocketAddress(InetAddress.getByName(HOST), port), 0)
            // Daemon threads, so a test JVM that forgets stop() still exits.
            val executor = Executors.newCachedThreadPool { task ->
                Thread(task, "stand-in-server").apply { isDaemon = true }
            }
            http.executor = executor
            return StandInServers(http, executor).also { http.start() }
        }

        /**
         * Starts the stand-ins (on the port given as first argument, else a free one; 0 picks one),
         * with the e-mails given as further arguments pending confirmation, prints the system
         * properties that point the app at them and serves until the process is stopped.
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val servers = start(args.firstOrNull()?.toInt() ?: 0)
            args.drop(1).forEach(servers::addPendingConfirmation)
            Runtime.getRuntime().addShutdownHook(Thread { servers.stop() })
            println("Stand-in servers on $HOST:${servers.port}")
            println("-D$ACCOUNT_URL_PROPERTY=${servers.accountUrl}")
            println("-D$MONITOR_URL_PROPERTY=${servers.monitorUrl}")
            println("-D$PDF_URL_PROPERTY=${servers.pdfUrl}")
            println("-D$STREAMS_URL_PROPERTY=${servers.streamsUrl}")
            Thread.currentThread().join()
        }
    }
}

internal val mapper = ObjectMapper()

/**
 * One request, read whole; [path] is relative to the stand-in's base path, decoded.
 */
internal class Request(exchange: HttpExchange, contextPath: String) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.path.removePrefix(contextPath)
    val query: Map<String, String> = parseParams(exchange.requestURI.rawQuery)
    val headers: Headers = exchange.requestHeaders
    val body: ByteArray = exchange.requestBody.readAllBytes()

    val authorization: String? get() = headers.getFirst("Authorization")

    fun param(name: String): String = query[name] ?: throw IllegalArgumentException("Query parameter '$name' missing")

    fun form(): Map<String, String> = parseParams(String(body, Charsets.UTF_8))

    fun json(): JsonNode = mapper.readTree(body)

    fun part(name: String): Part = parts().firstOrNull { it.name == name } ?: throw IllegalArgumentException("Part '$name' missing")

    /**
     * The path's segments where [pattern] ("a/b/{}" with {} for any one segment) fits the
     * request, else null.
     */
    fun match(method: String, pattern: String): List<String>? {
        if (method != this.method) return null
        val wanted = pattern.split('/')
        val got = path.split('/')
        if (wanted.size != got.size) return null
        val params = mutableListOf<String>()
        wanted.forEachIndexed { i, segment ->
            when (segment) {
                "{}" -> params += got[i]
                got[i] -> {}
                else -> return null
            }
        }
        return params
    }

    /**
     * The parts of a multipart body (form-data or mixed), split at the boundary its content type
     * names.
     */
    fun parts(): List<Part> {
        val boundary = headers.getFirst("Content-Type").orEmpty().split(';').map { it.trim() }
            .firstOrNull { it.startsWith("boundary=") }?.removePrefix("boundary=")?.trim('"')
            ?: throw IllegalArgumentException("Not a multipart body")
        val delimiter = "--$boundary".toByteArray(Charsets.ISO_8859_1)
        val parts = mutableListOf<Part>()
        var at = body.indexOf(delimiter, 0)
        while (at >= 0 && !body.startsWith("--".toByteArray(), at + delimiter.size)) {
            val headersStart = at + delimiter.size + 2
            val headersEnd = body.indexOf("\r\n\r\n".toByteArray(), headersStart)
            require(headersEnd >= 0) { "Multipart part without headers" }
            val next = body.indexOf("\r\n".toByteArray() + delimiter, headersEnd + 4)
            require(next >= 0) { "Multipart body not closed" }
            val partHeaders = String(body, headersStart, headersEnd - headersStart, Charsets.UTF_8)
                .split("\r\n").filter { ':' in it }
                .associate { it.substringBefore(':').trim().lowercase() to it.substringAfter(':').trim() }
            val disposition = partHeaders["content-disposition"].orEmpty()
            parts += Part(
                dispositionParam(disposition, "name"),
                dispositionParam(disposition, "filename"),
                partHeaders["content-type"],
                body.copyOfRange(headersEnd + 4, next)
            )
            at = next + 2
        }
        return parts
    }
}

internal class Part(val name: String?, val filename: String?, val contentType: String?, val bytes: ByteArray)

internal class Response(
    val status: Int,
    val body: ByteArray = ByteArray(0),
    val contentType: String? = null,
    val headers: Map<String, String> = emptyMap()
) {
    fun writeTo(exchange: HttpExchange) {
        contentType?.let { exchange.responseHeaders.set("Content-Type", it) }
        headers.forEach { (name, value) -> exchange.responseHeaders.set(name, value) }
        // -1 sends no body at all (Content-Length 0); 204 and 304 must not have one.
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.write(body)
    }
}

internal fun jsonResponse(value: Any?, status: Int = 200) =
    Response(status, mapper.writeValueAsBytes(value), "application/json; charset=UTF-8")

internal fun notFound(request: Request) =
    jsonResponse(mapOf("message" to "No ${request.method} ${request.path} here"), 404)

internal fun unauthorized() =
    Response(401, mapper.writeValueAsBytes(mapOf("error" to "unauthorized")), "application/json; charset=UTF-8",
        mapOf("WWW-Authenticate" to "Bearer"))

private fun parseParams(raw: String?): Map<String, String> =
    raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to
            URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }

private fun dispositionParam(disposition: String, name: String): String? =
    Regex("(?:^|;)\\s*$name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)

private fun ByteArray.startsWith(prefix: ByteArray, from: Int): Boolean =
    from + prefix.size <= size && prefix.indices.all { this[from + it] == prefix[it] }

private fun ByteArray.indexOf(target: ByteArray, from: Int): Int =
    (from..size - target.size).firstOrNull { startsWith(target, it) } ?: -1
