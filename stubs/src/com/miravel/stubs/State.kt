// In-memory state of the stand-in backend (see StandInBackend.kt): the records, the rules that
// change them, and the seed data created at construction. Not the real server.
package com.miravel.stubs

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.math.BigDecimal
import java.math.RoundingMode
import java.security.SecureRandom
import java.text.Normalizer
import javax.imageio.ImageIO

/** A refusal that the HTTP layer turns into {"success":false,"error":...}. */
class ApiError(message: String) : RuntimeException(message)

/** The request needs a logged-in session and has none. */
class NeedLogin : RuntimeException("Giriş tələb olunur")

class User(
    val id: Int, var username: String, var password: String, var email: String,
    var firstName: String, var lastName: String, var bio: String, var gender: String, var avatar: String,
    var level: String = "user",
) {
    var city = ""
    var age = 0
    /** The UserSettings object as served by GET api/settings.php (strings and 0/1 ints). */
    val settings: MutableMap<String, Any> = linkedMapOf(
        "profile_visibility" to "public", "allow_messages" to "everyone", "like_privacy" to "public",
        "allow_comments" to 1, "profile_videos_visible" to 1, "profile_liked_visible" to 1,
        "profile_history_visible" to 0, "profile_saved_visible" to 0, "language" to "az",
        "notify_likes" to 1, "notify_comments" to 1, "notify_follows" to 1, "notify_messages" to 1,
        "history_enabled" to 1,
    )
    fun on(key: String) = settings[key] == 1
    val isPrivate get() = settings["profile_visibility"] == "private"
}

class Video(
    val id: Int, val userId: Int, val title: String, val description: String, val hashtags: List<String>,
    val file: String, val thumb: String, val duration: Int, var createdAt: Long,
    val allowComments: Boolean, val allowDownload: Boolean, val images: List<String>,
) {
    var views = 0
    var shares = 0
    var pinned = false
    val slug = (slugify(title).ifEmpty { "video" }) + "-" + id
}

class Comment(val id: Int, val videoId: Int, val userId: Int, val parentId: Int?, val text: String, val createdAt: Long)
class Notification(
    val id: Int, val userId: Int, val fromUserId: Int, val type: String,
    val videoId: Int?, val commentId: Int?, val createdAt: Long,
) { var isRead = false }
class Message(val id: Int, val senderId: Int, val receiverId: Int, val content: String, val createdAt: Long) { var isRead = false }
class Story(val id: Int, val userId: Int, val media: String, val mediaType: String, val createdAt: Long)
class LiveComment(val id: Int, val userId: Int, val text: String)
class LiveEvent(val type: String, val timestamp: Long, val userId: Int, val gift: String?, val amount: Int)
class LiveStream(val id: Int, val streamId: String, val userId: Int, var title: String, val startedAt: Long) {
    var ended = false
    var paused = false
    var likeCount = 0
    val viewers = mutableSetOf<String>()          // session ids that watched
    val comments = mutableListOf<LiveComment>()
    val events = mutableListOf<LiveEvent>()        // "gift" and "like", timestamps strictly increasing
}
class Gift(val id: Int, val key: String, val title: String, val price: BigDecimal, val icon: String)
class Transaction(val id: Int, val userId: Int, val type: String, val amount: BigDecimal, val description: String, val createdAt: Long)
class GiftLog(val id: Int, val fromUserId: Int, val toUserId: Int, val giftId: Int, val value: BigDecimal, val streamId: String, val createdAt: Long)
class Payment(val orderId: String, val userId: Int, val amount: BigDecimal, val createdAt: Long) { var paid = false }
class Report(val id: Int, val userId: Int, val targetType: String, val targetId: String, val reason: String, val createdAt: Long)
class HistoryEntry(val userId: Int, val videoId: Int, val watchSeconds: Int, val completed: Boolean, val skipped: Boolean, val at: Long)
class Playlist(val id: Int, val userId: Int, val name: String, val description: String?, val isPublic: Boolean, val createdAt: Long, val videoIds: MutableList<Int>)
class SupportMessage(val id: Int, val userId: Int, val message: String, val createdAt: Long)
class MediaFile(val contentType: String, val bytes: ByteArray)

