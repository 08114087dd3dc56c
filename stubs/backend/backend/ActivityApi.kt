/*
 * Keeps activities, enrollments, collections and per-user unlocked passwords in an ActiveState
 * made once as a Backend part, and installActivity registers the routes that read and change it.
 * Enrolling goes through enrollActive, which, under a lock on the state, checks the owner,
 * password, duplicates, enrollment window and capacity; the type "2" order maker builds its order
 * from the result and marks it to be carried out when the cost is zero. List routes page their
 * results through page(), and listItem always sends encryptedPassword empty.
 */
package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** An activity as its publisher saved it; activeStatus "1" to be published, "2" published, "3" taken down. */
class Active(val id: String, val userId: String, val createDate: String) {
    var typeId = ""
    var activeStatus = "1"
    var title = ""
    var subtitle = ""
    var content = ""
    var requirement = ""
    var cover = ""
    var imgOrVideo = ""
    var cost = 0.0
    var encryptedPassword = ""
    var genderRequirements = "3"
    var participantsMax = 1
    var participantsMin = 1
    var activeStartDate = ""
    var activeEndDate = ""
    var enrollStartDate = ""
    var enrollEndDate = ""
    var rangeAddress = ""
    var address = ""
    var range = 60
    var latitude = 0.0
    var longitude = 0.0
    var updateDate = createDate
    var isTopping = "0"
}

/** A user's enrollment in an activity; isClock "1" once they clocked in there. */
class Enrollment(val id: String, val activeId: String, val userId: String, val name: String, val phone: String,
                 val remarks: String, val createDate: String) {
    var enrollStatus = "1"
    var isClock = "0"
}

/** Activities, their types, enrollments, collections and the passwords users have given. */
class ActiveState {
    val actives = ConcurrentHashMap<String, Active>()
    val enrollments = CopyOnWriteArrayList<Enrollment>()
    /** Collected activity ids by user id. */
    val collections = ConcurrentHashMap<String, MutableSet<String>>()
    /** Activity ids whose password a user has given, by user id. */
    val unlocked = ConcurrentHashMap<String, MutableSet<String>>()
    /** Whether a viewer follows a user; the part that keeps follows sets it. */
    var isFollowing: (viewerId: String, userId: String) -> Boolean = { _, _ -> false }
    /** Activity types: id, code, name; id "0" is "other", whose activities carry "0|<name>". */
    val types = listOf(
        Triple("1", "run", "跑步"), Triple("2", "ride", "骑行"), Triple("3", "ball", "球类"),
        Triple("4", "outdoor", "户外"), Triple("0", "other", "其他")
    )
}

val Backend.activeState: ActiveState get() = part(ActiveState::class.java) { ActiveState() }

private fun now(format: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(format, Locale.CHINA).format(Date())

private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math.toRadians(1.0)
    val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}

private fun <T> page(call: Call, all: List<T>): Map<String, Any?> {
    val pageNo = call.int("page", 1)
    val size = call.int("size", 10)
    return linkedMapOf("count" to all.size, "list" to all.drop((pageNo - 1) * size).take(size), "pageNo" to pageNo,
        "pageSize" to size, "hasNextPage" to (pageNo * size < all.size))
}

fun ActiveState.enrolled(activeId: String): List<Enrollment> = enrollments.filter { it.activeId == activeId }

/** Whether the viewer must still give the activity's password. */
private fun ActiveState.needsPassword(active: Active, viewerId: String?): Boolean =
    active.encryptedPassword.isNotEmpty() && active.userId != viewerId &&
        unlocked[viewerId]?.contains(active.id) != true && enrolled(active.id).none { it.userId == viewerId }

private fun Backend.userInfo(userId: String): Map<String, Any?> = (users[userId] ?: User(userId, "")).let {
    linkedMapOf("cover" to it.cover, "headPortrait" to it.headPortrait, "isNewRecord" to false, "phone" to it.phone, "userName" to it.userName)
}

/** An image the app stored under the UpYun path (subStr) as a full address. */
private fun Backend.url(path: String) = if (path.startsWith("/")) "$address/upyun$path" else path

private fun Backend.remarks(active: Active) = "已报名${activeState.enrolled(active.id).size}人"

