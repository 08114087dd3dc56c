package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class Certificate(val id: String, val userId: String, val name: String, val intro: String, val imgs: List<String>)

class UserReport(val id: String, val userId: String, val reportedId: String, val content: String)

class Feedback(val id: String, val userId: String, val describe: String, val phone: String, val imgs: List<String>)

class RealNameCheck(val certifyId: String, val certName: String, val certNo: String)

/** A user's message and privacy settings ("0" on, "1" off, as MessageSettingActivity reads them). */
class MsgSettings(val id: String) {
    var isNotification = "0"
    var isPush = "0"
    var isRemind = "0"
}

/** The state of the mine part: blacklists, reports, certificates, real-name checks, settings, feedback, help, album removals, seen post messages. */
class MineState {
    /** Blocked user ids, by the user who blocked them, oldest first. */
    val blacklists = HashMap<String, MutableList<String>>()
    val reports = ArrayList<UserReport>()
    val certificates = ArrayList<Certificate>()
    val realNames = HashMap<String, RealNameCheck>()
    val settings = HashMap<String, MsgSettings>()
    val feedbacks = ArrayList<Feedback>()
    /** The help problems (id, title, page path on this server). */
    val problems = listOf(
        Triple("1", "如何发布动态", "/help/1.html"), Triple("2", "如何预约课程", "/help/2.html"), Triple("3", "如何提现", "/help/3.html")
    )

    /** Album photos ("postId_index") their owners removed. */
    val removedPhotos: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /** Ids of the post messages each user has seen. */
    val seenMessages = ConcurrentHashMap<String, MutableSet<String>>()

    fun blocked(userId: String, otherId: String): Boolean = blacklists[userId]?.contains(otherId) == true
}

val Backend.mine: MineState get() = part(MineState::class.java) { MineState() }

/**
 * A user's profile as UserInfoEntity, seen by viewerId. The app reads isBlacklist "0" as blocked
 * by the viewer and "1" as not (HomePageActivity, UserInfoAddItem).
 */
fun Backend.mineUserInfo(user: User, viewerId: String): Map<String, Any?> = user.info().apply {
    this["isBlacklist"] = if (synchronized(mine) { mine.blocked(viewerId, user.id) }) "0" else "1"
    synchronized(home) {
        this["is_follow"] = home.follows(viewerId, user.id)
        this["followNumber"] = home.follows[user.id]?.size ?: 0
        this["fansNumber"] = home.follows.values.count { user.id in it }
        this["dynamicNumber"] = home.posts.count { it.userId == user.id && it.type == "1" }
        this["fabulousNumber"] = home.posts.filter { it.userId == user.id }.sumOf { it.likes.size }
    }
}

/** The short user block of list rows (UserInfo). */
fun Backend.mineUser(userId: String): Map<String, Any?> {
    val user = users[userId]
    return linkedMapOf("cover" to (user?.cover ?: ""), "headPortrait" to (user?.headPortrait ?: ""), "isNewRecord" to false,
        "userName" to (user?.userName ?: ""))
}

/** One page of a list in BaseListResponse's shape, from the page and size the app sends. */
fun <T> minePage(call: Call, all: List<T>, json: (T) -> Any?): Map<String, Any?> {
    val page = call.int("page", 1)
    val size = call.int("size", 10)
    return linkedMapOf("count" to all.size, "list" to all.drop((page - 1) * size).take(size).map(json), "pageNo" to page,
        "pageSize" to size, "hasNextPage" to (page * size < all.size))
}