/** Everything the stand-in knows. Pairs in the sets are (user id, target id). */
class State {
    val users = linkedMapOf<Int, User>()
    val videos = linkedMapOf<Int, Video>()
    val comments = mutableListOf<Comment>()
    val likes = linkedSetOf<Pair<Int, Int>>()          // user -> video
    val saves = linkedSetOf<Pair<Int, Int>>()          // user -> video
    val commentLikes = linkedSetOf<Pair<Int, Int>>()   // user -> comment
    val follows = linkedSetOf<Pair<Int, Int>>()        // follower -> followed
    val blocks = linkedSetOf<Pair<Int, Int>>()         // blocker -> blocked
    val notInterested = linkedSetOf<Pair<Int, Int>>()  // user -> video
    val storyViews = linkedSetOf<Pair<Int, Int>>()     // user -> story
    val storyLikes = linkedSetOf<Pair<Int, Int>>()     // user -> story
    val history = mutableListOf<HistoryEntry>()
    val notifications = mutableListOf<Notification>()
    val messages = mutableListOf<Message>()
    val stories = mutableListOf<Story>()
    val lives = mutableListOf<LiveStream>()
    val gifts = mutableListOf<Gift>()
    val transactions = mutableListOf<Transaction>()    // the one ledger: a balance is the sum of a user's rows
    val giftLogs = mutableListOf<GiftLog>()
    val payments = linkedMapOf<String, Payment>()
    val reports = mutableListOf<Report>()
    val playlists = mutableListOf<Playlist>()
    val supportMessages = mutableListOf<SupportMessage>()
    val media = linkedMapOf<String, MediaFile>()       // served as GET /media/<name>
    val uploads = mutableListOf<String>()              // media names received through upload.php
    val sessions = mutableMapOf<String, Int?>()        // session id -> user id (null: not logged in)

    private val seqs = mutableMapOf<String, Int>()
    private val random = SecureRandom()
    fun next(kind: String): Int = seqs.merge(kind, 1, Int::plus)!!
    fun now() = System.currentTimeMillis()

    // ---- sessions and accounts ----

    fun newSession(userId: Int?): String {
        val sid = (1..16).joinToString("") { "%02x".format(random.nextInt(256)) }
        sessions[sid] = userId
        return sid
    }

    fun userByName(name: String) = users.values.find { it.username.equals(name.trim(), ignoreCase = true) }

    fun login(username: String, password: String): User? = userByName(username)?.takeIf { it.password == password }

    fun register(username: String, email: String, password: String, confirm: String, gender: String, first: String, last: String): User {
        val name = username.trim()
        if (name.isEmpty() || password.isEmpty() || email.isBlank()) throw ApiError("Bütün sahələri doldurun")
        if (!name.matches(Regex("[A-Za-z0-9_.]{3,30}"))) throw ApiError("İstifadəçi adı 3-30 hərf, rəqəm, _ və ya . olmalıdır")
        if (userByName(name) != null) throw ApiError("Bu istifadəçi adı artıq mövcuddur")
        if (password.length < 6) throw ApiError("Şifrə ən azı 6 simvol olmalıdır")
        if (password != confirm) throw ApiError("Şifrələr uyğun gəlmir")
        return addUser(name, password, email.trim(), first.trim(), last.trim(), "", gender.trim())
    }

    fun addUser(username: String, password: String, email: String, first: String, last: String, bio: String, gender: String): User {
        val id = next("user")
        val avatar = "avatar_$id.jpg"
        media[avatar] = MediaFile("image/jpeg", jpeg(0x3050A0 + id * 0x202020))
        return User(id, username, password, email, first, last, bio, gender, avatar).also { users[id] = it }
    }

    // ---- visibility ----

    fun blocked(a: Int, b: Int) = (a to b) in blocks || (b to a) in blocks

    /** Whether [viewer] may see content of user [ownerId]: not blocked, and the profile public or followed. */
    fun canSee(viewer: User?, ownerId: Int): Boolean {
        val owner = users[ownerId] ?: return false
        if (viewer?.id == ownerId) return true
        if (viewer != null && blocked(viewer.id, ownerId)) return false
        return !owner.isPrivate || (viewer != null && (viewer.id to ownerId) in follows)
    }

