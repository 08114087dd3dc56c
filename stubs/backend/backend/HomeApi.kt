/*
 * Keeps feed posts, their comments, likes, collections and reports, and who follows whom, in lists
 * that the HomeState part holds in memory, and serves the app's dynamic routes and user/followUser
 * from them. Each of these routes and lookups locks home while it reads or changes that state.
 * installHome also hands post rows to search under type 1 and collected posts to sport under types
 * 3 and 4.
 */
package backend

import java.text.SimpleDateFormat
import java.util.Date

/**
 * A post (动态): type "1" a post with text and pictures or a short video, other types long videos.
 * jurisdiction "1" public, "3" only the author sees it.
 */
class Post(val id: String, val userId: String, var content: String, val type: String, val createDate: String) {
    var imgs: List<String> = emptyList()
    var video = ""
    var cover = ""
    var videoType = "1"
    var isReprint = "0"
    var source = ""
    var address = ""
    var latitude = 0.0
    var longitude = 0.0
    var jurisdiction = "1"
    var isAlbum = "1"
    /** Ids of the reminded users. */
    var reminder: List<String> = emptyList()
    val likes = LinkedHashSet<String>()
    val collections = LinkedHashSet<String>()
    /** What the post shows, as the app's imgOrVideo: "1" pictures, "2" a video, "3" text only. */
    val imgOrVideo get() = if (imgs.isNotEmpty()) "1" else if (video.isNotEmpty()) "2" else "3"
}

/**
 * A comment on a post; parentId is "0" for a comment, else the comment it answers (threadId is
 * then the top comment of the thread, respondentId the author answered to, "" for the top one).
 */
class PostComment(
    val id: String, val postId: String, val userId: String, val content: String, val parentId: String,
    val threadId: String, val respondentId: String, val createDate: String
)

class PostReport(val id: String, val postId: String, val userId: String, val content: String)

/** The state of the feed part: posts, comments, reports, and who follows whom. */
class HomeState {
    val posts = ArrayList<Post>()
    val comments = ArrayList<PostComment>()
    val reports = ArrayList<PostReport>()
    /** Followed user ids, by follower id. */
    val follows = HashMap<String, MutableSet<String>>()

    fun follows(userId: String, otherId: String): Boolean = follows[userId]?.contains(otherId) == true

    fun visibleTo(post: Post, userId: String): Boolean = post.jurisdiction != "3" || post.userId == userId
}

val Backend.home: HomeState get() = part(HomeState::class.java) { HomeState() }

private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

/** The short user block that posts and comments carry. */
fun Backend.postUser(userId: String): Map<String, Any?> {
    val user = users[userId]
    return linkedMapOf("isNewRecord" to false, "userName" to (user?.userName ?: ""), "headPortrait" to (user?.headPortrait ?: ""))
}

/** A post as DynamicEntity, seen by viewerId. */
fun Backend.postJson(post: Post, viewerId: String): Map<String, Any?> = linkedMapOf(
    "isNewRecord" to false, "id" to post.id, "createDate" to post.createDate, "userId" to post.userId,
    "content" to post.content, "cover" to post.cover, "video" to post.video,
    "collectionNumber" to post.collections.size, "fabulousNumber" to post.likes.size,
    "replyNumber" to home.comments.count { it.postId == post.id }, "type" to post.type,
    "videoType" to post.videoType, "isReprint" to post.isReprint, "source" to post.source, "imgs" to post.imgs,
    "imgOrVideo" to post.imgOrVideo,
    "address" to post.address, "userInfo" to postUser(post.userId),
    "userInfoList" to post.reminder.map { postUser(it) }, "is_follow" to home.follows(viewerId, post.userId),
    "is_personal" to (post.userId == viewerId), "is_collection" to post.collections.contains(viewerId),
    "is_fabulous" to post.likes.contains(viewerId)
)

/** One page of a list in BaseListResponse's shape, from the page and size the app sends. */
private fun <T> page(call: Call, all: List<T>, json: (T) -> Any?): Map<String, Any?> {
    val page = call.int("page", 1)
    val size = call.int("size", 10)
    return linkedMapOf(
        "count" to all.size, "list" to all.drop((page - 1) * size).take(size).map(json), "pageNo" to page,
        "pageSize" to size, "hasNextPage" to (page * size < all.size)
    )
}

/**
 * The feed: follow, hot and nearby lists, posting, a post's detail and comments, likes, collections, reports, following users.
 * Posts are handed to search (type 1, those the feed shows the caller) and collected ones to my collection (3 long videos, 4 posts).
 */
