// Stand-in for the app's API server: the catalogue and the per-user state it keeps in memory.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class Store(val cat: JsonObject) {
    fun arr(o: JsonObject, k: String): List<JsonObject> = o.getAsJsonArray(k)?.map { it.asJsonObject } ?: emptyList()
    fun ids(o: JsonObject, k: String): List<Long> = o.getAsJsonArray(k)?.map { it.asLong } ?: emptyList()

    val films = arr(cat, "films").associateBy { it.l("id")!! }
    val persons = arr(cat, "persons").associateBy { it.l("id")!! }
    // A home category row with films opens as a feature too ("more").
    val features = (arr(cat, "channels").flatMap { arr(it, "rows") }.filter { it.has("items") && it.l("type") != 6L }
        .map { r -> r.deepCopy().apply { add("films", r["items"]) } } + arr(cat, "features")).associateBy { it.l("id")!! }
    val channels = arr(cat, "channels").associateBy { it.l("id")!! }
    val users = ConcurrentHashMap(arr(cat, "users").associateBy { it.l("uid")!! })
    val comments: MutableList<JsonObject> = java.util.Collections.synchronizedList(arr(cat, "comments").toMutableList())
    val bullets: MutableList<JsonObject> = java.util.Collections.synchronizedList(arr(cat, "bullets").toMutableList())
    private val seq = AtomicLong(100000)
    fun nextId() = seq.incrementAndGet()

    val tokens = ConcurrentHashMap<String, Long>()
    val codes = ConcurrentHashMap<String, String>()
    val clicks = ConcurrentHashMap<String, Int>()
    private val histories = ConcurrentHashMap<Long, MutableMap<Long, Map<String, Any?>>>()
    fun history(uid: Long) = histories.getOrPut(uid) { java.util.Collections.synchronizedMap(LinkedHashMap()) }
    val uploads = ConcurrentHashMap<String, ByteArray>()
    val sentAt = ConcurrentHashMap<String, Long>()
    private val deviceLists = ConcurrentHashMap<Long, MutableList<Map<String, Any?>>>()
    fun devices(uid: Long) = deviceLists.getOrPut(uid) { java.util.Collections.synchronizedList(mutableListOf()) }

    fun login(uid: Long, r: Req): JsonObject {
        val token = java.util.UUID.randomUUID().toString()
        tokens[token] = uid
        val id = r.str("deviceId").orEmpty()
        devices(uid).apply { removeIf { it["deviceId"] == id }; add(mapOf("deviceId" to id, "deviceName" to r.str("deviceName"), "deviceModel" to r.str("deviceModel"), "loginTime" to System.currentTimeMillis())) }
        return userJson(uid).apply {
            addProperty("token", token)
            for ((k, v) in listOf("anchorCategory" to 0, "gender" to 0, "level" to 1, "status" to 1)) if (!has(k)) addProperty(k, v)
            for (k in listOf("isAdmin", "replyUserDiaryPermission")) addProperty(k, false)
            if (!has("signature")) addProperty("signature", "")
        }
    }

    fun clearSets(uid: Long) { sets.keys.removeIf { it.startsWith("$uid:") }; deviceLists.remove(uid); histories.remove(uid) }

    private val sets = ConcurrentHashMap<String, MutableSet<Long>>()
    fun set(uid: Long, name: String): MutableSet<Long> = sets.getOrPut("$uid:$name") {
        java.util.Collections.synchronizedSet(LinkedHashSet(if (name == "follow") users[uid]?.let { ids(it, "follows") } ?: emptyList() else emptyList()))
    }
    fun toggle(uid: Long, name: String, id: Long): Boolean = set(uid, name).let { s -> if (!s.remove(id)) { s.add(id); true } else false }

    fun page(name: String): String {
        val id = name.substringAfter('/', "").toLongOrNull()
        val text = when (name.substringBefore('/')) {
            "film" -> films[id]?.let { "<b>${it.s("title")}</b> ${it.s("briefIntroduction")}" }
            "actor" -> persons[id]?.let { "<b>${it.s("name")}</b> ${it.s("briefIntroduction")}" }
            "category" -> features[id]?.let { "<b>${it.s("name")}</b> ${it.s("briefIntroduction")}" }
            else -> cat.getAsJsonObject("pages")?.s(name)
        } ?: "Not found"
        return "<html><head><meta charset=\"utf-8\"></head><body><p>$text</p></body></html>"
    }

    fun mediaSize(name: String): Long? {
        if (name.startsWith("app/")) return cat.getAsJsonObject("version")?.l("size")
        Regex("video/t(\\d+)\\.mp4").matchEntire(name)?.let { t -> return films.values.flatMap { arr(it, "titbits") }.firstOrNull { it.l("id") == t.groupValues[1].toLong() }?.l("size") }
        val m = Regex("video/(\\d+)-(\\d+)\\.mp4").matchEntire(name) ?: return null
        val (ep, res) = m.destructured
        return films.values.flatMap { arr(it, "episodes") }.firstOrNull { it.l("id") == ep.toLong() }
            ?.let { arr(it, "videos").firstOrNull { v -> v.l("resolution") == res.toLong() } }?.l("size")
    }

    fun film(id: Long?): JsonObject = films[id] ?: throw ApiError(404, "no such film: $id")
    fun episode(id: Long?): Pair<JsonObject, JsonObject> = films.values.firstNotNullOfOrNull { f -> arr(f, "episodes").firstOrNull { it.l("id") == id }?.let { f to it } }
        ?: throw ApiError(404, "no such episode: $id")
    fun videoUrl(episodeId: Long, resolution: Long) = "media/video/$episodeId-$resolution.mp4"

    private fun actor(id: Long, director: Boolean) = persons[id]?.let { JsonObject().apply {
        addProperty("id", id); add("name", it["name"]); add("avatar", it["avatar"]); addProperty("isDirector", director) } }

    fun movie(id: Long?): JsonObject = film(id).deepCopy().apply {
        add("actors", JsonArray().also { a -> ids(this, "actors").mapNotNull { actor(it, false) }.forEach(a::add) })
        add("directors", JsonArray().also { a -> ids(this, "directors").mapNotNull { actor(it, true) }.forEach(a::add) })
        addProperty("commentTotal", comments.count { it.l("mid") == id && it.l("cid") == null })
        // A film with no cover in the catalogue gets a media/img path here, and StubServer answers
        // that path with a generated flat-colour image, not a stored picture.
        if (!has("coverVerticalImage")) addProperty("coverVerticalImage", "media/img/v$id.png")
        if (!has("coverHorizontalImage")) addProperty("coverHorizontalImage", "media/img/h$id.png")
    }

    fun content(id: Long, uid: Long? = null): JsonObject = movie(id).let { m -> JsonObject().apply {
        addProperty("isLibrary", uid != null && id in set(uid, "library"))
        addProperty("id", id); addProperty("redirectId", id); addProperty("redirectType", 1); add("title", m["title"]); add("score", m["score"])
        add("cover", m["coverVerticalImage"]); add("coverImage", m["coverVerticalImage"]); add("movieType", m["movieType"])
        addProperty("releaseTime", m.l("publishTime").toString()); add("briefIntroduction", m["briefIntroduction"]); add("updateDescription", m["updateDescription"])
    } }

    fun personContent(id: Long): JsonObject? = persons[id]?.let { p -> JsonObject().apply {
        addProperty("redirectId", id); addProperty("redirectType", 2); add("title", p["name"]); add("cover", p["avatar"]) } }

    fun userJson(uid: Long): JsonObject {
        val u = users[uid] ?: throw ApiError(404, "no such user")
        return u.deepCopy().apply {
            remove("follows")
            addProperty("followedCount", set(uid, "follow").size)
            addProperty("fansCount", users.keys.count { it != uid && uid in set(it, "follow") })
            addProperty("vipInfo", has("vipName"))
        }
    }

    fun <T> paged(r: Req, all: List<T>, defSize: Int = 10): Map<String, Any?> {
        val size = r.int("size", defSize).coerceAtLeast(1); val page = r.int("page", 1).coerceAtLeast(1)
        val pages = (all.size + size - 1) / size
        return mapOf("rows" to all.drop((page - 1) * size).take(size), "page" to page, "pages" to pages, "size" to size, "total" to all.size)
    }

    fun jsonList(l: List<JsonElement>) = JsonArray().also { a -> l.forEach(a::add) }
}

fun JsonObject.l(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asLong
fun JsonObject.s(k: String) = get(k)?.takeUnless { it.isJsonNull }?.asString