    fun video(viewer: User?, id: Int?): Video =
        videos[id]?.takeIf { canSee(viewer, it.userId) } ?: throw ApiError("Video tapılmadı")

    fun likeCount(v: Video) = likes.count { it.second == v.id }
    fun commentCount(v: Video) = comments.count { it.videoId == v.id }
    fun score(v: Video) = likeCount(v) * 10 + commentCount(v) * 5 + v.shares * 5 + v.views
    fun followers(id: Int) = follows.count { it.second == id }
    fun following(id: Int) = follows.count { it.first == id }

    // ---- feeds ----

    private val newest = compareByDescending<Video> { it.createdAt }.thenByDescending { it.id }

    fun feed(viewer: User?, feed: String, userId: Int?, seedId: Int?, exclude: Set<Int>): List<Video> {
        val all = videos.values.filter { it.id !in exclude && canSee(viewer, it.userId) }
        val discover = all.filter { viewer == null || (viewer.id to it.id) !in notInterested }
        return when (feed) {
            "foryou" -> discover.sortedWith(newest)
            "trending" -> discover.sortedWith(compareByDescending<Video> { score(it) }.then(newest))
            "following" -> {
                val me = viewer ?: throw NeedLogin()
                discover.filter { (me.id to it.userId) in follows }.sortedWith(newest)
            }
            "friends" -> {
                val me = viewer ?: throw NeedLogin()
                discover.filter { (me.id to it.userId) in follows && (it.userId to me.id) in follows }.sortedWith(newest)
            }
            "user_videos", "profile" -> {
                val uid = userId ?: throw ApiError("user_id tələb olunur")
                all.filter { it.userId == uid }.sortedWith(compareByDescending<Video> { it.pinned }.then(newest))
            }
            "video" -> {
                val tags = videos[seedId]?.hashtags.orEmpty().toSet()
                discover.filter { it.id != seedId }
                    .sortedWith(compareByDescending<Video> { v -> v.hashtags.count { it in tags } }.then(newest))
            }
            else -> throw ApiError("Naməlum lent: $feed")
        }
    }

    /** The videos of a profile tab, or null when the tab is hidden from [viewer]. */
    fun profileTab(viewer: User?, owner: User, tab: String): List<Video>? {
        val own = viewer?.id == owner.id
        fun shown(key: String) = own || owner.on(key)
        fun ids(ids: List<Int>) = ids.distinct().mapNotNull { videos[it] }.filter { canSee(viewer, it.userId) }
        return when (tab) {
            "videos" -> if (!shown("profile_videos_visible")) null else feed(viewer, "profile", owner.id, null, emptySet())
            "liked" -> if (!shown("profile_liked_visible")) null else ids(likes.filter { it.first == owner.id }.map { it.second }.reversed())
            "saved" -> if (!shown("profile_saved_visible")) null else ids(saves.filter { it.first == owner.id }.map { it.second }.reversed())
            "history" -> if (!shown("profile_history_visible")) null else ids(history.filter { it.userId == owner.id }.map { it.videoId }.reversed())
            else -> throw ApiError("Naməlum bölmə: $tab")
        }
    }

    // ---- videos ----

    fun storeMedia(originalName: String?, bytes: ByteArray, defaultExt: String): String {
        val ext = originalName?.substringAfterLast('.', "")?.lowercase()?.takeIf { it.matches(Regex("[a-z0-9]{1,5}")) } ?: defaultExt
        val name = "upload_${next("upload")}.$ext"
        media[name] = MediaFile(contentType(ext), bytes)
        uploads += name
        return name
    }

    fun createVideo(
        owner: User, title: String, description: String, hashtags: String, file: String, thumb: String,
        duration: Int, allowComments: Boolean = true, allowDownload: Boolean = true, images: List<String> = emptyList(),
    ): Video {
        val tags = hashtags.split(Regex("[\\s,#]+")).map { it.trim().lowercase() }.filter { it.isNotEmpty() }.distinct()
        val v = Video(next("video"), owner.id, title.trim(), description.trim(), tags, file, thumb, duration, now(),
            allowComments, allowDownload, images)
        videos[v.id] = v
        return v
    }

