package backend

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

/** A place where a course is held (CourseAddressRequireEntity). */
class CourseField(val id: String, val latitude: Double, val longitude: Double, val fieldName: String, val address: String, val demand: String)

/** A course as its coach saved it; courseStatus 1 draft, 2 published, 3 taken off the shelf. */
class Course(val id: String, val userId: String) {
    var typeId = ""
    var cover = ""
    var title = ""
    var subtitle = ""
    var content = ""
    var requirement = ""
    var imgOrVideo = ""
    var cost = 0.0
    var carryNumber = 0
    var genderRequirements = "3"
    var range = 0
    var periodDuration = 0L
    var blacklist = ""
    var freeDateId = ""
    var courseStatus = 1
    var isTopping = "0"
    var releaseDate = ""
    var fields: List<CourseField> = emptyList()
}

/** A coach's free time: type "1" one day (dayDate), "0" weekly on repeatWeek ("1|3|0", 0 or 7 Sunday). */
class FreeTime(val id: String, val userId: String, val type: String, val startDate: String, val endDate: String,
               val dayDate: String?, val repeatWeek: String?, val createDate: String)

/** A comment on a course (type 1 evaluation, 2 question); a reply has the comment's id as parentId. */
class CourseComment(val id: String, val courseId: String, val userId: String, val parentId: String, val replyId: String,
                    val content: String, val type: String, val createDate: String, val imgUrls: List<String> = emptyList())

/** Courses, their free times, comments and collections. */
class CourseState {
    val courses = ConcurrentHashMap<String, Course>()
    val freeTimes = ConcurrentHashMap<String, FreeTime>()
    val comments = CopyOnWriteArrayList<CourseComment>()
    /** Collected course ids by user id. */
    val collections = ConcurrentHashMap<String, MutableSet<String>>()
    /** Whether a viewer follows a user; the part that keeps follows sets it. */
    var isFollowing: (viewerId: String, userId: String) -> Boolean = { _, _ -> false }
    /** Course types: id, code, name; id "0" is "other", whose courses carry "0|<name>". */
    val types = listOf(
        Triple("1", "fitness", "健身"), Triple("2", "yoga", "瑜伽"), Triple("3", "swim", "游泳"),
        Triple("4", "ball", "球类"), Triple("5", "dance", "舞蹈"), Triple("0", "other", "其他")
    )
}

/** An order for a course (type "1") or another goods type; amount in yuan. */
class Order(val id: String, val type: String, val userId: String, val goodsId: String, val goodsName: String,
            val cover: String, val sellerId: String, val amount: Double, val createDate: String) {
    var status = OrderState.ORDER_TO_PAY
    var payType = ""
    var payDate = ""
    var fieldId = ""
    var hourNumber = 1
    var makeUpFee = 0.0
    var carryNumber = 0
    var appointmentDate = ""
    var remarks = ""
}

/** One movement of a wallet balance (negative when paid out). */
class Bill(val userId: String, val amount: Double, val title: String, val orderId: String, val createDate: String)

/** Wallet balances, pay passwords, orders and bills: the wallet and sport parts read and change these. */
class OrderState {
    companion object {
        const val ORDER_TO_PAY = "1"
        const val ORDER_TO_BE_CARRIED_OUT = "2"
        const val PAY_BALANCE = "1"
        const val PAY_ALIPAY = "2"
    }

    val balances = ConcurrentHashMap<String, Double>()
    val payPasswords = ConcurrentHashMap<String, String>()
    val orders = ConcurrentHashMap<String, Order>()
    val bills = CopyOnWriteArrayList<Bill>()
    /** Makes an order of another type from pay/createOrder's parameters (by the "type" sent). */
    val orderMakers = ConcurrentHashMap<String, (Call) -> Order>()
}

val Backend.courseState: CourseState get() = part(CourseState::class.java) { CourseState() }
val Backend.orderState: OrderState get() = part(OrderState::class.java) { OrderState() }

private fun now(format: String = "yyyy-MM-dd HH:mm:ss"): String = SimpleDateFormat(format, Locale.CHINA).format(Date())

