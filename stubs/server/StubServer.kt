// Stand-in for the app's API server: a small JDK HTTP server with its catalogue and state in memory.
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class ApiError(val code: Int, msg: String) : Exception(msg)

class Req(val ex: HttpExchange, val vars: List<String>, private val query: Map<String, List<String>>, val raw: ByteArray, val body: JsonObject, val uid: Long?) {
    fun longs(name: String): List<Long> = (query[name] ?: body.getAsJsonArray(name)?.map { it.asString } ?: listOfNotNull(str(name)))
        .flatMap { it.split(',') }.mapNotNull { it.trim().toLongOrNull() }
    fun str(name: String): String? = query[name]?.firstOrNull() ?: body.get(name)?.takeUnless { it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
    fun long(name: String) = str(name)?.toLongOrNull()
    fun int(name: String, def: Int) = str(name)?.toIntOrNull() ?: def
    fun need(name: String) = str(name)?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "missing $name")
    fun user(): Long = uid ?: throw ApiError(401, "please log in")
}

class StubServer private constructor(catalogPath: String, port: Int) {
    private val catalogFile = File(catalogPath)
    val store = Store(JsonParser.parseString(catalogFile.readText()).asJsonObject)
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val port: Int get() = http.address.port
    private val routes = LinkedHashMap<List<String>, (Req) -> Any?>()
    val gson = GsonBuilder().disableHtmlEscaping().create()
    val securityKey = UUID.randomUUID().toString().replace("-", "")
    private val open = AtomicInteger()
    @Volatile private var lastEnded = 0L

    fun route(path: String, h: (Req) -> Any?) { routes[path.split('/')] = h }
    fun routeOf(path: String) = routes.getValue(path.split('/'))

    init {
        route("v0.1/system/getSecurityKey/{}") { securityKey }
        route("v0.1/system/getSystemTime") { System.currentTimeMillis().toString() }
        store.routes(this)
        http.createContext("/") { ex ->
            open.incrementAndGet()
            try { handle(ex) } catch (e: Exception) { e.printStackTrace() } finally { ex.close(); lastEnded = System.currentTimeMillis(); open.decrementAndGet() }
        }
        http.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        http.start()
    }

    /** True when no request is open and none has ended in the last [ms] milliseconds. */
    fun quietFor(ms: Long) = open.get() == 0 && System.currentTimeMillis() - lastEnded >= ms