    fun ownVideo(me: User, id: Int?): Video {
        val v = videos[id] ?: throw ApiError("Video tapılmadı")
        if (v.userId != me.id && me.level != "admin") throw ApiError("Bu video sizə məxsus deyil")
        return v
    }

    fun deleteVideo(me: User, id: Int?) {
        val v = ownVideo(me, id)
        videos.remove(v.id)
        comments.removeAll { it.videoId == v.id }
    }

    fun togglePin(me: User, id: Int?): Boolean = ownVideo(me, id).let { it.pinned = !it.pinned; it.pinned }

    fun toggleLike(me: User, videoId: Int?): Boolean {
        val v = video(me, videoId)
        val key = me.id to v.id
        if (likes.remove(key)) return false
        likes += key
        notify(v.userId, me.id, "like", v.id)
        return true
    }

    fun toggleSave(me: User, videoId: Int?): Boolean {
        val key = me.id to video(me, videoId).id
        return if (saves.remove(key)) false else saves.add(key)
    }

    fun addComment(me: User, videoId: Int?, text: String?, parentId: Int?): Comment {
        val v = video(me, videoId)
        val body = text?.trim().orEmpty()
        if (body.isEmpty()) throw ApiError("Şərh boş ola bilməz")
        if (!v.allowComments || users[v.userId]?.on("allow_comments") == false) throw ApiError("Bu videoya şərh yazmaq bağlıdır")
        val parent = parentId?.let { p -> comments.find { it.id == p && it.videoId == v.id } ?: throw ApiError("Şərh tapılmadı") }
        val c = Comment(next("comment"), v.id, me.id, parent?.id, body, now())
        comments += c
        notify(v.userId, me.id, "comment", v.id, c.id)
        if (parent != null && parent.userId != v.userId) notify(parent.userId, me.id, "reply", v.id, c.id)
        return c
    }

    fun toggleCommentLike(me: User, commentId: Int?): Boolean {
        val c = comments.find { it.id == commentId } ?: throw ApiError("Şərh tapılmadı")
        val key = me.id to c.id
        return if (commentLikes.remove(key)) false else commentLikes.add(key)
    }

    fun trackView(viewer: User?, videoId: Int?, seconds: Int, completed: Boolean, skipped: Boolean) {
        val v = video(viewer, videoId)
        v.views++
        if (viewer != null && viewer.on("history_enabled")) {
            history.removeAll { it.userId == viewer.id && it.videoId == v.id }
            history += HistoryEntry(viewer.id, v.id, seconds, completed, skipped, now())
        }
    }

    fun report(me: User, type: String?, targetId: String?, reason: String?): Report {
        val id = targetId?.trim().orEmpty()
        val exists = when (type) {
            "video" -> videos.containsKey(id.toIntOrNull())
            "stream" -> lives.any { it.streamId == id }
            "user" -> users.containsKey(id.toIntOrNull())
            else -> throw ApiError("Naməlum şikayət növü")
        }
        if (!exists) throw ApiError("Şikayət obyekti tapılmadı")
        if (reason.isNullOrBlank()) throw ApiError("Səbəb göstərilməyib")
        return Report(next("report"), me.id, type, id, reason.trim(), now()).also { reports += it }
    }

    // ---- people ----

    private fun other(me: User, id: Int?): User {
        val u = users[id] ?: throw ApiError("İstifadəçi tapılmadı")
        if (u.id == me.id) throw ApiError("Bu əməliyyat özünüz üçün mümkün deyil")
        return u
    }

    fun toggleFollow(me: User, id: Int?): Boolean {
        val u = other(me, id)
        if (blocked(me.id, u.id)) throw ApiError("Bu istifadəçi ilə əlaqə mümkün deyil")
        val key = me.id to u.id
        if (follows.remove(key)) return false
        follows += key
        notify(u.id, me.id, "follow")
        return true
    }

    fun toggleBlock(me: User, id: Int?): Boolean {
        val u = other(me, id)
        val key = me.id to u.id
        if (blocks.remove(key)) return false
        blocks += key
        follows.remove(key)
        follows.remove(u.id to me.id)
        return true
    }