/** "08:00" or "08:00:00" as minutes of the day. */
private fun minutes(time: String): Int = time.split(":").let { it[0].toInt() * 60 + it[1].toInt() }

/** Distance in km between two points. */
private fun distanceKm(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val r = Math.toRadians(1.0)
    val a = sin((lat2 - lat1) * r / 2).pow(2) + cos(lat1 * r) * cos(lat2 * r) * sin((lng2 - lng1) * r / 2).pow(2)
    return 2 * 6371.0 * asin(sqrt(a))
}

/** One page as BaseListResponse. */
private fun <T> page(call: Call, all: List<T>, sizeName: String = "size"): Map<String, Any?> {
    val pageNo = call.int("page", 1)
    val size = call.int(sizeName, 10)
    val list = all.drop((pageNo - 1) * size).take(size)
    return linkedMapOf("count" to all.size, "list" to list, "pageNo" to pageNo, "pageSize" to size,
        "hasNextPage" to (pageNo * size < all.size))
}

/** Courses, comments, free times, orders and paying from the wallet balance. */
fun Backend.installCourse() {
    val state = courseState

    fun userInfo(userId: String): Map<String, Any?> = users[userId].let {
        linkedMapOf("isNewRecord" to false, "userName" to (it?.userName ?: ""), "headPortrait" to (it?.headPortrait ?: ""))
    }

    fun course(id: String): Course = state.courses[id] ?: throw ApiError(500, "课程不存在")

    fun owned(call: Call, id: String): Course = course(id).also { if (it.userId != call.user.id) throw ApiError(500, "不是你的课程") }

    fun lessons(course: Course): Int = orderState.orders.values
        .filter { it.type == "1" && it.goodsId == course.id && it.status != OrderState.ORDER_TO_PAY }.sumOf { it.hourNumber }

    fun fieldJson(f: CourseField) = linkedMapOf("id" to f.id, "latitude" to f.latitude, "longitude" to f.longitude,
        "fieldName" to f.fieldName, "address" to f.address, "demand" to f.demand, "selected" to false)

    fun timeJson(t: FreeTime) = linkedMapOf("isNewRecord" to false, "id" to t.id,
        "status" to if (state.courses.values.any { c -> c.userId == t.userId && t.id in c.freeDateId.split("|") }) "1" else "0",
        "createDate" to t.createDate, "type" to t.type, "startDate" to t.startDate, "endDate" to t.endDate,
        "dayDate" to t.dayDate, "repeatWeek" to t.repeatWeek, "userId" to t.userId, "courseId" to null, "isSelect" to false)

    fun courseTimes(c: Course): List<FreeTime> = c.freeDateId.split("|").mapNotNull { state.freeTimes[it] }

    fun listJson(c: Course): MutableMap<String, Any?> = linkedMapOf(
        "isNewRecord" to false, "id" to c.id, "remarks" to c.subtitle, "typeId" to c.typeId, "cover" to c.cover,
        "title" to c.title, "subtitle" to c.subtitle, "content" to c.content, "isTopping" to c.isTopping,
        "requirement" to c.requirement, "imgOrVideo" to c.imgOrVideo, "cost" to c.cost, "carryNumber" to c.carryNumber,
        "genderRequirements" to c.genderRequirements, "range" to c.range, "periodDuration" to c.periodDuration,
        "blacklist" to c.blacklist, "imgs" to c.imgOrVideo.split("|").filter { it.isNotEmpty() },
        "userInfo" to userInfo(c.userId), "count" to lessons(c), "courseFieldList" to c.fields.map(::fieldJson),
        "courseDateList" to courseTimes(c).map(::timeJson)
    )

    fun published(): List<Course> = state.courses.values.filter { it.courseStatus == 2 }

    route("course/mainCourseTypeList") {
        state.types.map { (id, code, name) ->
            linkedMapOf("courseTypeCode" to code, "courseTypeName" to name, "id" to id, "isNewRecord" to false,
                "isRoot" to true, "isTreeLeaf" to true)
        }
    }

    route("course/popularCourseList") { call ->
        page(call, published().sortedWith(compareByDescending<Course> { it.isTopping }.thenByDescending { lessons(it) }
            .thenByDescending { it.releaseDate }).map(::listJson))
    }

    route("course/screenCourseList") { call ->
        val typeId = state.types.find { it.second == call.opt("typeCode") }?.first
        val lat = call.opt("latitude")?.toDoubleOrNull() ?: 0.0
        val lng = call.opt("longitude")?.toDoubleOrNull() ?: 0.0
        val km = call.opt("distance")?.toDoubleOrNull()
        val duration = call.opt("duration") ?: ""
        val gender = call.opt("genderRequirements") ?: "3"
        val keyword = call.opt("keyword") ?: ""
        val minPeople = call.int("minPeople", 0)
        val maxPeople = call.int("maxPeople", Int.MAX_VALUE)
        val minPrice = call.opt("minPrice")?.toDoubleOrNull()?.takeIf { it >= 0 }
        val maxPrice = call.opt("maxPrice")?.toDoubleOrNull()?.takeIf { it >= 0 }
        val found = published().filter { c ->
            (call.opt("typeCode").isNullOrEmpty() || c.typeId.substringBefore("|") == typeId) &&
                c.title.contains(keyword) &&
                (km == null || c.fields.any { distanceKm(lat, lng, it.latitude, it.longitude) <= km }) &&
                when {
                    duration.startsWith("<=") -> c.periodDuration <= duration.removePrefix("<=").toLong()
                    duration.startsWith(">") -> c.periodDuration > duration.removePrefix(">").toLong()
                    else -> true
                } &&
                (gender == "3" || c.genderRequirements == gender || c.genderRequirements == "3") &&
                c.carryNumber in minPeople..maxPeople &&
                (minPrice == null || c.cost >= minPrice) && (maxPrice == null || c.cost <= maxPrice)
        }
        val sorted = when (call.opt("sort")) {
            "1" -> found.sortedByDescending { it.cost }
            "2" -> found.sortedBy { it.cost }
            "3" -> found.sortedByDescending { lessons(it) }
            else -> found.sortedWith(compareByDescending<Course> { it.isTopping }.thenByDescending { it.releaseDate })
        }
        page(call, sorted.map(::listJson))
    }

    route("course/myCourseList") { call ->
        val status = call.int("courseStatus", 2)
        page(call, state.courses.values.filter { it.userId == call.user.id && it.courseStatus == status }
            .sortedByDescending { it.id.toInt() }.map(::listJson))
    }

    route("course/courseDetials") { call ->
        val c = course(call.param("courseId"))
        val viewer = call.userOrNull
        val owner = users[c.userId]
        listJson(c).apply {
            this["status"] = "0"
            this["userId"] = c.userId
            this["courseStatus"] = c.courseStatus.toString()
            this["releaseDate"] = c.releaseDate
            this["freeDateId"] = c.freeDateId
            this["noticeUrl"] = "$address/h5/courseNotice.html"
            this["intor"] = owner?.intro ?: ""
            this["is_follow"] = viewer != null && state.isFollowing(viewer.id, c.userId)
            this["is_collection"] = viewer != null && state.collections[viewer.id]?.contains(c.id) == true
            this["is_personal"] = viewer?.id == c.userId
        }
    }

    route("course/courseFreeDate") { call ->
        val c = course(call.param("courseId"))
        val times = courseTimes(c)
        (0..6).map { day ->
            val cal = Calendar.getInstance().apply { add(Calendar.DATE, day) }
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(cal.time)
            val week = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1
            val points = linkedMapOf<Int, String>()
            times.filter { t ->
                if (t.type == "1") t.dayDate?.startsWith(date) == true
                else t.repeatWeek.orEmpty().split("|").any { it.toIntOrNull()?.let { d -> (if (d == 0) 7 else d) == week } == true }
            }.forEach { t -> (minutes(t.startDate) / 30 until (minutes(t.endDate) + 29) / 30).forEach { points[it] = "1" } }
            orderState.orders.values.filter { it.goodsId == c.id && it.status != OrderState.ORDER_TO_PAY && it.appointmentDate.startsWith(date) }
                .forEach { o ->
                    val start = minutes(o.appointmentDate.substringAfter(" "))
                    val end = start + (c.periodDuration * o.hourNumber).toInt()
                    (start / 30 until minOf((end + 29) / 30, 48)).forEach { points[it] = "2" }
                }
            linkedMapOf("date" to date, "pointList" to points.toSortedMap().map { (p, type) -> linkedMapOf("type" to type, "point" to p) })
        }
    }

    route("course/saveCourse") { call ->
        val body = call.json?.asJsonObject ?: throw ApiError(400, "缺少课程")
        val user = call.user
        val id = body.get("id")?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val c = if (id.isEmpty()) Course(nextId(), user.id).also { state.courses[it.id] = it } else owned(call, id)
        fun str(name: String) = body.get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
        c.typeId = str("typeId"); c.cover = str("cover"); c.title = str("title"); c.subtitle = str("subtitle")
        c.content = str("content"); c.requirement = str("requirement"); c.imgOrVideo = str("imgOrVideo")
        c.blacklist = str("blacklist"); c.freeDateId = str("freeDateId"); c.genderRequirements = str("genderRequirements")
        c.cost = body.get("cost")?.asDouble ?: 0.0
        c.carryNumber = body.get("carryNumber")?.asInt ?: 0
        c.range = body.get("range")?.asInt ?: 0
        c.periodDuration = body.get("periodDuration")?.asLong ?: 0L
        c.fields = body.get("courseFieldList")?.takeIf { it.isJsonArray }?.asJsonArray?.map { f ->
            val o = f.asJsonObject
            CourseField(o.get("id")?.takeIf { !it.isJsonNull }?.asString?.takeIf { it.isNotEmpty() } ?: nextId(),
                o.get("latitude").asDouble, o.get("longitude").asDouble, o.get("fieldName")?.asString ?: "",
                o.get("address")?.asString ?: "", o.get("demand")?.asString ?: "")
        } ?: c.fields
        c.courseStatus = body.get("courseStatus")?.asInt ?: 1
        if (c.courseStatus == 2) c.releaseDate = now()
        c.id
    }

    route("course/lowerCourse") { call -> owned(call, call.param("courseId")).courseStatus = 3; null }

    route("course/deleteCourse") { call -> state.courses.remove(owned(call, call.param("courseId")).id); null }

    route("course/activeCollectionOrCancel") { call ->
        val c = course(call.param("courseId"))
        val set = state.collections.getOrPut(call.user.id) { ConcurrentHashMap.newKeySet() }
        if (call.param("type") == "1") set.add(c.id) else set.remove(c.id)
        null
    }

    route("course/courseCommentList") { call ->
        val type = call.opt("type").orEmpty()
        val all = state.comments.filter { it.courseId == call.param("courseId") && it.parentId.isEmpty() && (type.isEmpty() || it.type == type) }
            .sortedByDescending { it.createDate }
            .map { c ->
                linkedMapOf("userInfo" to userInfo(c.userId), "createDate" to c.createDate, "id" to c.id, "status" to "1",
                    "parentId" to c.parentId, "userId" to c.userId, "replyId" to c.replyId, "content" to c.content,
                    "courseId" to c.courseId, "type" to c.type, "imgUrls" to c.imgUrls,
                    "courseCommentList" to state.comments.filter { it.parentId == c.id }
                        .map { r -> linkedMapOf("id" to r.id, "userInfo" to userInfo(r.userId), "content" to r.content) })
            }
        page(call, all)
    }

    route("course/addCourseComment") { call ->
        val parent = call.opt("parentId").orEmpty()
        val c = course(call.param("courseId"))
        if (parent.isNotEmpty() && state.comments.none { it.id == parent }) throw ApiError(500, "评论不存在")
        state.comments.add(CourseComment(nextId(), c.id, call.user.id, parent, call.opt("userId").orEmpty(),
            call.param("content"), call.opt("type").orEmpty().ifEmpty { "2" }, now()))
        null
    }

    route("course/courseDateList") { call ->
        val courseId = call.opt("courseId").orEmpty()
        val times = if (courseId.isEmpty()) state.freeTimes.values.filter { it.userId == call.user.id }.sortedBy { it.id.toInt() }
        else courseTimes(course(courseId))
        times.map(::timeJson)
    }

    route("course/addCourseDate") { call ->
        val type = call.param("type")
        val start = call.param("startDate").let { if (it.length == 5) "$it:00" else it }
        val end = call.param("endDate").let { if (it.length == 5) "$it:00" else it }
        if (minutes(start) >= minutes(end)) throw ApiError(500, "结束时间须晚于开始时间")
        val t = FreeTime(nextId(), call.user.id, type, start, end, if (type == "1") call.param("dayDate") else null,
            if (type == "0") call.param("repeatWeek") else null, now())
        state.freeTimes[t.id] = t
        null
    }

    route("course/deleteCourseDate") { call ->
        val t = state.freeTimes[call.param("dateId")]?.takeIf { it.userId == call.user.id } ?: throw ApiError(500, "时间不存在")
        state.freeTimes.remove(t.id)
        state.courses.values.filter { it.userId == t.userId }.forEach { c -> c.freeDateId = c.freeDateId.split("|").filter { it != t.id }.joinToString("|") }
        null
    }

    route("course/updateCourseDate") { call ->
        val c = owned(call, call.param("courseId"))
        c.periodDuration = call.param("periodDuration").toLong()
        c.freeDateId = call.param("freeDateId")
        null
    }

    val orders = orderState
    orders.orderMakers["1"] = { call ->
        val c = course(call.param("courseId"))
        if (c.courseStatus != 2) throw ApiError(500, "课程已下架")
        if (c.userId == call.user.id) throw ApiError(500, "不能预约自己的发布的课程！")
        if (c.fields.none { it.id == call.param("fieldId") }) throw ApiError(500, "请选择打卡地点")
        val hours = call.int("hourNumber", 1)
        val fee = call.opt("makeUpFee")?.toDoubleOrNull() ?: 0.0
        Order(nextId(), "1", call.user.id, c.id, c.title, c.cover, c.userId, Math.round((c.cost * hours + fee) * 100) / 100.0, now()).apply {
            fieldId = call.param("fieldId"); hourNumber = hours; makeUpFee = fee
            carryNumber = call.int("carryNumber", 0); appointmentDate = call.param("appointmentDate")
            remarks = call.opt("remarks").orEmpty()
        }
    }

    route("pay/createOrder") { call ->
        val make = orders.orderMakers[call.param("type")] ?: throw ApiError(500, "订单类型错误")
        make(call).also { orders.orders[it.id] = it }.id
    }

    route("pay/appPay") { call ->
        val user = call.user
        val order = orders.orders[call.param("orderId")]?.takeIf { it.userId == user.id } ?: throw ApiError(500, "订单不存在")
        if (order.status != OrderState.ORDER_TO_PAY) throw ApiError(500, "订单已支付")
        when (call.param("type")) {
            OrderState.PAY_BALANCE -> synchronized(orders) {
                val password = orders.payPasswords[user.id] ?: throw ApiError(500, "请先设置支付密码")
                if (password != call.param("password")) throw ApiError(500, "支付密码错误")
                val balance = orders.balances[user.id] ?: 0.0
                if (balance < order.amount) throw ApiError(500, "余额不足")
                orders.balances[user.id] = Math.round((balance - order.amount) * 100) / 100.0
                orders.bills.add(Bill(user.id, -order.amount, order.goodsName, order.id, now()))
                order.status = OrderState.ORDER_TO_BE_CARRIED_OUT
                order.payType = OrderState.PAY_BALANCE
                order.payDate = now()
                linkedMapOf("body" to "")
            }
            OrderState.PAY_ALIPAY -> linkedMapOf("body" to "app_id=yook&method=alipay.trade.app.pay&out_trade_no=${order.id}" +
                "&subject=${order.goodsName}&total_amount=${"%.2f".format(order.amount)}")
            else -> throw ApiError(500, "请选择支付方式")
        }
    }
}