private fun mineNow(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

/** True for an 18-character ID number whose last character is its check digit (GB 11643). */
private fun validIdNumber(no: String): Boolean {
    if (!Regex("\\d{17}[\\dXx]").matches(no)) return false
    val weights = intArrayOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
    val sum = (0 until 17).sumOf { (no[it] - '0') * weights[it] }
    return "10X98765432"[sum % 11] == no[17].uppercaseChar()
}

/** Mine: profiles, blacklist, reports, certificates, real name, settings, account security, help and feedback. */
fun Backend.installMine() {
    route("user/otherUserInfo") { call ->
        val viewer = call.user
        val user = users[call.param("userId")] ?: throw ApiError(500, "用户不存在")
        mineUserInfo(user, viewer.id)
    }
    route("user/updateUserInfo") { call ->
        val user = call.user
        call.opt("userName")?.let { user.userName = it }
        call.opt("gender")?.let { user.gender = it }
        call.opt("birthday")?.let { user.birthday = it }
        call.opt("headPortrait")?.let { user.headPortrait = it }
        call.opt("intro")?.let { user.intro = it }
        call.opt("weight")?.let { user.title = it }
        call.opt("cover")?.let { user.cover = it }
        null
    }
    route("user/userReport") { call ->
        val user = call.user
        val other = users[call.param("id")] ?: throw ApiError(500, "用户不存在")
        synchronized(mine) { mine.reports.add(UserReport(nextId(), user.id, other.id, call.param("content"))) }
        null
    }

    route("set/blackList") { call ->
        val user = call.user
        val name = call.opt("userName") ?: ""
        synchronized(mine) {
            val blocked = (mine.blacklists[user.id] ?: emptyList<String>()).filter { users[it]?.userName?.contains(name) == true }
            minePage(call, blocked.reversed()) { linkedMapOf("blacklistId" to it, "userInfo" to mineUser(it)) }
        }
    }
    route("set/addBlack") { call ->
        val user = call.user
        val other = users[call.param("userId")] ?: throw ApiError(500, "用户不存在")
        if (other.id == user.id) throw ApiError(500, "不能拉黑自己")
        synchronized(mine) {
            val list = mine.blacklists.getOrPut(user.id) { ArrayList() }
            if (other.id !in list) list.add(other.id)
        }
        null
    }
    route("set/deleteBlack") { call ->
        val user = call.user
        val otherId = call.param("userId")
        synchronized(mine) { if (mine.blacklists[user.id]?.remove(otherId) != true) throw ApiError(500, "不在黑名单中") }
        null
    }

    fun certificateJson(c: Certificate, viewerId: String) = linkedMapOf(
        "id" to c.id, "name" to c.name, "intro" to c.intro, "cover" to c.imgs.firstOrNull().orEmpty(),
        "imgList" to c.imgs, "is_personal" to (c.userId == viewerId)
    )
    route("certificate/saveCertificate") { call ->
        val user = call.user
        val imgs = call.param("imgs").split("|").filter { it.isNotEmpty() }
        synchronized(mine) { mine.certificates.add(Certificate(nextId(), user.id, call.param("name"), call.param("intro"), imgs)) }
        null
    }
    route("certificate/certificateList") { call ->
        val user = call.user
        synchronized(mine) { minePage(call, mine.certificates.filter { it.userId == user.id }.reversed()) { certificateJson(it, user.id) } }
    }
    route("user/homeCertificateList") { call ->
        val viewer = call.user
        val userId = call.param("userId")
        synchronized(mine) { minePage(call, mine.certificates.filter { it.userId == userId }.reversed()) { certificateJson(it, viewer.id) } }
    }
    route("certificate/certificateDetails") { call ->
        val viewer = call.user
        synchronized(mine) {
            val c = mine.certificates.find { it.id == call.param("id") } ?: throw ApiError(500, "证书不存在")
            certificateJson(c, viewer.id)
        }
    }
    route("certificate/deleteCertificate") { call ->
        val user = call.user
        synchronized(mine) {
            val c = mine.certificates.find { it.id == call.param("id") } ?: throw ApiError(500, "证书不存在")
            if (c.userId != user.id) throw ApiError(500, "只能删除自己的证书")
            mine.certificates.remove(c)
        }
        null
    }

    route("user/initInitialize") { call ->
        val user = call.user
        val check = RealNameCheck(nextId(), call.param("certName"), call.param("certNo"))
        synchronized(mine) { mine.realNames[user.id] = check }
        "$address/certify?certifyId=${check.certifyId}"
    }
    route("user/queryInitialize") { call ->
        val user = call.user
        val check = synchronized(mine) { mine.realNames[user.id] } ?: throw ApiError(500, "未发起实名认证")
        val passed = validIdNumber(check.certNo)
        if (passed) user.isAuthentication = "0"
        linkedMapOf("httpBody" to "", "code" to "10000", "msg" to "Success", "passed" to if (passed) "T" else "F",
            "materialInfo" to if (passed) check.certName else "")
    }

    route("set/passwordVerification") { call ->
        val user = call.user
        if (user.phone != call.param("phone") || user.password.isEmpty() || user.password != call.param("password")) {
            throw ApiError(500, "密码错误")
        }
        null
    }
    route("set/updatePassword") { call ->
        val user = call.user
        if (user.password != call.param("oldPassword")) throw ApiError(500, "原密码错误")
        user.password = call.param("newPassword")
        null
    }
    route("set/setPassword") { call ->
        call.user.password = call.param("newPassword")
        null
    }
    route("set/bindPhone") { call ->
        val user = call.user
        checkSms(call)
        val phone = call.param("phone")
        if (users.values.any { it.phone == phone && it.id != user.id }) throw ApiError(500, "该手机号已被绑定")
        user.phone = phone
        null
    }
    route("set/messagePrivacySet") { call ->
        val user = call.user
        synchronized(mine) {
            val s = mine.settings.getOrPut(user.id) { MsgSettings(nextId()) }
            linkedMapOf("dynamicRange" to "", "id" to s.id, "isMail" to "0", "isNewRecord" to false,
                "isNotification" to s.isNotification, "isPush" to s.isPush, "isRecommend" to "0", "isRemind" to s.isRemind,
                "userId" to user.id)
        }
    }
    route("set/setMessagePrivacy") { call ->
        val user = call.user
        synchronized(mine) {
            val s = mine.settings.getOrPut(user.id) { MsgSettings(nextId()) }
            call.opt("isNotification")?.let { s.isNotification = it }
            call.opt("isPush")?.let { s.isPush = it }
            call.opt("isRemind")?.let { s.isRemind = it }
        }
        null
    }

    mine.problems.forEach { (_, title, path) ->
        pages[path] = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1></body></html>"
    }
    route("feedback/problemList") { call ->
        call.user
        mine.problems.map { (id, title, path) -> linkedMapOf("id" to id, "title" to title, "url" to address + path) }
    }
    route("feedback/saveFeedback") { call ->
        val user = call.user
        val imgs = call.opt("imgs")?.split("|")?.filter { it.isNotEmpty() } ?: emptyList()
        synchronized(mine) { mine.feedbacks.add(Feedback(nextId(), user.id, call.param("describe"), call.param("phone"), imgs)) }
        null
    }

    fun postsOf(userId: String, viewerId: String, type: String): List<Post> =
        home.posts.filter { it.userId == userId && it.type == type && home.visibleTo(it, viewerId) }.reversed()
    fun firstPicture(p: Post): String = p.cover.ifEmpty { p.imgs.firstOrNull() ?: p.video }

    route("user/myFollowList") { call ->
        val user = call.user
        val name = call.opt("content") ?: ""
        synchronized(home) {
            val following = home.follows[user.id] ?: emptySet<String>()
            val fans = home.follows.filterValues { user.id in it }.keys
            val ids = when (call.param("type")) {
                "1" -> following.toList()
                "2" -> following.filter { it in fans }
                else -> fans.toList()
            }.filter { users[it]?.userName?.contains(name) == true }
            minePage(call, ids) { id ->
                val other = users[id]!!
                linkedMapOf("cover" to other.cover, "headPortrait" to other.headPortrait, "id" to id,
                    "type" to if (id in following && id in fans) "2" else if (id in following) "1" else "3",
                    "isNewRecord" to false, "is_follow" to (id in following), "userName" to other.userName)
            }
        }
    }

    route("user/myDynamic") { call ->
        val user = call.user
        synchronized(home) {
            minePage(call, postsOf(user.id, user.id, "1")) { p ->
                linkedMapOf("content" to p.content, "cover" to p.cover, "createDate" to p.createDate, "id" to p.id,
                    "imgVideo" to (p.imgs.firstOrNull() ?: ""), "isNewRecord" to false, "jurisdiction" to p.jurisdiction,
                    "type" to p.type, "date" to p.createDate.substringBefore(' '), "video" to p.video)
            }
        }
    }
    fun ownPost(call: Call): Post {
        val user = call.user
        val post = home.posts.find { it.id == call.param("dynamicId") } ?: throw ApiError(500, "动态不存在")
        if (post.userId != user.id) throw ApiError(500, "只能修改自己的动态")
        return post
    }
    route("user/deleteDynamic") { call ->
        synchronized(home) {
            val post = ownPost(call)
            home.posts.remove(post)
            home.comments.removeAll { it.postId == post.id }
        }
        null
    }
    route("user/setPrivateOpen") { call ->
        synchronized(home) {
            val post = ownPost(call)
            post.jurisdiction = if (post.jurisdiction == "1") "3" else "1"
        }
        null
    }
    route("user/homeDynamicList") { call ->
        val viewer = call.user
        synchronized(home) { minePage(call, postsOf(call.param("userId"), viewer.id, "1")) { postJson(it, viewer.id) } }
    }

    route("video/dynamicDetails") { call ->
        val user = call.user
        val post = Post(nextId(), user.id, call.param("title"), "2", mineNow())
        post.video = call.param("imgVideo")
        post.cover = call.opt("cover") ?: ""
        post.videoType = call.opt("videoType") ?: "1"
        post.isReprint = call.opt("isReprint") ?: "1"
        post.source = call.opt("source") ?: ""
        post.latitude = call.opt("latitude")?.toDoubleOrNull() ?: 0.0
        post.longitude = call.opt("longitude")?.toDoubleOrNull() ?: 0.0
        synchronized(home) { home.posts.add(post) }
        null
    }
    fun videoJson(p: Post): MutableMap<String, Any?> = linkedMapOf(
        "collectionNumber" to p.collections.size, "content" to p.content, "cover" to p.cover, "createDate" to p.createDate,
        "fabulousNumber" to p.likes.size, "id" to p.id, "imgVideo" to firstPicture(p), "isNewRecord" to false,
        "replyNumber" to home.comments.count { it.postId == p.id }, "userId" to p.userId, "userInfo" to mineUser(p.userId)
    )
    route("video/myVideoList") { call ->
        val user = call.user
        synchronized(home) {
            minePage(call, postsOf(user.id, user.id, "2")) {
                videoJson(it).apply { putAll(mapOf("isReprint" to it.isReprint, "videoType" to it.videoType, "title" to it.content)) }
            }
        }
    }
    route("user/homeVideoList") { call ->
        val viewer = call.user
        synchronized(home) { minePage(call, postsOf(call.param("userId"), viewer.id, "2")) { videoJson(it).apply { put("type", it.type) } } }
    }

    route("user/homeAlbumList") { call ->
        val viewer = call.user
        val userId = call.param("userId")
        synchronized(home) {
            val photos = postsOf(userId, viewer.id, "1").filter { it.isAlbum == "1" }.flatMap { p ->
                p.imgs.mapIndexed { i, url -> linkedMapOf("createDate" to p.createDate, "id" to "${p.id}_$i", "isNewRecord" to false, "url" to url, "userId" to userId) }
            }.filter { it["id"] !in mine.removedPhotos }
            minePage(call, photos) { it }
        }
    }
    route("user/deleteAlbum") { call ->
        val user = call.user
        val id = call.param("albumId")
        synchronized(home) {
            val post = home.posts.find { it.id == id.substringBefore('_') } ?: throw ApiError(500, "照片不存在")
            if (post.userId != user.id) throw ApiError(500, "只能删除自己的照片")
        }
        synchronized(mine) { mine.removedPhotos.add(id) }
        null
    }

    fun messages(userId: String): List<MutableMap<String, Any?>> = synchronized(home) {
        val own = home.posts.filter { it.userId == userId }.associateBy { it.id }
        fun msg(id: String, post: Post, senderId: String, type: String, content: String, date: String) = linkedMapOf<String, Any?>(
            "content" to content, "createDate" to date, "id" to id, "imgVideo" to firstPicture(post), "isNew" to "0",
            "isNewRecord" to false, "respondentsName" to "", "senderId" to senderId, "thumbnail" to firstPicture(post),
            "type" to type, "userId" to userId, "userInfo" to mineUser(senderId))
        home.comments.filter { it.userId != userId && it.postId in own }.reversed()
            .map { msg("c${it.id}", own[it.postId]!!, it.userId, "1", it.content, it.createDate) } +
            own.values.reversed().flatMap { p -> p.likes.filter { it != userId }.map { msg("l${p.id}_$it", p, it, "2", "", "") } }
    }
    route("user/trueFalseNewMessage") { call ->
        val user = call.user
        val seen = mine.seenMessages[user.id] ?: emptySet<String>()
        messages(user.id).count { it["id"] !in seen }
    }
    route("user/messageList") { call ->
        val user = call.user
        val seen = mine.seenMessages.getOrPut(user.id) { ConcurrentHashMap.newKeySet() }
        val all = messages(user.id).onEach { if (it["id"] !in seen) it["isNew"] = "1" }
        val list = when (call.param("type")) {
            "1" -> all.filter { it["isNew"] == "1" }.also { new -> new.forEach { seen.add(it["id"] as String) } }
            "2" -> all.filter { it["type"] == "1" }
            else -> all.filter { it["type"] == "2" }
        }
        minePage(call, list) { it }
    }

    route("user/homeCourseList") { call ->
        call.user
        val userId = call.param("userId")
        val courses = courseState.courses.values.filter { it.userId == userId && it.courseStatus == 2 }.sortedByDescending { it.releaseDate }
        minePage(call, courses) { c ->
            val lessons = orderState.orders.values
                .filter { it.type == "1" && it.goodsId == c.id && it.status != OrderState.ORDER_TO_PAY }.sumOf { it.hourNumber }
            linkedMapOf("id" to c.id, "isNewRecord" to false, "cover" to c.cover, "title" to c.title, "subtitle" to c.subtitle,
                "remarks" to c.subtitle, "cost" to c.cost, "count" to lessons, "isTopping" to c.isTopping,
                "periodDuration" to c.periodDuration, "imgs" to c.imgOrVideo.split("|").filter { it.isNotEmpty() },
                "courseDateList" to emptyList<Any>(), "courseFieldList" to emptyList<Any>(), "userInfo" to mineUser(c.userId))
        }
    }
}