    private val notifySetting = mapOf(
        "like" to "notify_likes", "comment" to "notify_comments", "reply" to "notify_comments",
        "follow" to "notify_follows", "message" to "notify_messages",
    )

    fun notify(toId: Int, fromId: Int, type: String, videoId: Int? = null, commentId: Int? = null) {
        if (toId == fromId || users[toId]?.on(notifySetting.getValue(type)) != true) return
        notifications += Notification(next("notification"), toId, fromId, type, videoId, commentId, now())
    }

    fun sendMessage(me: User, toId: Int?, content: String?): Message {
        val to = other(me, toId)
        val text = content?.trim().orEmpty()
        if (text.isEmpty()) throw ApiError("Mesaj boşdur")
        val allowed = when (to.settings["allow_messages"]) {
            "none" -> false
            "followers" -> (me.id to to.id) in follows
            else -> true
        }
        if (!allowed || blocked(me.id, to.id)) throw ApiError("Bu istifadəçi mesaj qəbul etmir")
        val m = Message(next("message"), me.id, to.id, text, now())
        messages += m
        notify(to.id, me.id, "message")
        return m
    }

    fun unreadMessages(me: User) = messages.count { it.receiverId == me.id && !it.isRead }
    fun unreadNotifications(me: User) = notifications.count { it.userId == me.id && !it.isRead }

    fun activeStories(viewer: User?) =
        stories.filter { it.createdAt > now() - 24 * 3600_000L && canSee(viewer, it.userId) }.sortedBy { it.createdAt }

    fun story(viewer: User, id: Int?) = activeStories(viewer).find { it.id == id } ?: throw ApiError("Hekayə tapılmadı")

    // ---- money: one ledger ----

    fun money(v: Any?): BigDecimal = v.toString().toBigDecimal().setScale(2, RoundingMode.HALF_UP)

    fun ledger(userId: Int, type: String, amount: BigDecimal, description: String) {
        transactions += Transaction(next("transaction"), userId, type, money(amount), description, now())
    }

    private fun sum(userId: Int, type: String? = null) = transactions
        .filter { it.userId == userId && (type == null || it.type == type) }
        .fold(money(0)) { a, t -> a + t.amount }

    fun balance(userId: Int) = sum(userId)
    fun earnings(userId: Int) = sum(userId, "gift_received")

    fun initPayment(me: User, amount: String?): Payment {
        val value = amount?.trim()?.toBigDecimalOrNull()?.takeIf { it > BigDecimal.ZERO && it <= BigDecimal(10000) }
            ?: throw ApiError("Məbləğ düzgün deyil")
        return Payment("order-${next("payment")}", me.id, money(value), now()).also { payments[it.orderId] = it }
    }

    /** Credits a pending payment once; a second call changes nothing. */
    fun markPaid(orderId: String) {
        val p = payments[orderId] ?: throw IllegalArgumentException("No such order: $orderId")
        if (p.paid) return
        p.paid = true
        ledger(p.userId, "topup", p.amount, "Balans artırıldı ($orderId)")
    }

    // ---- live ----

    fun live(streamId: String?): LiveStream = lives.lastOrNull { it.streamId == streamId } ?: throw ApiError("Yayım tapılmadı")

    fun activeLive(streamId: String?): LiveStream = live(streamId).also { if (it.ended) throw ApiError("Yayım bitib") }

    fun startLive(me: User, streamId: String?, title: String?, resume: Boolean): LiveStream {
        val sid = streamId?.trim().orEmpty().ifEmpty { "live_${me.id}_${now()}" }
        if (!sid.matches(Regex("[A-Za-z0-9_-]{1,64}"))) throw ApiError("Yayım ID-si düzgün deyil")
        val existing = lives.lastOrNull { it.streamId == sid }
        if (existing != null && existing.userId != me.id) throw ApiError("Bu yayım ID-si artıq istifadə olunur")
        val name = title?.trim().orEmpty().ifEmpty { "${me.username} canlı" }
        if (resume && existing != null) {
            lives.filter { it.userId == me.id && it !== existing }.forEach { it.ended = true }
            return existing.also { it.ended = false; it.paused = false; it.title = name }
        }
        lives.filter { it.userId == me.id }.forEach { it.ended = true }
        return LiveStream(next("live"), sid, me.id, name, now()).also { lives += it }
    }

