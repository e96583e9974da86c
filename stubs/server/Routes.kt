// Stand-in for the app's API server: one handler per endpoint that the app's repositories declare.
package server

import com.google.gson.JsonObject

private fun Store.commentJson(c: JsonObject, uid: Long?) = c.deepCopy().apply {
    l("uid")?.let { users[it] }?.let { u -> add("nickname", u["nickname"]); add("userImg", u["userImg"]) }
    val id = l("id")
    addProperty("replyCount", comments.count { it.l("cid") == id })
    addProperty("thumbsUpCount", (l("thumbsUpCount") ?: 0L) + users.keys.count { id in set(it, "commentLike") })
    addProperty("isThumbsUp", if (uid != null && id in set(uid, "commentLike")) 1 else 0)
}

private fun Store.comment(id: Long?) = synchronized(comments) { comments.firstOrNull { it.l("id") == id } } ?: throw ApiError(404, "no such comment")

private fun Store.issueCode(key: String, validate: String?) {
    val last = sentAt[key]
    if (validate?.startsWith("stub-captcha-id:") != true && last != null && System.currentTimeMillis() - last < 60_000) throw ApiError(10100, "please pass the captcha")
    val code = (100000..999999).random().toString()
    codes[key] = code; sentAt[key] = System.currentTimeMillis()
    println("[stub server] SMS code for $key: $code")
}

private fun Store.checkCode(key: String, code: String?) {
    if (code.isNullOrEmpty() || codes[key] != code) throw ApiError(400, "wrong verification code")
    codes.remove(key)
}

private fun Store.channel(id: Long?) = channels[id] ?: JsonObject()

private fun Store.row(c: JsonObject, uid: Long?) = c.deepCopy().apply {
    val items = ids(c, "items")
    remove("items"); remove("features")
    if (!has("contents")) add("contents", jsonList(if (l("type") == 6L) items.mapNotNull { personContent(it) } else items.map { content(it, uid) }))
    add("children", jsonList(ids(c, "features").mapNotNull { features[it] }.map { f ->
        JsonObject().apply { add("id", f["id"]); add("name", f["name"]); add("coverImage", f["coverImage"]) } }))
}

fun Store.gridItem(id: Long) = movie(id).let { m ->
    mapOf("redirectId" to id, "redirectType" to 1, "title" to m.s("title"), "coverImage" to m.s("coverVerticalImage"), "score" to m["score"]?.asFloat, "updateDescription" to m.s("updateDescription"))
}

private fun collected(o: JsonObject, redirectType: Int, cover: String) =
    mapOf("redirectId" to o.l("id"), "redirectType" to redirectType, "title" to o.s("name"), "coverImage" to o.s(cover))

private fun Store.messages(uid: Long) = arr(cat, "messages").filter { it.l("uid") == uid }
private fun Store.read(uid: Long, m: JsonObject) = m["read"]?.asBoolean == true || m.l("id") in set(uid, "messageRead")

private val typeNames = mapOf("1" to "Series", "2" to "Films", "3" to "Shows")

private fun filterValues(f: JsonObject, key: String): List<String> = when (key) {
    "movieType" -> listOfNotNull(f.s("movieType"))
    "country" -> f.getAsJsonArray("countries")?.map { it.asString }.orEmpty()
    "tag" -> f.getAsJsonArray("tags")?.map { it.asString }.orEmpty()
    "year" -> listOfNotNull(f.l("publishTime")?.let { java.time.Instant.ofEpochMilli(it).atZone(java.time.ZoneOffset.UTC).year.toString() })
    else -> emptyList()
}

private fun Store.filterRows(): List<Triple<String, String, List<Pair<String, String>>>> =
    listOf("movieType" to "Type", "country" to "Country", "tag" to "Genre", "year" to "Year").map { (k, n) ->
        val vs = films.values.flatMap { filterValues(it, k) }.distinct().sorted().let { if (k == "year") it.reversed() else it }
        Triple(k, n, listOf("All" to "") + vs.map { (if (k == "movieType") typeNames[it] ?: it else it) to it })
    } + Triple("sort", "Sort", listOf("Hot" to "hot", "Score" to "score", "New" to "new"))