    fun stop() = http.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trim('/')
        if (path.startsWith("media/")) return media(ex, path.removePrefix("media/"))
        if (path.startsWith("h5/")) return send(ex, 200, "text/html", store.page(path.removePrefix("h5/")).toByteArray())
        val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .map { val (k, v) = it.split('=', limit = 2); dec(k) to dec(v) }.groupBy({ it.first }, { it.second })
        val raw = ex.requestBody.readBytes()
        val body = runCatching { JsonParser.parseString(raw.toString(Charsets.UTF_8)).asJsonObject }.getOrElse { JsonObject() }
        val token = (ex.requestHeaders.getFirst("token") ?: ex.requestHeaders.getFirst("Authorization"))?.removePrefix("Bearer ")
        val segs = path.split('/')
        val hit = routes.entries.firstOrNull { (p, _) -> p.size == segs.size && p.indices.all { p[it] == "{}" || p[it] == segs[it] } }
        val out = JsonObject()
        if (hit == null) { out.addProperty("code", 404); out.addProperty("msg", "no such endpoint: $path") }
        else try {
            val vars = segs.filterIndexed { i, _ -> hit.key[i] == "{}" }
            val data = hit.value(Req(ex, vars, query, raw, body, token?.let { store.tokens[it] }))
            out.addProperty("code", 200); out.addProperty("msg", "ok"); out.add("data", abs(gson.toJsonTree(data), ex))
        } catch (e: ApiError) { out.addProperty("code", e.code); out.addProperty("msg", e.message) }
        catch (e: RuntimeException) { e.printStackTrace(); out.addProperty("code", 500); out.addProperty("msg", e.toString()) }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(out).toByteArray())
    }

    private fun abs(e: JsonElement, ex: HttpExchange): JsonElement = when {
        e.isJsonObject -> e.asJsonObject.apply { entrySet().forEach { it.setValue(abs(it.value, ex)) } }
        e.isJsonArray -> e.asJsonArray.apply { for (i in 0 until size()) set(i, abs(get(i), ex)) }
        e.isJsonPrimitive && e.asJsonPrimitive.isString && e.asString.let { it.startsWith("media/") || it.startsWith("h5/") } ->
            JsonPrimitive("http://${ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"}/${e.asString}")
        else -> e
    }

    private fun media(ex: HttpExchange, name: String) {
        val file = File(catalogFile.absoluteFile.parentFile, "media/$name")
        val bytes: (Long, Int) -> ByteArray
        val len: Long
        val up = store.uploads[name]
        when {
            up != null -> { len = up.size.toLong(); bytes = { o, n -> up.copyOfRange(o.toInt(), o.toInt() + n) } }
            file.isFile && !name.contains("..") -> { val b = file.readBytes(); len = b.size.toLong(); bytes = { o, n -> b.copyOfRange(o.toInt(), o.toInt() + n) } }
            // Any .png or .jpg that is neither uploaded nor on disk is drawn on the fly as a 64x64
            // flat-colour PNG, with the colour taken from the name's hash. A .jpg name is still
            // sent as image/png.
            name.endsWith(".png") || name.endsWith(".jpg") -> { val b = png(name); len = b.size.toLong(); bytes = { o, n -> b.copyOfRange(o.toInt(), o.toInt() + n) } }
            else -> {
                // When a video or app file has neither an upload nor a file on disk, its length
                // comes from the catalogue's size field. A name the catalogue does not size gives
                // a 404.
                len = store.mediaSize(name) ?: return send(ex, 404, "text/plain", "not found".toByteArray())
                val seed = name.hashCode()
                // The body of such a file is a byte pattern worked out from the offset and the
                // name's hash. Clients get the right length and can read ranges, but the bytes are
                // not playable media or a real package.
                bytes = { o, n -> ByteArray(n) { ((o + it) * 31 + seed).toByte() } }
            }
        }
        val type = if (name.endsWith(".png") || name.endsWith(".jpg")) "image/png" else if (name.endsWith(".apk")) "application/vnd.android.package-archive" else "video/mp4"
        ex.responseHeaders.add("Accept-Ranges", "bytes")
        val m = Regex("bytes=(\\d*)-(\\d*)").find(ex.requestHeaders.getFirst("Range").orEmpty())
        var from = 0L; var to = len - 1; var status = 200
        if (m != null) {
            val (a, b) = m.destructured
            if (a.isEmpty()) from = maxOf(0L, len - (b.toLongOrNull() ?: 0L)) else { from = a.toLong(); if (b.isNotEmpty()) to = minOf(to, b.toLong()) }
            if (from >= len || from > to) { ex.responseHeaders.add("Content-Range", "bytes */$len"); return send(ex, 416, type, ByteArray(0)) }
            status = 206; ex.responseHeaders.add("Content-Range", "bytes $from-$to/$len")
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, to - from + 1)
        ex.responseBody.use { o -> var p = from; while (p <= to) { val n = minOf(65536L, to - p + 1).toInt(); o.write(bytes(p, n)); p += n } }
    }

    private fun png(name: String): ByteArray {
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        val g = img.createGraphics(); g.color = Color(name.hashCode() and 0x7f7f7f or 0x303030); g.fillRect(0, 0, 64, 64); g.dispose()
        return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
    }

    private fun send(ex: HttpExchange, status: Int, type: String, b: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, if (b.isEmpty()) -1 else b.size.toLong())
        if (b.isNotEmpty()) ex.responseBody.use { it.write(b) }
    }

    private fun dec(s: String) = URLDecoder.decode(s, "UTF-8")

    companion object {
        @JvmStatic @JvmOverloads
        fun start(catalogPath: String, port: Int = 0) = StubServer(catalogPath, port)

        @JvmStatic
        fun main(args: Array<String>) {
            val s = start(args.getOrElse(0) { "stubs/server/catalog.json" }, args.getOrNull(1)?.toInt() ?: 18080)
            println("Stub API server on http://127.0.0.1:${s.port}/ (Ctrl+C stops it)")
            Thread.currentThread().join()
        }
    }
}
