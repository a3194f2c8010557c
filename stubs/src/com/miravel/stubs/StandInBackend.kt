// Stand-in for the Miravel app's web backend, for tests and for trying the app: NOT the real
// server. It serves the HTML login/register/logout pages and every endpoint of the app's
// data/remote/ApiService.kt from in-memory state (State.kt), on 127.0.0.1, with the JDK's
// HttpServer and Gson. Media, live playlists and the payment page are served by the same server.
// Run: main(port) prints the base URL and serves until killed; tests use StandInBackend().start().
package com.miravel.stubs

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter

class StandInBackend {
    /** All state; lock it (synchronized(backend.state)) when reading while requests may run. */
    val state = State()
    private var server: HttpServer? = null
    private val gson = GsonBuilder().disableHtmlEscaping().create()

    val baseUrl: String
        get() = "http://127.0.0.1:${server?.address?.port ?: error("not started")}/"

    fun start(port: Int = 0): StandInBackend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { ex -> try { synchronized(state) { handle(ex) } } finally { ex.close() } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** The only way a top-up is credited: a test's own call. */
    fun markPaid(orderId: String) = synchronized(state) { state.markPaid(orderId) }

    // ---- request parsing ----

    class Part(val name: String, val filename: String?, val bytes: ByteArray)

    private inner class Req(val ex: HttpExchange) {
        val method: String = ex.requestMethod
        val path: String = ex.requestURI.path
        val query = parseForm(ex.requestURI.rawQuery)
        val contentType = ex.requestHeaders.getFirst("Content-Type").orEmpty()
        val body: ByteArray = ex.requestBody.readAllBytes()
        val parts = if (contentType.startsWith("multipart/form-data")) parseMultipart(body, contentType) else emptyList()
        val form: Map<String, String> = when {
            contentType.startsWith("application/x-www-form-urlencoded") -> parseForm(String(body, Charsets.UTF_8))
            else -> parts.filter { it.filename == null }.associate { it.name to String(it.bytes, Charsets.UTF_8) }
        }
        val json: JsonObject? = if (contentType.contains("json") && body.isNotEmpty()) {
            runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject }.getOrElse { throw ApiError("JSON düzgün deyil") }
        } else null
        val sid: String? = ex.requestHeaders["Cookie"].orEmpty().flatMap { it.split(";") }
            .map { it.trim() }.firstOrNull { it.startsWith("PHPSESSID=") }?.substringAfter("=")?.trim('"')
        val user: User? get() = state.sessions[sid]?.let { state.users[it] }

        /** A parameter from the JSON body, the form or the query, in that order. */
        fun str(k: String): String? = json?.get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
            ?: form[k] ?: query[k]
        fun int(k: String): Int? = str(k)?.trim()?.let { it.toIntOrNull() ?: it.toDoubleOrNull()?.toInt() }
        fun bool(k: String) = str(k)?.trim()?.lowercase() in setOf("1", "true", "on", "yes")
        fun me(): User = user ?: throw NeedLogin()
    }