/** HotActiveListEntity's fields. */
private fun Backend.listItem(active: Active, viewerId: String?): Map<String, Any?> = linkedMapOf(
    "activeEndDate" to active.activeEndDate, "activeStartDate" to active.activeStartDate, "address" to active.address,
    "content" to active.content, "cost" to active.cost, "cover" to url(active.cover), "encryptedPassword" to "",
    "enrollEndDate" to active.enrollEndDate, "enrollStartDate" to active.enrollStartDate,
    "genderRequirements" to active.genderRequirements, "id" to active.id, "imgOrVideo" to active.imgOrVideo,
    "imgs" to active.imgOrVideo.split("|").filter { it.isNotEmpty() }.map { url(it) }, "intor" to "", "isNewRecord" to false,
    "isTopping" to active.isTopping, "is_password" to active.encryptedPassword.isNotEmpty(),
    "is_user_password" to activeState.needsPassword(active, viewerId), "latitude" to active.latitude,
    "longitude" to active.longitude, "noticeUrl" to "", "participantsMax" to active.participantsMax,
    "participantsMin" to active.participantsMin, "range" to active.range, "rangeAddress" to active.rangeAddress,
    "remarks" to remarks(active), "requirement" to active.requirement, "subtitle" to active.subtitle,
    "title" to active.title, "typeId" to active.typeId, "userInfo" to userInfo(active.userId)
)

/** The activity the call names that the signed-in user published; code 500 otherwise. */
private fun Backend.ownActive(call: Call, name: String = "id"): Active =
    activeState.actives[call.param(name)]?.takeIf { it.userId == call.user.id } ?: throw ApiError(500, "活动不存在")

/**
 * Enrolls the signed-in user in a published activity (what paying for it starts from): the
 * course part's pay/createOrder makes the order of type "2" from this.
 */
fun Backend.enrollActive(call: Call): Pair<Active, Enrollment> {
    val user = call.user
    val state = activeState
    val active = state.actives[call.param("activeId")]?.takeIf { it.activeStatus == "2" } ?: throw ApiError(500, "活动不存在")
    synchronized(state) {
        if (active.userId == user.id) throw ApiError(500, "不能报名自己的活动")
        if (state.needsPassword(active, user.id)) throw ApiError(500, "请输入活动口令")
        if (state.enrolled(active.id).any { it.userId == user.id }) throw ApiError(500, "您已报名该活动")
        val time = now("yyyy-MM-dd HH:mm")
        if (time < active.enrollStartDate || time > active.enrollEndDate) throw ApiError(500, "不在报名时间内")
        if (state.enrolled(active.id).size >= active.participantsMax) throw ApiError(500, "报名人数已满")
        val enrollment = Enrollment(nextId(), active.id, user.id, call.param("name"), call.param("phone"), call.opt("remarks") ?: "", now())
        state.enrollments.add(enrollment)
        return active to enrollment
    }
}

/**
 * Activities: types, publishing and editing, lists, detail and password, collecting, my activities and statistics.
 * Published activities are handed to search (type 3), collected ones to my collection (type 2) and
 * the enrolments' orders to the sport orders (type "2", held at the activity's time and place).
 */