    fun stopLive(me: User): LiveStream {
        val l = lives.lastOrNull { it.userId == me.id && !it.ended } ?: throw ApiError("Aktiv yayım yoxdur")
        l.ended = true
        return l
    }

    fun event(l: LiveStream, type: String, userId: Int, gift: String?, amount: Int) {
        val ts = maxOf(now(), (l.events.lastOrNull()?.timestamp ?: 0) + 1)
        l.events += LiveEvent(type, ts, userId, gift, amount)
    }

    fun liveComment(me: User, streamId: String?, text: String?): LiveComment {
        val l = activeLive(streamId)
        val body = text?.trim().orEmpty()
        if (body.isEmpty()) throw ApiError("Şərh boşdur")
        return LiveComment(next("live_comment"), me.id, body).also { l.comments += it }
    }

    fun likeStream(me: User, streamId: String?, times: Int?) {
        val l = activeLive(streamId)
        val n = (times ?: 1).coerceIn(1, 100)
        l.likeCount += n
        event(l, "like", me.id, null, n)
    }

    /** Spends the catalogue price from the sender's balance and credits the streamer. */
    fun sendGift(me: User, streamId: String?, key: String?) {
        val l = activeLive(streamId)
        val g = gifts.find { it.key == key } ?: throw ApiError("Hədiyyə tapılmadı")
        if (l.userId == me.id) throw ApiError("Öz yayımınıza hədiyyə göndərə bilməzsiniz")
        if (balance(me.id) < g.price) throw ApiError("Balansınız yetərli deyil")
        ledger(me.id, "gift_sent", g.price.negate(), "Hədiyyə göndərildi: ${g.title}")
        ledger(l.userId, "gift_received", g.price, "Hədiyyə alındı: ${g.title}")
        giftLogs += GiftLog(next("gift_log"), me.id, l.userId, g.id, g.price, l.streamId, now())
        event(l, "gift", me.id, g.key, g.price.toInt())
    }

    // ---- seed data ----