    private fun parseForm(raw: String?): Map<String, String> = raw.orEmpty().split("&").filter { it.isNotEmpty() }
        .map { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("=", ""), "UTF-8") }
        .reversed().toMap()   // the first value of a repeated key wins

    private fun parseMultipart(body: ByteArray, contentType: String): List<Part> {
        val boundary = contentType.substringAfter("boundary=", "").trim('"', ' ').ifEmpty { return emptyList() }
        val delim = "--$boundary".toByteArray()
        val parts = mutableListOf<Part>()
        var pos = indexOf(body, delim, 0)
        while (pos >= 0) {
            val start = pos + delim.size
            if (start + 1 < body.size && body[start] == '-'.code.toByte() && body[start + 1] == '-'.code.toByte()) break
            val next = indexOf(body, delim, start)
            val headerEnd = indexOf(body, "\r\n\r\n".toByteArray(), start)
            if (next < 0 || headerEnd < 0 || headerEnd > next) break
            val headers = String(body, start, headerEnd - start, Charsets.UTF_8)
            val name = Regex("(?<![a-z])name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            val filename = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            if (name != null) parts += Part(name, filename, body.copyOfRange(headerEnd + 4, maxOf(headerEnd + 4, next - 2)))
            pos = next
        }
        return parts
    }

    private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
        outer@ for (i in from..data.size - pattern.size) {
            for (j in pattern.indices) if (data[i + j] != pattern[j]) continue@outer
            return i
        }
        return -1
    }

    // ---- responses ----

    private fun send(ex: HttpExchange, status: Int, type: String, bytes: ByteArray, cookie: String? = null) {
        ex.responseHeaders.add("Content-Type", type)
        if (cookie != null) ex.responseHeaders.add("Set-Cookie", cookie)
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.write(bytes)
    }

    private fun sendJson(ex: HttpExchange, status: Int, body: Any) =
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

    private fun html(ex: HttpExchange, title: String, user: User?, content: String, cookie: String? = null) {
        val page = """<!DOCTYPE html><html lang="az"><head><meta charset="utf-8"><title>${esc(title)} · Miravel (stand-in)</title></head>
            |<body data-current-user-id="${user?.id ?: ""}" data-current-username="${esc(user?.username.orEmpty())}">
            |$content
            |</body></html>""".trimMargin()
        send(ex, 200, "text/html; charset=utf-8", page.toByteArray(), cookie)
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun ok(vararg pairs: Pair<String, Any?>): Map<String, Any?> = mapOf("success" to true, *pairs)

    /** A failure reply; messages.php carries a Message object under "message", so it gets only "error". */
    private fun failure(api: String, error: String, message: String = error): Map<String, Any?> =
        if (api == "messages.php") mapOf("success" to false, "error" to error)
        else mapOf("success" to false, "error" to error, "message" to message)

    private fun handle(ex: HttpExchange) {
        val r = try { Req(ex) } catch (e: ApiError) { return sendJson(ex, 400, mapOf("success" to false, "error" to e.message)) }
        val api = r.path.removePrefix("/api/")
        try {
            when {
                r.path == "/" || r.path == "/index.php" -> page(r)
                r.path.startsWith("/media/") -> {
                    val file = state.media[r.path.removePrefix("/media/")]
                    if (file == null) send(ex, 404, "text/plain", "Not found".toByteArray())
                    else send(ex, 200, file.contentType, file.bytes)
                }
                r.path.startsWith("/live/") && r.path.endsWith(".m3u8") -> {
                    val l = state.lives.lastOrNull { it.streamId == r.path.removePrefix("/live/").removeSuffix(".m3u8") }
                    if (l == null) send(ex, 404, "text/plain", "Not found".toByteArray())
                    else send(ex, 200, "application/vnd.apple.mpegurl",
                        ("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:2\n#EXT-X-MEDIA-SEQUENCE:0\n" +
                            (if (l.ended) "#EXT-X-ENDLIST\n" else "")).toByteArray())
                }
                r.path.startsWith("/pay/") -> payPage(r, r.path.removePrefix("/pay/"))
                r.path.startsWith("/api/") -> sendJson(ex, 200, api(r, api))
                else -> send(ex, 404, "text/plain", "Not found".toByteArray())
            }
        } catch (e: NeedLogin) {
            sendJson(ex, 200, failure(api, "Giriş tələb olunur", if (api == "add_comment.php") "Daxil olun" else "Giriş tələb olunur"))
        } catch (e: ApiError) {
            sendJson(ex, 200, failure(api, e.message ?: "Xəta"))
        } catch (e: Exception) {
            e.printStackTrace()
            sendJson(ex, 500, failure(api, "Server xətası: ${e.message}"))
        }
    }

    // ---- HTML pages: index.php?page=login|register|logout ----

    private val loginForm = """<form method="post" action="index.php?page=login">
        |<input name="username" placeholder="İstifadəçi adı"><input type="password" name="password" placeholder="Şifrə">
        |<input type="hidden" name="accept_rules" value="1"><input type="hidden" name="csrf" value="">
        |<button type="submit">Daxil ol</button></form>""".trimMargin()

    private fun cookie(sid: String, maxAge: Int? = null) = "PHPSESSID=$sid; Path=/; HttpOnly" + (maxAge?.let { "; Max-Age=$it" } ?: "")

    private fun page(r: Req) {
        val ex = r.ex
        fun alert(msg: String) = """<div class="u-alert-error">${esc(msg)}</div>"""
        fun loggedOut() = r.sid?.takeIf { state.sessions.containsKey(it) }?.let { state.sessions[it] = null }
        when (r.query["page"] to r.method) {
            "login" to "POST" -> {
                val u = state.login(r.form["username"].orEmpty(), r.form["password"].orEmpty())
                if (u == null) {
                    loggedOut()
                    return html(ex, "Giriş", null, alert("İstifadəçi adı və ya şifrə yanlışdır") + loginForm)
                }
                r.sid?.let { state.sessions.remove(it) }
                val sid = state.newSession(u.id)
                html(ex, "Ana səhifə", u, "<p>Xoş gəldin, ${esc(u.username)}!</p>",
                    cookie(sid, if (r.form["remember_me"] == "1") 30 * 24 * 3600 else null))
            }
            "register" to "POST" -> {
                val f = r.form
                val u = try {
                    state.register(f["username"].orEmpty(), f["email"].orEmpty(), f["password"].orEmpty(),
                        f["confirm_password"].orEmpty(), f["gender"].orEmpty(), f["first_name"].orEmpty(), f["last_name"].orEmpty())
                } catch (e: ApiError) {
                    loggedOut()
                    return html(ex, "Qeydiyyat", null, alert(e.message.orEmpty()))
                }
                r.sid?.let { state.sessions.remove(it) }
                html(ex, "Ana səhifə", u, "<p>Qeydiyyat tamamlandı.</p>", cookie(state.newSession(u.id)))
            }
            "logout" to "GET", "logout" to "POST" -> {
                r.sid?.let { state.sessions.remove(it) }
                html(ex, "Çıxış", null, "<p>Çıxış edildi.</p>", "PHPSESSID=deleted; Path=/; Max-Age=0")
            }
            "register" to "GET" -> html(ex, "Qeydiyyat", r.user, "<p>Qeydiyyat formu: POST index.php?page=register</p>")
            else -> {   // the login page (and any other page): make sure the client has a session cookie
                val sid = r.sid?.takeIf { state.sessions.containsKey(it) } ?: state.newSession(null)
                val user = state.sessions[sid]?.let { state.users[it] }
                html(ex, "Giriş", user, if (user == null) loginForm else "<p>${esc(user.username)}</p>", cookie(sid))
            }
        }
    }

    private fun payPage(r: Req, orderId: String) {
        val p = state.payments[orderId] ?: return send(r.ex, 404, "text/plain", "Not found".toByteArray())
        val status = if (p.paid) "Ödəniş tamamlandı" else "Ödəniş gözləyir"
        html(r.ex, status, null, "<h1>$status</h1><p>Sifariş ${esc(p.orderId)}: ${p.amount} AZN</p>" +
            "<p>Bu, ödəniş xidmətinin yerli əvəzidir (stand-in); burada heç bir ödəniş aparılmır.</p>")
    }

    // ---- JSON views ----

    private fun url(name: String?) = name?.let { baseUrl + "media/" + it }
    private val timeFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneId.systemDefault())
    private fun time(ms: Long) = timeFormat.format(Instant.ofEpochMilli(ms))
    private fun flag(b: Boolean) = if (b) 1 else 0

    private fun userJson(u: User, viewer: User?) = linkedMapOf<String, Any?>(
        "id" to u.id, "username" to u.username, "first_name" to u.firstName, "last_name" to u.lastName,
        "profile_picture" to url(u.avatar), "bio" to u.bio, "followers_count" to state.followers(u.id),
        "following_count" to state.following(u.id), "video_count" to state.videos.values.count { it.userId == u.id },
        "is_followed" to (viewer != null && (viewer.id to u.id) in state.follows), "level" to u.level,
    )

    private fun videoJson(v: Video, viewer: User?): MutableMap<String, Any?> {
        val owner = state.users[v.userId]
        return linkedMapOf(
            "id" to v.id, "user_id" to v.userId, "video_path" to url(v.file), "thumbnail_path" to url(v.thumb),
            "title" to v.title, "description" to v.description, "views" to v.views, "likes" to state.likeCount(v),
            "comments" to state.commentCount(v), "username" to owner?.username, "profile_picture" to url(owner?.avatar),
            "user_liked" to flag(viewer != null && (viewer.id to v.id) in state.likes),
            "user_saved" to flag(viewer != null && (viewer.id to v.id) in state.saves),
            "saved_count" to state.saves.count { it.second == v.id }, "slug" to v.slug, "duration" to v.duration,
        )
    }

    private fun commentJson(c: Comment, viewer: User?): Map<String, Any?> {
        val u = state.users[c.userId]
        return linkedMapOf(
            "id" to c.id, "video_id" to c.videoId, "user_id" to c.userId, "comment" to c.text, "time" to time(c.createdAt),
            "username" to u?.username, "profile_picture" to url(u?.avatar),
            "likes_count" to state.commentLikes.count { it.second == c.id },
            "user_liked" to flag(viewer != null && (viewer.id to c.id) in state.commentLikes),
            "replies_count" to state.comments.count { it.parentId == c.id }, "parent_id" to c.parentId,
        )
    }

    private fun messageJson(m: Message) = linkedMapOf<String, Any?>(
        "id" to m.id, "sender_id" to m.senderId, "receiver_id" to m.receiverId, "content" to m.content,
        "created_at" to time(m.createdAt), "is_read" to flag(m.isRead),
    )

    private fun notificationJson(n: Notification): Map<String, Any?> {
        val from = state.users[n.fromUserId]
        val v = state.videos[n.videoId]
        return linkedMapOf(
            "id" to n.id, "user_id" to n.userId, "from_user_id" to n.fromUserId, "type" to n.type, "video_id" to n.videoId,
            "comment_id" to n.commentId, "is_read" to flag(n.isRead), "created_at" to time(n.createdAt),
            "from_username" to from?.username, "from_avatar" to url(from?.avatar),
            "slug" to v?.slug, "title" to v?.title, "thumbnail_path" to url(v?.thumb),
        )
    }

    private fun txJson(t: Transaction) = linkedMapOf<String, Any?>(
        "id" to t.id, "type" to t.type, "amount" to t.amount, "description" to t.description, "created_at" to time(t.createdAt),
    )

    private fun liveJson(l: LiveStream): Map<String, Any?> {
        val u = state.users[l.userId]
        return linkedMapOf(
            "id" to l.id, "user_id" to l.userId, "username" to u?.username, "profile_picture" to url(u?.avatar), "title" to l.title,
            "viewers_count" to l.viewers.size, "playback_url" to baseUrl + "live/" + l.streamId + ".m3u8",
            "stream_id" to l.streamId, "thumbnail" to url(u?.avatar),
        )
    }

    private fun <T> slice(list: List<T>, offset: Int, limit: Int) = list.drop(offset).take(limit) to (list.size > offset + limit)

    // ---- api/*.php ----

    private fun api(r: Req, name: String): Any = when (name) {
        "account.php" -> r.me().let { me -> ok("user" to userJson(me, me) + mapOf("city" to me.city, "age" to me.age)) }

        "load_more.php" -> {
            val limit = (r.int("limit") ?: 10).coerceIn(1, 50)
            val exclude = r.str("exclude_ids").orEmpty().split(",").mapNotNull { it.trim().toIntOrNull() }.toSet()
            val list = state.feed(r.user, r.str("feed") ?: "foryou", r.int("user_id"), r.int("seed_video_id"), exclude)
            // With exclude_ids the client already dropped what it has seen, so the page starts at 0.
            val offset = if (exclude.isEmpty()) ((r.int("page") ?: 1).coerceAtLeast(1) - 1) * limit else 0
            val (items, more) = slice(list, offset, limit)
            ok("videos" to items.map { videoJson(it, r.user) }, "has_more" to more)
        }

        "video.php" -> {
            val v = state.video(r.user, state.videos.values.find { it.slug == r.str("slug") }?.id ?: r.int("video_id"))
            ok("video" to videoJson(v, r.user), "user_liked" to (r.user != null && (r.user!!.id to v.id) in state.likes),
                "comment_count" to state.commentCount(v))
        }

        "upload.php" -> {
            val me = r.me()
            val slideshow = when (r.query["mode"] ?: "publish") {
                "publish" -> false
                "slideshow_publish" -> true
                else -> throw ApiError("Naməlum rejim")
            }
            val files = r.parts.filter { it.filename != null && it.bytes.isNotEmpty() }
                .filter { if (slideshow) it.name == "images[]" || it.name == "images" else it.name == "video" }
                .take(if (slideshow) 12 else 1)
            if (files.isEmpty()) throw ApiError(if (slideshow) "Şəkil seçilməyib" else "Video faylı seçilməyib")
            val names = files.map { state.storeMedia(it.filename, it.bytes, if (slideshow) "jpg" else "mp4") }
            val v = state.createVideo(me, r.str("title").orEmpty(), r.str("description").orEmpty(), r.str("hashtags").orEmpty(),
                file = names[0], thumb = if (slideshow) names[0] else "thumb_default.jpg",
                duration = if (slideshow) 3 * names.size else 0,
                allowComments = r.str("allow_comments") != "0", allowDownload = r.str("allow_download") != "0",
                images = if (slideshow) names else emptyList())
            ok("message" to "Video yükləndi", "videos" to listOf(videoJson(v, me)), "has_more" to false)
        }

        "video_delete.php" -> { state.deleteVideo(r.me(), r.int("video_id")); ok("message" to "Video silindi") }
        "profile_pin.php" -> ok("message" to if (state.togglePin(r.me(), r.int("id"))) "Video sabitləndi" else "Sabitləmə götürüldü")

        "like.php" -> {
            val me = r.me()
            val liked = state.toggleLike(me, r.int("video_id"))
            ok("liked" to liked, "likes" to state.likeCount(state.video(me, r.int("video_id"))))
        }

        "save.php" -> {
            val saved = state.toggleSave(r.me(), r.int("video_id"))
            ok("saved" to saved, "count" to state.saves.count { it.second == r.int("video_id") })
        }

        "comments.php" -> if (r.method == "POST") {
            val me = r.me()
            val c = state.addComment(me, r.int("video_id"), r.str("content") ?: r.str("comment"), r.int("parent_id"))
            ok("comment" to commentJson(c, me), "comments_count" to state.comments.count { it.videoId == c.videoId })
        } else {
            val v = state.video(r.user, r.int("video_id"))
            val all = state.comments.filter { it.videoId == v.id }
            fun root(c: Comment): Comment = all.find { it.id == c.parentId }?.let(::root) ?: c
            val replies = all.filter { it.parentId != null }.groupBy { root(it).id }
            val thread = all.filter { it.parentId == null }.sortedByDescending { it.id }.flatMap { listOf(it) + replies[it.id].orEmpty() }
            ok("comments" to thread.map { commentJson(it, r.user) }, "comments_count" to all.size)
        }

        "comment_like.php" -> {
            val liked = state.toggleCommentLike(r.me(), r.int("comment_id"))
            ok("liked" to liked, "likes_count" to state.commentLikes.count { it.second == r.int("comment_id") })
        }

        "track_view.php" -> {
            state.trackView(r.user, r.int("video_id"), r.int("watch_seconds") ?: 0, r.bool("completed"), r.bool("skipped"))
            ok()
        }

        "share.php" -> { state.video(r.me(), r.int("video_id")).shares++; ok("message" to "Paylaşıldı") }
        "not_interested.php" -> { state.notInterested += r.me().id to state.video(r.me(), r.int("video_id")).id; ok() }
        "report.php" -> { state.report(r.me(), r.str("target_type"), r.str("target_id"), r.str("reason")); ok("message" to "Şikayətiniz qəbul edildi") }

        "history.php" -> {
            val me = r.me()
            ok("videos" to state.profileTab(me, me, "history")!!.map { videoJson(it, me) }, "has_more" to false)
        }
        "saved.php" -> {
            val me = r.me()
            ok("videos" to state.profileTab(me, me, "saved")!!.map { videoJson(it, me) }, "has_more" to false)
        }
        "playlist.php" -> {
            val me = r.me()
            ok("playlists" to state.playlists.filter { it.userId == me.id }.map { p ->
                linkedMapOf("id" to p.id, "user_id" to p.userId, "name" to p.name, "description" to p.description,
                    "is_public" to flag(p.isPublic), "created_at" to time(p.createdAt),
                    "video_count" to p.videoIds.count { it in state.videos })
            })
        }

        "tags.php" -> ok("tags" to state.videos.values.filter { state.canSee(r.user, it.userId) }.flatMap { it.hashtags }
            .groupingBy { it }.eachCount().entries.sortedWith(compareByDescending<Map.Entry<String, Int>> { it.value }.thenBy { it.key })
            .map { mapOf("tag" to it.key, "count" to it.value) })

        "search.php" -> search(r)

        "profile.php" -> {
            val viewer = r.user
            val owner = state.userByName(r.str("username").orEmpty())
                ?.takeIf { viewer == null || !state.blocked(viewer.id, it.id) } ?: throw ApiError("Profil tapılmadı")
            if (!state.canSee(viewer, owner.id)) {
                mapOf("success" to false, "denied" to true, "message" to "Bu profil gizlidir", "error" to "Bu profil gizlidir")
            } else {
                val tab = r.str("tab") ?: "videos"
                val list = state.profileTab(viewer, owner, tab)
                val (items, more) = slice(list.orEmpty(), (r.int("offset") ?: 0).coerceAtLeast(0), 12)
                val reply = ok("tab" to tab, "videos" to items.map { videoJson(it, viewer) }, "has_more" to more,
                    "message" to if (list == null) "Bu bölmə gizlidir" else null)
                if (r.int("get_user") == 1) reply + ("user" to userJson(owner, viewer)) else reply
            }
        }

        "settings.php" -> settings(r)

        "follow.php" -> ok("message" to if (state.toggleFollow(r.me(), r.int("user_id"))) "İzləyirsiniz" else "İzləmə dayandırıldı")
        "block.php" -> ok("message" to if (state.toggleBlock(r.me(), r.int("id"))) "İstifadəçi bloklandı" else "Blok götürüldü")

        "messages.php" -> messages(r)

        "stories.php" -> when (r.query["action"]) {
            "list" -> ok("stories" to state.activeStories(r.user).map { s ->
                val u = state.users[s.userId]
                linkedMapOf("id" to s.id, "user_id" to s.userId, "media_path" to url(s.media), "media_type" to s.mediaType,
                    "created_at" to time(s.createdAt), "username" to u?.username, "profile_picture" to url(u?.avatar),
                    "view_count" to state.storyViews.count { it.second == s.id },
                    "viewed_by_me" to flag(r.user != null && (r.user!!.id to s.id) in state.storyViews),
                    "like_count" to state.storyLikes.count { it.second == s.id },
                    "liked_by_me" to flag(r.user != null && (r.user!!.id to s.id) in state.storyLikes))
            })
            "view" -> { state.storyViews += r.me().id to state.story(r.me(), r.int("id")).id; ok() }
            "like" -> {
                val key = r.me().id to state.story(r.me(), r.int("video_id") ?: r.int("id")).id
                val liked = if (state.storyLikes.remove(key)) false else state.storyLikes.add(key)
                ok("liked" to liked)
            }
            else -> throw ApiError("Naməlum əməliyyat")
        }

        "get_balance.php" -> {
            val me = r.me()
            ok("wallet" to linkedMapOf("balance" to state.balance(me.id), "earnings" to state.earnings(me.id),
                "gifts_received" to state.giftLogs.count { it.toUserId == me.id }),
                "transactions" to state.transactions.filter { it.userId == me.id }.reversed().map(::txJson))
        }

        "rewards.php" -> {
            val me = r.me()
            val mine = state.videos.values.filter { it.userId == me.id }
            ok("balance" to state.balance(me.id), "total_likes" to mine.sumOf { state.likeCount(it) },
                "total_views" to mine.sumOf { it.views }, "total_earnings" to state.earnings(me.id),
                "transactions" to state.transactions.filter { it.userId == me.id }.reversed().map(::txJson),
                "gifts" to state.giftLogs.filter { it.toUserId == me.id }.reversed().map { g ->
                    val from = state.users[g.fromUserId]
                    linkedMapOf("id" to g.id, "from_user_id" to g.fromUserId, "gift_id" to g.giftId, "gift_value" to g.value,
                        "timestamp" to time(g.createdAt), "username" to from?.username, "profile_picture" to url(from?.avatar))
                })
        }

        "gifts.php" -> ok("gifts" to state.gifts.map {
            linkedMapOf("id" to it.id, "key" to it.key, "title" to it.title, "price" to it.price, "icon" to url(it.icon),
                "icon_type" to "image", "status" to "active")
        })

        "send_gift.php" -> { state.sendGift(r.me(), r.str("stream_id"), r.str("gift")); ok("message" to "Hədiyyə göndərildi") }

        "verifone_init.php" -> {
            val p = state.initPayment(r.me(), r.str("amount"))
            ok("redirect_url" to baseUrl + "pay/" + p.orderId, "order_id" to p.orderId)
        }

        "live.php" -> ok("lives" to state.lives.filter { !it.ended && state.canSee(r.user, it.userId) }.reversed().map(::liveJson),
            "hasMore" to false)

        "start_live.php" -> {
            val l = state.startLive(r.me(), r.str("stream_id"), r.str("title"), r.bool("resume"))
            ok("message" to "Yayım başladı", "stream_id" to l.streamId, "live_id" to l.id)
        }

        "stop_live.php" -> { state.stopLive(r.me()); ok("message" to "Yayım bitdi") }

        "stream_sync.php" -> {
            val l = state.lives.lastOrNull { it.streamId == r.str("stream_id") }
            if (l == null) mapOf("success" to false, "ended" to true, "error" to "Yayım tapılmadı", "message" to "Yayım tapılmadı")
            else {
                val afterComment = r.int("last_comment_id") ?: 0
                val afterTime = r.str("last_gift_time")?.toLongOrNull() ?: 0L
                fun who(id: Int) = state.users[id].let { linkedMapOf("username" to it?.username, "avatar" to url(it?.avatar)) }
                ok("live_id" to l.id, "viewer_count" to l.viewers.size, "like_count" to l.likeCount,
                    "is_paused" to l.paused, "ended" to l.ended,
                    "comments" to l.comments.filter { it.id > afterComment }.map { c ->
                        linkedMapOf("id" to c.id, "comment" to c.text, "username" to state.users[c.userId]?.username,
                            "avatar" to url(state.users[c.userId]?.avatar), "is_owner" to (c.userId == l.userId))
                    },
                    "events" to l.events.filter { it.timestamp > afterTime }.map { e ->
                        linkedMapOf("type" to e.type, "timestamp" to e.timestamp, "user" to who(e.userId), "gift" to e.gift, "amount" to e.amount)
                    })
            }
        }

        "increment_viewer.php" -> {
            val l = state.activeLive(r.str("stream_id"))
            l.viewers += r.sid?.takeIf { state.sessions.containsKey(it) } ?: "anonymous-${state.next("anonymous")}"
            ok("viewer_count" to l.viewers.size)
        }

        "add_comment.php" -> { state.liveComment(r.me(), r.str("stream_id"), r.str("comment")); ok() }
        "like_stream.php" -> { state.likeStream(r.me(), r.str("stream_id"), r.int("times")); ok() }

        "contact.php" -> {
            val me = r.me()
            val text = r.str("message")?.trim().orEmpty()
            if (text.isEmpty()) throw ApiError("Mesaj boşdur")
            state.supportMessages += SupportMessage(state.next("support"), me.id, text, state.now())
            ok("message" to "Mesajınız göndərildi")
        }

        else -> throw ApiError("Naməlum sorğu: $name")
    }

    private fun search(r: Req): Map<String, Any?> {
        val viewer = r.user
        val q = r.query["q"]
        val needle = q.orEmpty().trim().removePrefix("#").lowercase()
        val limit = (r.int("limit") ?: 20).coerceIn(1, 50)
        fun has(vararg s: String?) = s.any { it != null && it.lowercase().contains(needle) }
        val people = state.users.values.filter { u -> viewer == null || !state.blocked(viewer.id, u.id) }.filter { u ->
            if (q == null) u.id != viewer?.id && (viewer == null || (viewer.id to u.id) !in state.follows)   // suggestions
            else has(u.username, u.firstName, u.lastName, "${u.firstName} ${u.lastName}")
        }.sortedByDescending { state.followers(it.id) }
        val found = state.videos.values.filter { v ->
            state.canSee(viewer, v.userId) && has(v.title, v.description, state.users[v.userId]?.username, *v.hashtags.toTypedArray())
        }
        val newest = compareByDescending<Video> { it.createdAt }.thenByDescending { it.id }
        val popular = compareByDescending<Video> { state.score(it) }.then(newest)
        val tab = r.query["tab"] ?: "top"
        val order = when (r.query["sort_by"]) { "new", "newest", "date" -> newest; "popular" -> popular; else -> if (tab == "new") newest else popular }
        val userItems = people.map { userJson(it, viewer) + ("type" to "user") }
        val videoItems = found.sortedWith(order).map { videoJson(it, viewer) + ("type" to "video") }
        val items = when (r.query["filter_type"]) {
            "user", "users" -> userItems
            "video", "videos" -> videoItems
            else -> when (tab) { "users" -> userItems; "trend", "new" -> videoItems; else -> userItems + videoItems }
        }
        val (pageItems, more) = slice(items, (r.int("offset") ?: 0).coerceAtLeast(0), limit)
        return ok("items" to pageItems, "has_more" to more)
    }

    private val settingsTabs = mapOf(
        "privacy" to listOf("profile_visibility", "allow_messages", "like_privacy", "allow_comments", "profile_videos_visible",
            "profile_liked_visible", "profile_history_visible", "profile_saved_visible", "language"),
        "notifications" to listOf("notify_likes", "notify_comments", "notify_follows", "notify_messages"),
        "history" to listOf("history_enabled"),
    )

    private fun settings(r: Req): Any {
        val me = r.me()
        if (r.method != "POST") return me.settings
        when (val tab = r.str("settings_tab").orEmpty()) {
            "account" -> {
                r.str("first_name")?.let { me.firstName = it.trim() }
                r.str("last_name")?.let { me.lastName = it.trim() }
                r.str("about")?.let { me.bio = it.trim() }
                r.str("city")?.let { me.city = it.trim() }
                r.int("age")?.let { me.age = it.coerceIn(0, 150) }
            }
            in settingsTabs.keys -> for (k in settingsTabs.getValue(tab)) {
                val v = r.str(k)?.trim() ?: continue
                me.settings[k] = if (me.settings[k] is Int) flag(v == "1" || v == "true") else v.ifEmpty { me.settings.getValue(k) }
            }
            else -> throw ApiError("Naməlum bölmə")
        }
        return ok("message" to "Yadda saxlanıldı")
    }

    private fun messages(r: Req): Any {
        val me = r.me()
        val counts = arrayOf("notifications_unread" to state.unreadNotifications(me), "messages_unread" to state.unreadMessages(me))
        val action = r.query["action"]
        return when {
            action == "notification_mark_read" -> {
                val n = state.notifications.find { it.id == r.int("id") && it.userId == me.id } ?: throw ApiError("Bildiriş tapılmadı")
                n.isRead = true
                ok()
            }
            action == "notifications_mark_read_all" -> { state.notifications.filter { it.userId == me.id }.forEach { it.isRead = true }; ok() }
            action == "sync_read" -> {
                state.messages.filter { it.senderId == r.int("with") && it.receiverId == me.id }.forEach { it.isRead = true }
                ok()
            }
            action != null -> throw ApiError("Naməlum əməliyyat")
            r.query["summary"] == "1" -> {
                val mine = state.messages.filter { it.senderId == me.id || it.receiverId == me.id }
                val byOther = mine.groupBy { if (it.senderId == me.id) it.receiverId else it.senderId }
                ok("conversations" to byOther.mapNotNull { (otherId, list) ->
                    val other = state.users[otherId] ?: return@mapNotNull null
                    val last = list.last()
                    last.id to linkedMapOf("other_id" to otherId, "username" to other.username, "profile_picture" to url(other.avatar),
                        "last_at" to time(last.createdAt), "content" to last.content,
                        "unread" to list.count { it.receiverId == me.id && !it.isRead }, "total" to list.size)
                }.sortedByDescending { it.first }.map { it.second })
            }
            r.query["notifications"] == "1" ->
                ok("notifications" to state.notifications.filter { it.userId == me.id }.reversed().take(100).map(::notificationJson))
            r.method == "POST" -> {
                val m = state.sendMessage(me, r.int("to"), r.str("content"))
                ok("message" to messageJson(m), *counts)
            }
            r.query["with"] != null -> {
                val with = r.int("with")
                val after = r.int("after_id") ?: 0
                ok("messages" to state.messages.filter {
                    it.id > after && ((it.senderId == me.id && it.receiverId == with) || (it.senderId == with && it.receiverId == me.id))
                }.map(::messageJson), *counts)
            }
            else -> throw ApiError("Naməlum sorğu")
        }
    }
}

fun main(args: Array<String>) {
    val backend = StandInBackend().start(args.getOrNull(0)?.toIntOrNull() ?: 8080)
    println("Miravel stand-in backend (not the real server): ${backend.baseUrl}")
    println("Log in as demo / demo1234. Stop with Ctrl+C.")
}