fun Store.routes(s: StubServer) {
    s.route("v0.1/user/captchaId") { "stub-captcha-id" }
    s.route("v0.1/user/sendCode") { r -> issueCode(r.need("mobile"), r.str("validate")); "" }
    s.route("v0.1/user/login") { r ->
        val mobile = r.need("mobile")
        checkCode(mobile, r.str("code"))
        val uid = users.values.firstOrNull { it.s("mobile") == mobile }?.l("uid") ?: nextId().also { id ->
            users[id] = JsonObject().apply { addProperty("uid", id); addProperty("mobile", mobile); addProperty("nickname", "User ${mobile.takeLast(4)}"); addProperty("registerTime", System.currentTimeMillis()) }
        }
        login(uid, r)
    }
    s.route("v0.1/user/oneKeyLogin") { r ->
        val mobile = r.need("accessToken").takeIf { it.startsWith("carrier:") }?.substringAfter(':')?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "one-key login refused")
        codes[mobile] = "one-key"; r.body.addProperty("code", "one-key"); r.body.addProperty("mobile", mobile); s.routeOf("v0.1/user/login")(r)
    }
    s.route("v0.1/user/fansList") { r ->
        val uid = r.long("uid")?.takeIf { it > 0 } ?: r.user()
        val ids = if (r.int("type", 0) == 1) users.keys.filter { it != uid && uid in set(it, "follow") } else set(uid, "follow").toList()
        paged(r, ids.filter { users.containsKey(it) }.map { userJson(it) })
    }
    s.route("v0.1/user/deviceList") { r -> devices(r.user()) }
    s.route("v0.1/user/logOffCode") { r ->
        if (r.str("validate")?.startsWith("stub-captcha-id:") != true) throw ApiError(10100, "please pass the captcha")
        issueCode("logoff:" + users[r.user()]?.s("mobile"), r.str("validate")); ""
    }
    s.route("v0.1/user/logOff") { r ->
        val uid = r.user()
        checkCode("logoff:" + users[uid]?.s("mobile"), r.str("code"))
        users.remove(uid); tokens.values.removeIf { it == uid }; comments.removeIf { it.l("uid") == uid }; clearSets(uid)
        ""
    }

    s.route("v0.1/system/version") { r -> cat.getAsJsonObject("version")?.takeIf { (it.l("versionCode") ?: 0L) > (r.long("versionCode") ?: 0L) } }
    s.route("v0.1/config/list") { r -> paged(r, arr(cat.getAsJsonObject("config"), r.need("group"))) }
    s.route("v0.1/file/uploadImage") { r ->
        r.user(); if (r.raw.isEmpty()) throw ApiError(400, "empty file")
        "media/upload/${nextId()}.png".also { uploads[it.removePrefix("media/")] = r.raw }
    }
    s.route("v0.1/home/category") { r -> paged(r, channel(r.long("channel")).let { c -> arr(c, "rows").map { row(it, r.uid) } }) }
    s.route("v0.1/home/banner") { r ->
        val all = arr(channel(r.long("location")), "banners")
        (all.firstOrNull { it.l("id") == r.long("bannerId") } ?: all.firstOrNull())?.deepCopy()?.apply { addProperty("locationId", r.long("location")) }
    }
    s.route("v0.1/home/bannerClick") { r -> clicks.merge("banner:${r.long("id")}", 1, Int::plus); null }
    s.route("v0.1/home/categoryClick") { r -> clicks.merge("category:${r.long("categoryId")}:${r.long("redirectId")}", 1, Int::plus); null }
    s.route("v0.1/library/getLibraryState") { r -> film(r.long("movieId")); r.uid != null && r.long("movieId") in set(r.uid, "library") }
    s.route("v0.1/library/addLibrary") { r -> set(r.user(), "library").add(film(r.long("movieId")).l("id")!!); null }
    s.route("v0.1/library/deleteLibrary") { r -> set(r.user(), "library").removeAll(r.longs("ids").toSet()); null }
    s.route("v0.1/library/states") { r -> r.uid?.let { u -> r.longs("movieIds").filter { it in set(u, "library") } } ?: emptyList<Long>() }
    s.route("v0.1/movie/getMovie/{}") { r -> movie(r.vars[0].toLongOrNull()) }
    s.route("v0.1/movie/getRecommendList") { r ->
        val f = film(r.long("movieId")); val tags = f.getAsJsonArray("tags")?.toSet().orEmpty()
        films.values.filter { it !== f && arr(it, "episodes").isNotEmpty() }
            .sortedWith(compareByDescending<JsonObject> { o -> o.getAsJsonArray("tags")?.count { it in tags } ?: 0 }.thenByDescending { it["score"].asDouble })
            .map { movie(it.l("id")) }
    }
    s.route("v0.1/movie/getLikeState") { r -> film(r.long("movieId")); r.uid != null && r.long("movieId") in set(r.uid, "like") }
    s.route("v0.1/movie/saveLike") { r -> toggle(r.user(), "like", film(r.long("movieId")).l("id")!!) }
    s.route("v0.1/video/getVideoLogin") { r ->
        val (f, ep) = episode(r.long("episodeId"))
        if (r.long("movieId") != null && r.long("movieId") != f.l("id")) throw ApiError(400, "episode not in this film")
        val res = r.long("resolution") ?: arr(ep, "videos").firstOrNull()?.l("resolution")
        if (arr(ep, "videos").none { it.l("resolution") == res }) throw ApiError(404, "no such resolution")
        mapOf("videoUrl" to videoUrl(ep.l("id")!!, res!!))
    }
    s.route("v0.1/video/getTitbitVideo/{}") { r ->
        val id = r.vars[0].toLongOrNull()
        if (films.values.none { f -> arr(f, "titbits").any { it.l("id") == id } }) throw ApiError(404, "no such titbit")
        mapOf("videoUrl" to "media/video/t$id.mp4")
    }
    s.route("v0.1/bullet/getBulletList") { r ->
        val ep = r.long("episodeId"); val from = r.int("start", 0); val to = from + r.int("length", 300)
        synchronized(bullets) { bullets.filter { it.l("episodeId") == ep && (it.l("second") ?: 0L) in from until to } }.sortedBy { it.l("second") }
    }
    s.route("v0.1/bullet/saveBullet") { r ->
        val uid = r.user(); val (_, ep) = episode(r.long("episodeId"))
        JsonObject().apply { addProperty("id", nextId()); add("episodeId", ep["id"]); addProperty("second", r.int("second", 0)); addProperty("uid", uid); addProperty("content", r.need("content")) }
            .also { bullets.add(it) }
    }
    s.route("v0.1/history/getHistory") { r -> r.uid?.let { history(it)[r.long("movieId")] } }
    s.route("v0.1/history/saveHistory") { r ->
        val uid = r.user(); val f = film(r.long("movieId"))
        val ep = r.long("episodeId")?.let { episode(it).second } ?: arr(f, "episodes").firstOrNull()
        val h = mapOf("movieId" to f.l("id"), "title" to f.s("title"), "cover" to movie(f.l("id")).s("coverHorizontalImage"), "episodeId" to ep?.l("id"),
            "episodeTitle" to ep?.s("title"), "position" to r.long("position"), "duration" to ep?.l("duration")?.times(60), "time" to System.currentTimeMillis())
        history(uid).apply { remove(f.l("id")); put(f.l("id")!!, h) }
        null
    }
    s.route("v0.1/comment/getCommentList") { r ->
        paged(r, synchronized(comments) { comments.filter { it.l("mid") == r.long("mid") && it.l("cid") == null } }.sortedByDescending { it.l("deployDate") }.map { commentJson(it, r.uid) })
    }
    s.route("v0.1/user/getPersonalInfo") { r ->
        val uid = r.long("uid") ?: r.user(); val u = userJson(uid); val reg = u.l("registerTime") ?: 0L
        mapOf("uid" to uid.toString(), "nickname" to u.s("nickname"), "avatar" to u.s("userImg"), "gender" to (u.l("gender") ?: 0L),
            "fansCount" to u.l("fansCount"), "followedCount" to u.l("followedCount"), "isAttentions" to if (r.uid != null && uid in set(r.uid, "follow")) 1 else 0,
            "registerTime" to reg, "register_time" to java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(reg)),
            "registerDays" to ((System.currentTimeMillis() - reg) / 86_400_000L).toString())
    }
    s.route("v0.1/user/setAttention") { r ->
        val me = r.user(); val uid = r.long("uid")?.takeIf { users.containsKey(it) } ?: throw ApiError(404, "no such user")
        if (uid == me) throw ApiError(400, "you cannot follow yourself")
        if (toggle(me, "follow", uid)) 1 else 0
    }
    s.route("v0.1/user/getPersonalVideoList") { r ->
        // A user's collection (film lists, then people) is theirs alone.
        if (r.str("type") == "collect") return@route paged(r, set(r.user(), "collect").reversed().mapNotNull { features[it] }.map { collected(it, 3, "coverImage") } +
            set(r.user(), "personCollect").reversed().mapNotNull { persons[it] }.map { collected(it, 2, "avatar") })
        val uid = r.long("uid") ?: r.user()
        val ids = when (r.str("type")) { "looked", "looker" -> history(uid).keys.reversed(); "like" -> set(uid, "like").toList().reversed(); else -> set(uid, "library").toList().reversed() }
        paged(r, ids.filter { it in films }.map { gridItem(it) })
    }
    val feature = { r: Req -> features[r.long("id")] ?: throw ApiError(404, "no such feature") }
    s.route("v0.1/feature/getFilmCategory") { r -> feature(r).deepCopy().apply { remove("films") } }
    s.route("v0.1/feature/queryFilmCategoryContent") { r ->
        val list = ids(feature(r), "films").filter { it in films }.map { films[it]!! }
        val sorted = when (r.int("sort", 1)) {
            2 -> list.sortedByDescending { it["score"]?.asDouble }; 3 -> list.sortedByDescending { it.l("publishTime") }
            4 -> list.sortedByDescending { it.l("watchCount") }; else -> list
        }
        paged(r, sorted.map { gridItem(it.l("id")!!) })
    }
    s.route("v0.1/feature/getCollectState") { r -> if (r.uid != null && feature(r).l("id") in set(r.uid, "collect")) 1 else 0 }
    s.route("v0.1/feature/collect") { r -> if (toggle(r.user(), "collect", feature(r).l("id")!!)) 1 else 0 }
    s.route("v0.1/system/moduleSetting") { cat["moduleSetting"] }
    s.route("v0.1/user/profile") { r ->
        val uid = r.user(); val u = userJson(uid)
        u.apply {
            add("deviceList", s.gson.toJsonTree(devices(uid)))
            l("registerTime")?.let { addProperty("register_time", java.text.SimpleDateFormat("yyyy-MM-dd").format(java.util.Date(it))) }
            if (has("vipName")) add("vipInfoList", jsonList(listOf(JsonObject().also { v -> v.add("vipName", get("vipName")); v.addProperty("vipType", 1); v.add("endDate", get("endDate")) })))
            addProperty("unreadMessageCount", messages(uid).count { !read(uid, it) })
        }
    }
    s.route("v0.1/message/list") { r -> val uid = r.user()
        paged(r, messages(uid).sortedByDescending { it.l("createTime") }.map { m -> m.deepCopy().apply { remove("uid"); remove("read"); addProperty("isRead", read(uid, m)) } })
    }
    s.route("v0.1/message/read") { r -> val uid = r.user(); set(uid, "messageRead").addAll(messages(uid).mapNotNull { it.l("id") }); null }
    s.route("v0.1/history/list") { r -> history(r.user()).values.reversed() }
    s.route("v0.1/search/keyword") { r ->
        val k = r.need("keyword").trim(); val re = Regex(Regex.escape(k), RegexOption.IGNORE_CASE)
        paged(r, films.values.filter { f -> listOf("title", "originalTitle").any { re.containsMatchIn(f.s(it).orEmpty()) } }.map {
            mapOf("id" to it.l("id"), "title" to it.s("title"), "highLightTitle" to it.s("title").orEmpty().replace(re) { m -> "<em>${m.value}</em>" })
        })
    }
    s.route("v0.1/search/rank") { films.values.filter { arr(it, "episodes").isNotEmpty() }.sortedByDescending { it.l("watchCount") }.map { f -> movie(f.l("id")).let { m ->
        mapOf("id" to f.l("id"), "coverVerticalImage" to m.s("coverVerticalImage"), "title" to m.s("title"), "score" to m["score"]?.asFloat, "movieType" to m.l("movieType")) } } }
    s.route("v0.1/filter/conditions") { filterRows().map { (key, name, values) ->
        mapOf("key" to key, "name" to name, "conditions" to values.mapIndexed { i, (label, v) -> mapOf("id" to i, "name" to label, "value" to v) }) } }
    s.route("v0.1/filter/films") { r ->
        val hit = films.values.filter { f -> filterRows().all { (key, _, _) -> r.str(key).isNullOrEmpty() || key == "sort" || r.str(key) in filterValues(f, key) } }
        val sorted = when (r.str("sort")) { "score" -> hit.sortedByDescending { it["score"]?.asDouble }; "new" -> hit.sortedByDescending { it.l("publishTime") }; else -> hit.sortedByDescending { it.l("watchCount") } }
        paged(r, sorted.map { f -> movie(f.l("id")).let { m -> mapOf("id" to f.l("id"), "title" to m.s("title"), "coverVerticalImage" to m.s("coverVerticalImage"),
            "score" to m["score"]?.asFloat, "updateDescription" to m.s("updateDescription")) } }, 21)
    }
    val person = { r: Req -> persons[r.long("id")] ?: throw ApiError(404, "no such person") }
    s.route("v0.1/person/getCharacterTopic") { r -> person(r) }
    s.route("v0.1/person/getCollectState") { r -> if (r.uid != null && person(r).l("id") in set(r.uid, "personCollect")) 1 else 0 }
    s.route("v0.1/person/collect") { r -> if (toggle(r.user(), "personCollect", person(r).l("id")!!)) 1 else 0 }
    val replies = { r: Req -> paged(r, synchronized(comments) { comments.filter { it.l("cid") == r.long("cid") } }.sortedBy { it.l("deployDate") }.map { commentJson(it, r.uid) }, 20) }
    s.route("v0.1/comment/getCommentReplyList", replies)
    s.route("v0.1/comment/postCommentReplyList", replies)
    s.route("v0.1/comment/getCommentDetail") { r -> commentJson(comment(r.long("cid")), r.uid) }
    s.route("v0.1/comment/saveComment") { r ->
        val uid = r.user()
        val content = r.need("content")
        val parent = r.long("cid")?.let { comment(it) }
        val mid = parent?.l("mid") ?: r.long("mid")?.also { film(it) } ?: throw ApiError(400, "missing mid")
        val c = JsonObject().apply {
            addProperty("id", nextId()); parent?.let { addProperty("cid", it.l("id")) }; addProperty("mid", mid); addProperty("uid", uid)
            addProperty("title", r.str("title") ?: film(mid).s("title")); addProperty("content", content)
            addProperty("deployDate", System.currentTimeMillis()); r.body.getAsJsonArray("images")?.let { add("imgs", it) }
        }
        comments.add(c)
        commentJson(c, uid)
    }
    s.route("v0.1/comment/saveCommentThumbsUpLog") { r ->
        val uid = r.user(); val id = comment(r.long("cid")).l("id")!!
        if (r.str("status") == "1") set(uid, "commentLike").add(id) else set(uid, "commentLike").remove(id)
        null
    }
}