    init {
        val hour = 3600_000L
        val demo = addUser("demo", "demo1234", "demo@example.com", "Demo", "İstifadəçi", "Miravel-i sınayıram", "male")
        val aysel = addUser("aysel", "aysel1234", "aysel@example.com", "Aysel", "Məmmədova", "Səyahət və qəhvə", "female")
        val murad = addUser("murad", "murad1234", "murad@example.com", "Murad", "Əliyev", "Musiqi hər gün", "male")
        val leyla = addUser("leyla", "leyla1234", "leyla@example.com", "Leyla", "Həsənova", "Gizli profil", "female")
        leyla.settings["profile_visibility"] = "private"

        media["thumb_default.jpg"] = MediaFile("image/jpeg", jpeg(0x202020))
        fun seedVideo(owner: User, title: String, desc: String, tags: String, duration: Int, views: Int, hoursAgo: Int): Video {
            val n = videos.size + 1
            media["video_$n.mp4"] = MediaFile("video/mp4", tinyMp4())
            media["thumb_$n.jpg"] = MediaFile("image/jpeg", jpeg(0x106030 * n))
            return createVideo(owner, title, desc, tags, "video_$n.mp4", "thumb_$n.jpg", duration).also {
                it.views = views
                it.createdAt = now() - hoursAgo * hour
            }
        }
        val v1 = seedVideo(aysel, "Bulvarda gün batımı", "Bakı bulvarında axşam", "#baku #sunset", 15, 240, 30)
        val v2 = seedVideo(aysel, "Səhər qəhvəsi", "Günə qəhvə ilə başlayıram", "#coffee #morning", 9, 85, 20)
        val v3 = seedVideo(murad, "Gitara ilə axşam", "Yeni mahnı", "#music #guitar", 30, 410, 12)
        val v4 = seedVideo(murad, "Dağlarda gəzinti", "Qubada bir gün", "#nature #travel #baku", 22, 130, 6)
        val v5 = seedVideo(demo, "İlk videom", "Salam, Miravel!", "#hello", 12, 18, 3)
        seedVideo(leyla, "Rəqs məşqi", "Yalnız izləyicilər üçün", "#dance", 18, 40, 2)

        follows += demo.id to aysel.id
        follows += aysel.id to demo.id
        follows += demo.id to murad.id
        follows += murad.id to aysel.id
        toggleLike(demo, v3.id)
        toggleLike(aysel, v3.id)
        toggleLike(murad, v1.id)
        toggleLike(aysel, v5.id)
        toggleSave(demo, v4.id)
        val c = addComment(murad, v1.id, "Çox gözəl!", null)
        val c2 = addComment(demo, v1.id, "Möhtəşəm mənzərə", null)
        addComment(aysel, v1.id, "Təşəkkürlər!", c2.id)
        addComment(aysel, v3.id, "Super ifa", null)
        toggleCommentLike(aysel, c.id)
        sendMessage(aysel, demo.id, "Salam! Necəsən?")
        sendMessage(demo, aysel.id, "Salam, yaxşıyam. Sən necəsən?")
        sendMessage(aysel, demo.id, "Yeni videoma bax!")
        messages.filter { it.receiverId == aysel.id }.forEach { it.isRead = true }
        notifications.filter { it.userId == aysel.id }.forEach { it.isRead = true }

        media["story_1.jpg"] = MediaFile("image/jpeg", jpeg(0xC06040))
        stories += Story(next("story"), aysel.id, "story_1.jpg", "image", now() - hour)

        listOf("rose" to "Qızılgül" to "1", "heart" to "Ürək" to "5", "star" to "Ulduz" to "10", "crown" to "Tac" to "50")
            .forEachIndexed { i, (kt, price) ->
                media["gift_${kt.first}.jpg"] = MediaFile("image/jpeg", jpeg(0xE04060 + i * 0x003010))
                gifts += Gift(next("gift"), kt.first, kt.second, money(price), "gift_${kt.first}.jpg")
            }
        ledger(demo.id, "topup", money(100), "Balans artırıldı (başlanğıc)")
        ledger(aysel.id, "topup", money(20), "Balans artırıldı (başlanğıc)")
        startLive(demo, "demo_live_0", "Demo yayımı", false)
        sendGift(aysel, "demo_live_0", "star")
        stopLive(demo)
        val live = startLive(murad, "murad_live_1", "Axşam canlı musiqi", false)
        liveComment(aysel, live.streamId, "Salam!")
        sendGift(demo, live.streamId, "heart")

        playlists += Playlist(next("playlist"), demo.id, "Sevimlilər", "Bəyəndiyim videolar", true, now(), mutableListOf(v1.id, v3.id))
    }
}

fun slugify(s: String): String {
    val plain = Normalizer.normalize(s.lowercase(), Normalizer.Form.NFD).replace(Regex("\\p{M}"), "")
    return plain.replace('ə', 'e').replace('ı', 'i').replace(Regex("[^a-z0-9]+"), "-").trim('-')
}

fun contentType(ext: String) = when (ext) {
    "mp4", "m4v" -> "video/mp4"
    "mov" -> "video/quicktime"
    "webm" -> "video/webm"
    "jpg", "jpeg" -> "image/jpeg"
    "png" -> "image/png"
    "webp" -> "image/webp"
    "gif" -> "image/gif"
    else -> "application/octet-stream"
}

/** A small solid-colour JPEG, for seeded pictures. */
fun jpeg(rgb: Int): ByteArray {
    val img = BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until 16) for (y in 0 until 16) img.setRGB(x, y, rgb and 0xFFFFFF)
    return ByteArrayOutputStream().also { ImageIO.write(img, "jpg", it) }.toByteArray()
}

/** Only an MP4 "ftyp" header: a stand-in for seeded video files, not playable. */
fun tinyMp4(): ByteArray = byteArrayOf(0, 0, 0, 24) + "ftypisom".toByteArray() + byteArrayOf(0, 0, 2, 0) + "isommp41".toByteArray()