fun Backend.installActivity() {
    val state = activeState
    fun row(a: Active, viewerId: String?) = searchRow(a.id, users[a.userId], "createDate" to a.createDate) + listItem(a, viewerId)

    searchable("3") { call ->
        state.actives.values.filter { it.activeStatus == "2" }.sortedByDescending { it.createDate + it.id.padStart(10, '0') }
            .map { row(it, call.userOrNull?.id) }
    }
    sport.collected["2"] = { userId -> state.collections[userId].orEmpty().mapNotNull { state.actives[it] }.map { row(it, userId) } }
    sport.mirrors["2"] = { o ->
        state.actives[o.goodsId]?.let { a ->
            SportOrder(o.id, o.userId, o.sellerId, "2", a.id, o.goodsName, o.cover, o.amount, millisOf(a.activeStartDate),
                millisOf(a.activeEndDate), a.address, a.latitude, a.longitude)
        }
    }

    orderState.orderMakers["2"] = { call ->
        val (active, enrollment) = enrollActive(call)
        Order(nextId(), "2", enrollment.userId, active.id, active.title, url(active.cover), active.userId, active.cost, enrollment.createDate)
            .apply { remarks = enrollment.remarks; if (active.cost == 0.0) status = OrderState.ORDER_TO_BE_CARRIED_OUT }
    }

    route("active/mainActiveTypeList") { _ ->
        state.types.map { (id, code, name) ->
            linkedMapOf("activeTypeCode" to code, "activeTypeName" to name, "id" to id, "isNewRecord" to false, "isRoot" to true, "isTreeLeaf" to true)
        }
    }

    route("active/saveActive") { call ->
        val user = call.user
        val body = call.json?.takeIf { it.isJsonObject }?.asJsonObject
        val field = { name: String -> call.opt(name) ?: body?.get(name)?.takeIf { it.isJsonPrimitive }?.asString?.takeIf { it.isNotEmpty() } }
        val active = field("id")?.let { id -> state.actives[id]?.takeIf { it.userId == user.id } ?: throw ApiError(500, "活动不存在") }
            ?: Active(nextId(), user.id, now()).also { state.actives[it.id] = it }
        field("typeId")?.let { active.typeId = it }
        field("activeStatus")?.let { active.activeStatus = it }
        field("title")?.let { active.title = it }
        field("subtitle")?.let { active.subtitle = it }
        field("content")?.let { active.content = it }
        field("requirement")?.let { active.requirement = it }
        field("cover")?.let { active.cover = it }
        field("imgOrVideo")?.let { active.imgOrVideo = it }
        field("cost")?.let { active.cost = it.toDoubleOrNull() ?: throw ApiError(500, "费用格式错误") }
        field("encryptedPassword").let { active.encryptedPassword = it ?: "" }
        field("genderRequirements")?.let { active.genderRequirements = it }
        field("participantsMax")?.let { active.participantsMax = it.toInt() }
        field("participantsMin")?.let { active.participantsMin = it.toInt() }
        field("activeStartDate")?.let { active.activeStartDate = it }
        field("activeEndDate")?.let { active.activeEndDate = it }
        field("enrollStartDate")?.let { active.enrollStartDate = it }
        field("enrollEndDate")?.let { active.enrollEndDate = it }
        field("rangeAddress")?.let { active.rangeAddress = it }
        field("address")?.let { active.address = it }
        field("range")?.let { active.range = it.toInt() }
        field("latitude")?.let { active.latitude = it.toDouble() }
        field("longitude")?.let { active.longitude = it.toDouble() }
        active.updateDate = now()
        active.id
    }

    route("active/popularActiveList") { call ->
        val viewer = call.userOrNull?.id
        page(call, state.actives.values.filter { it.activeStatus == "2" }
            .sortedWith(compareByDescending<Active> { state.enrolled(it.id).size }.thenByDescending { it.createDate + it.id.padStart(10, '0') })
            .map { listItem(it, viewer) })
    }

    route("active/screenActiveList") { call ->
        val viewer = call.userOrNull?.id
        val typeId = call.opt("typeCode")?.takeIf { it.isNotEmpty() }?.let { code -> state.types.find { it.second == code }?.first ?: "-" }
        val keyword = call.opt("keyword") ?: ""
        val km = call.opt("distance")?.toIntOrNull()
        val lat = call.opt("latitude")?.toDoubleOrNull() ?: 0.0
        val lng = call.opt("longitude")?.toDoubleOrNull() ?: 0.0
        page(call, state.actives.values.filter { a ->
            a.activeStatus == "2" && (typeId == null || a.typeId.substringBefore("|") == typeId) && a.title.contains(keyword) &&
                when (call.opt("costType")) {
                    "1" -> a.cost == 0.0
                    "2" -> a.cost > 0.0
                    "3" -> a.encryptedPassword.isNotEmpty()
                    else -> true
                } && (km == null || distanceKm(lat, lng, a.latitude, a.longitude) <= km)
        }.sortedByDescending { it.createDate + it.id.padStart(10, '0') }.map { listItem(it, viewer) })
    }

    route("active/password") { call ->
        val user = call.user
        val active = state.actives[call.param("id")] ?: throw ApiError(500, "活动不存在")
        if (active.encryptedPassword != call.param("password")) throw ApiError(500, "活动口令错误")
        state.unlocked.getOrPut(user.id) { ConcurrentHashMap.newKeySet() }.add(active.id)
        "口令正确"
    }

    route("active/activeDetails") { call ->
        val viewer = call.user
        val active = state.actives[call.param("id")]?.takeIf { it.activeStatus == "2" || it.userId == viewer.id }
            ?: throw ApiError(500, "活动不存在")
        if (state.needsPassword(active, viewer.id)) {
            if (call.opt("password") != active.encryptedPassword) throw ApiError(500, "活动口令错误")
            state.unlocked.getOrPut(viewer.id) { ConcurrentHashMap.newKeySet() }.add(active.id)
        }
        val oneself = active.userId == viewer.id
        listItem(active, viewer.id) + linkedMapOf(
            "activeStatus" to active.activeStatus, "createDate" to active.createDate,
            "encryptedPassword" to if (oneself) active.encryptedPassword else "",
            "enrollNumber" to state.enrolled(active.id).size, "status" to "0", "updateDate" to active.updateDate,
            "userId" to active.userId, "intor" to (users[active.userId]?.intro ?: ""),
            "is_collection" to (state.collections[viewer.id]?.contains(active.id) == true),
            "is_follow" to state.isFollowing(viewer.id, active.userId), "is_oneself" to oneself,
            "is_enroll" to state.enrolled(active.id).any { it.userId == viewer.id }
        )
    }

    route("active/activeCollectionOrCancel") { call ->
        val user = call.user
        val active = state.actives[call.param("activeId")] ?: throw ApiError(500, "活动不存在")
        val collected = state.collections.getOrPut(user.id) { ConcurrentHashMap.newKeySet() }
        when (call.param("type")) {
            "1" -> collected.add(active.id)
            "2" -> collected.remove(active.id)
            else -> throw ApiError(500, "操作类型错误")
        }
        null
    }

    route("active/myActiveList") { call ->
        val user = call.user
        val status = call.param("activeStatus")
        page(call, state.actives.values.filter { it.userId == user.id && it.activeStatus == status }
            .sortedByDescending { it.updateDate + it.id.padStart(10, '0') }.map {
                linkedMapOf("activeEndDate" to it.activeEndDate, "activeStartDate" to it.activeStartDate, "cost" to it.cost,
                    "cover" to url(it.cover), "id" to it.id, "isNewRecord" to false, "remarks" to remarks(it), "title" to it.title,
                    "is_authentication" to (user.isAuthentication == "0"))
            })
    }

    route("active/lowerMyActive") { call ->
        val active = ownActive(call)
        if (active.activeStatus != "2") throw ApiError(500, "活动未发布")
        active.activeStatus = "3"
        active.updateDate = now()
        null
    }

    route("active/deleteMyActive") { call ->
        val active = ownActive(call)
        state.actives.remove(active.id)
        state.enrollments.removeIf { it.activeId == active.id }
        null
    }

    route("active/statisticsNumber") { call ->
        val active = ownActive(call)
        linkedMapOf("entereNumber" to state.enrolled(active.id).size, "maxNumber" to active.participantsMax, "minNumber" to active.participantsMin)
    }

    route("active/statisticsList") { call ->
        val active = ownActive(call, "activeId")
        page(call, state.enrolled(active.id).filter {
            when (call.opt("activeStatus")) {
                "2" -> it.isClock == "1"
                "3" -> it.isClock != "1"
                else -> true
            }
        }.map {
            linkedMapOf("activeId" to it.activeId, "createDate" to it.createDate, "enrollStatus" to it.enrollStatus, "id" to it.id,
                "isClock" to it.isClock, "isNewRecord" to false, "name" to it.name, "phone" to it.phone, "remarks" to it.remarks,
                "userId" to it.userId, "userInfo" to userInfo(it.userId))
        })
    }

    route("active/exportStatisticsList") { call ->
        val active = ownActive(call, "activeId")
        val rows = listOf("姓名,电话,备注,报名时间,是否打卡") + state.enrolled(active.id).map {
            listOf(it.name, it.phone, it.remarks, it.createDate, if (it.isClock == "1") "是" else "否").joinToString(",")
        }
        val path = "/export/active_${active.id}_${System.currentTimeMillis()}.csv"
        files[path] = rows.joinToString("\n").toByteArray()
        linkedMapOf("content" to "共${rows.size - 1}人报名", "link" to "$address/upyun$path", "title" to "${active.title}报名统计")
    }
}