fun Backend.installHome() {
    fun post(call: Call): Post = home.posts.find { it.id == call.param("dynamicId") } ?: throw ApiError(500, "动态不存在")
    fun row(p: Post) = searchRow(p.id, users[p.userId], "createDate" to p.createDate, "content" to p.content, "type" to p.type,
        "cover" to p.cover, "video" to p.video, "imgs" to p.imgs, "imgOrVideo" to p.imgOrVideo)

    searchable("1") { call -> synchronized(home) { home.posts.filter { home.visibleTo(it, call.userOrNull?.id ?: "") }.reversed().map(::row) } }
    sport.collected["3"] = { userId -> synchronized(home) { home.posts.filter { it.type != "1" && userId in it.collections }.reversed().map(::row) } }
    sport.collected["4"] = { userId -> synchronized(home) { home.posts.filter { it.type == "1" && userId in it.collections }.reversed().map(::row) } }

    route("dynamic/followDynamicList") { call ->
        val user = call.user
        synchronized(home) {
            page(call, home.posts.filter { home.follows(user.id, it.userId) && home.visibleTo(it, user.id) }.reversed()) { postJson(it, user.id) }
        }
    }
    route("dynamic/hotDynamicList") { call ->
        val user = call.user
        synchronized(home) {
            val hot = home.posts.filter { home.visibleTo(it, user.id) }.reversed().sortedByDescending { p ->
                p.likes.size + p.collections.size + home.comments.count { it.postId == p.id }
            }
            page(call, hot) { postJson(it, user.id) }
        }
    }
    route("dynamic/nearbyDynamicList") { call ->
        val user = call.user
        val lat = call.opt("latitude")?.toDoubleOrNull() ?: 0.0
        val lng = call.opt("longitude")?.toDoubleOrNull() ?: 0.0
        synchronized(home) {
            // Nearest first; posts without a place come last, newest first among equals.
            val near = home.posts.filter { home.visibleTo(it, user.id) }.reversed().sortedBy { p ->
                if (p.latitude == 0.0 && p.longitude == 0.0) Double.MAX_VALUE
                else (p.latitude - lat) * (p.latitude - lat) + (p.longitude - lng) * (p.longitude - lng)
            }
            page(call, near) { postJson(it, user.id) }
        }
    }
    route("dynamic/releaseDynamic") { call ->
        val user = call.user
        synchronized(home) {
            val post = Post(nextId(), user.id, call.opt("content") ?: "", "1", now())
            post.imgs = call.opt("imgVideo")?.split("|")?.filter { it.isNotEmpty() } ?: emptyList()
            post.video = call.opt("video") ?: ""
            post.address = call.opt("address") ?: ""
            post.latitude = call.opt("latitude")?.toDoubleOrNull() ?: 0.0
            post.longitude = call.opt("longitude")?.toDoubleOrNull() ?: 0.0
            post.jurisdiction = call.opt("jurisdiction") ?: "1"
            post.isAlbum = call.opt("isAlbum") ?: "1"
            post.reminder = call.opt("reminder")?.split("|", ",")?.filter { users.containsKey(it) } ?: emptyList()
            home.posts.add(post)
        }
        null
    }
    route("dynamic/dynamicDetails") { call ->
        val user = call.user
        synchronized(home) {
            val post = post(call)
            if (!home.visibleTo(post, user.id)) throw ApiError(500, "动态不存在")
            postJson(post, user.id)
        }
    }
    route("dynamic/dynamicComment") { call ->
        val user = call.user
        synchronized(home) {
            val post = post(call)
            val top = home.comments.filter { it.postId == post.id && it.parentId == "0" }.reversed()
            page(call, top) { c ->
                val replies = home.comments.filter { it.threadId == c.id && it.parentId != "0" }
                linkedMapOf(
                    "isNewRecord" to false, "id" to c.id, "createDate" to c.createDate, "replyId" to c.userId,
                    "content" to c.content, "is_personal" to (c.userId == user.id), "userInfo" to postUser(c.userId),
                    "replyNumber" to replies.size, "dynamicReplyList" to replies.map { r ->
                        linkedMapOf(
                            "isNewRecord" to false, "id" to r.id, "createDate" to r.createDate, "userId" to r.respondentId,
                            "replyId" to r.userId, "content" to r.content, "is_personal" to (r.userId == user.id),
                            "userInfo" to postUser(r.userId),
                            "respondentsName" to if (r.respondentId.isEmpty()) "" else users[r.respondentId]?.userName ?: ""
                        )
                    }
                )
            }
        }
    }
    route("dynamic/addDynamicComment") { call ->
        val user = call.user
        val content = call.param("content")
        synchronized(home) {
            val post = post(call)
            val parentId = call.opt("parentId")?.takeIf { it.isNotEmpty() } ?: "0"
            val comment = if (parentId == "0") {
                PostComment(nextId(), post.id, user.id, content, "0", "", "", now())
            } else {
                val parent = home.comments.find { it.id == parentId && it.postId == post.id } ?: throw ApiError(500, "评论不存在")
                val threadId = if (parent.parentId == "0") parent.id else parent.threadId
                val respondent = if (parent.parentId == "0") "" else parent.userId
                PostComment(nextId(), post.id, user.id, content, parent.id, threadId, respondent, now())
            }
            home.comments.add(comment)
        }
        null
    }
    route("dynamic/deleteComment") { call ->
        val user = call.user
        synchronized(home) {
            val comment = home.comments.find { it.id == call.param("commentId") } ?: throw ApiError(500, "评论不存在")
            if (comment.userId != user.id) throw ApiError(500, "只能删除自己的评论")
            home.comments.removeAll { it.id == comment.id || it.threadId == comment.id }
        }
        null
    }
    route("dynamic/fabulousDynamic") { call ->
        val user = call.user
        synchronized(home) {
            val post = post(call)
            if (call.param("isFabulous") == "1") post.likes.add(user.id) else post.likes.remove(user.id)
        }
        null
    }
    route("dynamic/collectionDynamic") { call ->
        val user = call.user
        synchronized(home) {
            val post = post(call)
            if (!post.collections.remove(user.id)) post.collections.add(user.id)
        }
        null
    }
    route("dynamic/dynamicReport") { call ->
        val user = call.user
        synchronized(home) {
            val post = post(call)
            home.reports.add(PostReport(nextId(), post.id, user.id, call.param("content")))
        }
        null
    }
    route("user/followUser") { call ->
        val user = call.user
        val other = users[call.param("userId")] ?: throw ApiError(500, "用户不存在")
        if (other.id == user.id) throw ApiError(500, "不能关注自己")
        synchronized(home) {
            val followed = home.follows.getOrPut(user.id) { HashSet() }
            if (call.param("type") == "1") followed.add(other.id) else followed.remove(other.id)
        }
        null
    }
}
