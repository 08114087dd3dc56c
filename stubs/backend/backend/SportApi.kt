package backend

import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Sport: clock-ins (free sport sessions and the clocks of booked courses and activities), motion
 * data, medals and rank lists computed from them, points and the lucky draw, my collection, and
 * the orders' lists (to be confirmed, to be carried out, to teach, to evaluate, history) with
 * cancelling, complaints and evaluations.
 *
 * The orders users pay for are kept by the course part (OrderState); this part mirrors each one
 * as a [SportOrder] that carries what happens to it afterwards: a paid course order waits for
 * its coach (the message part's order confirmations) and is confirmed or cancelled there
 * ([sportBookingHandled]); clocks, cancelling (refunds go back to the wallet
 * balance), complaints and evaluations happen here. My collection lists what the course part
 * keeps as collected, and what other parts hand over in [SportState.collected].
 */
class SportState {
    val sessions = mutableListOf<SportSession>()
    val orders = mutableListOf<SportOrder>()
    val points = mutableListOf<PointsEntry>()
    val draws = mutableListOf<LuckDraw>()
    val codes = mutableListOf<DrawCode>()
    /** Makes the sport order of a paid order by its type ("1" course here; the activity part adds "2"). */
    val mirrors = mutableMapOf<String, (Order) -> SportOrder?>()
    /** A user's collected items of a type other than courses, as CollectListEntity (the activity part adds "2", the feed "3" and "4"). */
    val collected = mutableMapOf<String, (String) -> List<Map<String, Any?>>>()
}

/** A free sport session (clock type 3): started and ended by clock/clock. */
class SportSession(val id: String, val userId: String, val start: Long) {
    var end: Long? = null
    var distance = 0
}

/**
 * An order of a course (type 1) or an activity (type 2). state: unpaid, paid (waiting for the
 * coach to confirm), confirmed, finished, complained, cancelled.
 */
class SportOrder(
    val id: String, val userId: String, val coachId: String, val type: String, val commId: String,
    val goodsName: String, val cover: String, val payAmount: Double, val startDate: Long, val endDate: Long,
    val address: String, val latitude: Double, val longitude: Double, val carryNumber: Int = 1
) {
    var state = if (payAmount > 0) "unpaid" else "confirmed"
    val createDate: Long = System.currentTimeMillis()
    var clockStart: Long? = null
    var clockEnd: Long? = null
    var coachClockStart: Long? = null
    var coachClockEnd: Long? = null
    var finishDate: Long? = null
    var refund = 0.0
    var complaint: Map<String, Any?>? = null
    var evaluation: Map<String, Any?>? = null
}

class PointsEntry(val id: String, val userId: String, val name: String, val integral: Int, val date: Long)

/** One period of the lucky draw: type "1" a week, "2" a month. */
class LuckDraw(val id: String, val type: String, val prizeName: String, val prizeImg: String, val start: LocalDate, val end: LocalDate) {
    var winningCode: String? = null
    var winnerId: String? = null
}

class DrawCode(val id: String, val luckId: String, val userId: String, val code: String, val date: Long)

val Backend.sport: SportState get() = part(SportState::class.java) { SportState() }


/** The points a user holds. */
fun Backend.sportPoints(userId: String): Int = synchronized(sport) { sport.points.filter { it.userId == userId }.sumOf { it.integral } }

private const val DRAW_COST = 10
private const val DRAW_CODES_PER_PERIOD = 3
private const val CLOCK_RANGE_METRES = 1000.0
private val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
private val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
private val SHORT: DateTimeFormatter = DateTimeFormatter.ofPattern("MM-dd HH:mm")

/** Medal levels by type (1 days in a row, 2 days in all, 3 courses, 4 activities) and their points. */
private val MEDAL_LEVELS = mapOf(1 to listOf(3, 7, 30), 2 to listOf(1, 7, 30), 3 to listOf(1, 10, 30), 4 to listOf(1, 10, 30))
private val MEDAL_POINTS = listOf(10, 20, 50)

fun Backend.installSport() {
    sport.mirrors["1"] = { o -> courseOrder(o) }
    messages.onHandled = { order, answer -> sportBookingHandled(order.id, answer) }
    route("clock/clockList") { call -> sportSynced { clockList(call.user, parseDay(call.param("date"))) } }
    route("clock/clock") { call -> sportSynced { clockIn(call) } }
    route("clock/motionData") { call -> sportSynced { motionData(call.user.id, parseDay(call.param("date"))) } }
    route("clock/medalList") { call -> sportSynced { medalsOf(call.user.id).map { it.entity } } }
    route("motion/motionList") { call -> synchronized(sport) { rankList(call.user, call.param("type")) } }
    route("user/myCollection") { call -> sportPage(call, collected(call.user.id, call.param("type"))) }

    // points and the lucky draw
    route("clock/integralDetailed") { call ->
        sportPage(call, synchronized(sport) { sport.points.filter { it.userId == call.user.id }.reversed() }.map {
            linkedMapOf("createDate" to timeText(it.date), "id" to it.id, "integral" to it.integral, "isNewRecord" to false,
                "name" to it.name, "type" to if (it.integral >= 0) "1" else "2", "userId" to it.userId)
        })
    }
    route("clock/prizeDetails") { synchronized(sport) { linkedMapOf("week" to currentDraw("1")?.let(::drawEntity), "month" to currentDraw("2")?.let(::drawEntity)) } }
    route("clock/participateLuckDraw") { call ->
        synchronized(sport) {
            val user = call.user
            val draw = sport.draws.find { it.id == call.param("luckId") } ?: throw ApiError(500, "抽奖不存在")
            if (LocalDate.now() > draw.end) throw ApiError(500, "本期抽奖已结束")
            if (sport.codes.count { it.luckId == draw.id && it.userId == user.id } >= DRAW_CODES_PER_PERIOD) {
                throw ApiError(500, "每期最多参与${DRAW_CODES_PER_PERIOD}次")
            }
            if (sportPoints(user.id) < DRAW_COST) throw ApiError(500, "Y币不足，参与抽奖需要${DRAW_COST}Y币")
            sport.points.add(PointsEntry(nextId(), user.id, "参与抽奖", -DRAW_COST, System.currentTimeMillis()))
            val code = DrawCode(nextId(), draw.id, user.id, "%06d".format(sport.codes.count { it.luckId == draw.id } + 1), System.currentTimeMillis())
            sport.codes.add(code)
            code.code
        }
    }
    route("clock/luckDrawCodeList") { call ->
        synchronized(sport) {
            val user = call.user
            val draw = sport.draws.find { it.id == call.param("luckId") }
            sport.codes.filter { it.luckId == call.param("luckId") && it.userId == user.id }.map {
                linkedMapOf("code" to it.code, "createDate" to timeText(it.date), "id" to it.id, "isNewRecord" to false,
                    "isWinning" to if (draw?.winningCode == it.code) "1" else "0", "luckId" to it.luckId,
                    "userId" to it.userId, "userInfo" to sportUserInfo(user))
            }
        }
    }
    route("clock/previousPeriod") { call ->
        sportPage(call, synchronized(sport) {
            sport.draws.filter { it.end < LocalDate.now() }.sortedByDescending { it.end }.map { draw ->
                if (draw.winningCode == null) sport.codes.filter { it.luckId == draw.id }.randomOrNull()?.let {
                    draw.winningCode = it.code
                    draw.winnerId = it.userId
                }
                drawEntity(draw) + linkedMapOf("winningCode" to draw.winningCode, "userId" to draw.winnerId,
                    "headImg" to draw.winnerId?.let { users[it]?.headPortrait })
            }
        })
    }

    // orders
    route("motion/confirmOrderList") { call ->
        sportPage(call, sportSynced { sport.orders.filter { it.userId == call.user.id && it.state in setOf("unpaid", "paid") } }.reversed().map { order ->
            val coach = users[order.coachId]
            val left = if (order.state == "unpaid") 30 - minutesSince(order.createDate) else 24 * 60 - minutesSince(order.createDate)
            linkedMapOf("commId" to order.commId, "cover" to order.cover, "createDate" to timeText(order.createDate),
                "goodsName" to order.goodsName, "headPortrait" to (coach?.headPortrait ?: ""), "id" to order.id,
                "isNewRecord" to false, "isTopping" to "0", "orderStatus" to if (order.state == "unpaid") "1" else "2",
                "remarks" to maxOf(0, left).toString(), "type" to order.type, "userName" to (coach?.userName ?: ""),
                "payAmount" to "%.2f".format(order.payAmount))
        })
    }
    route("motion/conductList") { call ->
        sportPage(call, sportSynced { sport.orders.filter { it.userId == call.user.id && it.state == "confirmed" } }.map { order ->
            orderEntity(order, "1") + linkedMapOf("remarks" to orderRemarks(order), "isFree" to if (order.payAmount > 0) "0" else "1",
                "talkUserId" to order.coachId)
        })
    }
    route("motion/teachingList") { call ->
        sportPage(call, sportSynced { sport.orders.filter { it.coachId == call.user.id && it.state == "confirmed" } }.map { order ->
            linkedMapOf("carryNumber" to order.carryNumber, "cover" to order.cover, "endDate" to order.endDate, "id" to order.id,
                "isClock" to if (order.coachClockStart != null) "0" else "1", "isNewRecord" to false, "isTopping" to "0",
                "orderId" to order.id, "startDate" to order.startDate, "status" to orderStatus(order), "title" to order.goodsName,
                "type" to order.type, "userId" to order.userId, "remarks" to orderRemarks(order))
        })
    }
    route("motion/evaluateList") { call ->
        sportPage(call, sportSynced {
            sport.orders.filter { it.userId == call.user.id && it.state == "finished" && it.type == "1" && it.evaluation == null }
        }.map { order -> orderEntity(order, "1") + linkedMapOf("commid" to order.commId) })
    }
    route("motion/historyList") { call ->
        sportPage(call, sportSynced {
            sport.orders.filter { it.userId == call.user.id && it.state in setOf("finished", "complained") }.sortedByDescending { it.finishDate }
        }.map { order -> orderEntity(order, "1") + linkedMapOf("commid" to order.commId, "talkUserId" to order.coachId) })
    }
    route("order/cancelOrder") { call ->
        sportSynced {
            val user = call.user
            val order = sportOrder(call.opt("orderId")?.takeIf { it.isNotEmpty() } ?: call.param("yyId"))
            if (order.userId != user.id && order.coachId != user.id) throw ApiError(500, "订单不存在")
            if (order.state !in setOf("unpaid", "paid", "confirmed")) throw ApiError(500, "订单已结束，无法取消")
            if (order.state == "confirmed" && System.currentTimeMillis() >= order.endDate) throw ApiError(500, "订单已结束，无法取消")
            order.refund = when {
                order.state == "unpaid" -> 0.0
                order.state == "confirmed" && order.userId == user.id -> Math.round(order.payAmount * 97) / 100.0
                else -> order.payAmount
            }
            order.state = "cancelled"
            refund(order)
            null
        }
    }
    route("motion/cloclPlace") { call ->
        sportSynced {
            val order = sportOrder(call.param("id"))
            linkedMapOf("address" to order.address, "latitude" to order.latitude, "longitude" to order.longitude)
        }
    }
    route("motion/forgetClock") { call ->
        sportSynced {
            val user = call.user
            val order = sportOrder(call.param("id"))
            if (order.state != "confirmed" || System.currentTimeMillis() < order.endDate) throw ApiError(500, "订单未结束，无法补卡")
            when (user.id) {
                order.userId -> finishOrder(order)
                order.coachId -> order.coachClockStart = order.coachClockStart ?: order.startDate
                else -> throw ApiError(500, "订单不存在")
            }
            null
        }
    }
    route("motion/complaintDetails") { call ->
        sportSynced {
            val order = sportOrder(call.param("id"))
            val coach = users[order.coachId]
            linkedMapOf("id" to order.id, "money" to order.payAmount, "title" to order.goodsName, "type" to order.type,
                "userHead" to (coach?.headPortrait ?: ""), "userNickname" to (coach?.userName ?: ""))
        }
    }
    route("motion/saveComplaint") { call ->
        sportSynced {
            val order = sportOrder(call.param("id"))
            if (order.userId != call.user.id) throw ApiError(500, "订单不存在")
            if (order.complaint != null) throw ApiError(500, "该订单已投诉")
            if (order.state !in setOf("confirmed", "finished")) throw ApiError(500, "该订单不能投诉")
            val money = call.param("money").toDoubleOrNull() ?: throw ApiError(500, "请输入退款金额")
            if (money < 0 || money > order.payAmount) throw ApiError(500, "退款金额最多¥${order.payAmount}")
            order.complaint = linkedMapOf("money" to money, "reason" to call.param("reason"), "imgs" to (call.opt("imgs") ?: ""),
                "supplement" to (call.opt("supplement") ?: ""), "createDate" to timeText(System.currentTimeMillis()))
            order.finishDate = order.finishDate ?: System.currentTimeMillis()
            order.state = "complained"
            null
        }
    }
    route("motion/addComment") { call ->
        sportSynced {
            val user = call.user
            val order = sportOrder(call.param("id"))
            if (order.userId != user.id || order.state != "finished") throw ApiError(500, "订单未完成，无法评价")
            if (order.evaluation != null) throw ApiError(500, "该订单已评价")
            order.evaluation = linkedMapOf("id" to order.id, "courseId" to call.param("courseId"), "content" to call.param("content"),
                "type" to call.param("type"), "imgs" to (call.opt("imgs") ?: ""), "userName" to user.userName,
                "headPortrait" to user.headPortrait, "createDate" to timeText(System.currentTimeMillis()))
            // A course's evaluation shows among its comments (type 1).
            if (order.type == "1") courseState.comments.add(CourseComment(nextId(), order.commId, user.id, "", "", call.param("content"), "1",
                timeText(System.currentTimeMillis()), call.opt("imgs").orEmpty().split(",").filter { it.isNotEmpty() }))
            null
        }
    }
    route("motion/evaluateDetails") { call ->
        sportSynced { sportOrder(call.param("id")).evaluation ?: throw ApiError(500, "暂无评价") }
    }
}

private fun parseDay(text: String): LocalDate = runCatching { LocalDate.parse(text, DAY) }.getOrElse { throw ApiError(500, "日期格式错误") }

private fun localDateOf(millis: Long): LocalDate = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()

private fun timeText(millis: Long): String = LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(TIME)

private fun minutesSince(millis: Long): Int = ((System.currentTimeMillis() - millis) / 60_000).toInt()

private fun sportPage(call: Call, all: List<Map<String, Any?>>): Map<String, Any?> {
    val pageNo = call.int("page", 1).coerceAtLeast(1)
    val size = call.int("size", 10).coerceAtLeast(1)
    return linkedMapOf("count" to all.size, "list" to all.drop((pageNo - 1) * size).take(size), "pageNo" to pageNo,
        "pageSize" to size, "hasNextPage" to (pageNo * size < all.size))
}

private fun sportUserInfo(user: User?): Map<String, Any?> = linkedMapOf("cover" to (user?.cover ?: ""),
    "headPortrait" to (user?.headPortrait ?: ""), "isNewRecord" to false, "phone" to (user?.phone ?: ""),
    "userName" to (user?.userName ?: ""))

private fun metresBetween(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
    val dLat = Math.toRadians(lat2 - lat1)
    val dLng = Math.toRadians(lng2 - lng1)
    val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
    return 2 * 6_371_000.0 * asin(sqrt(a))
}

private fun Backend.sportOrder(id: String): SportOrder = sport.orders.find { it.id == id } ?: throw ApiError(500, "订单不存在")

/** "1" before the start, "2" until the end, "3" after it. */
private fun orderStatus(order: SportOrder): String {
    val now = System.currentTimeMillis()
    return if (now < order.startDate) "1" else if (now < order.endDate) "2" else "3"
}

private fun orderRemarks(order: SportOrder): String = when (orderStatus(order)) {
    "1" -> LocalDateTime.ofInstant(Instant.ofEpochMilli(order.startDate), ZoneId.systemDefault()).format(SHORT) + "开始"
    "2" -> "进行中"
    else -> "已结束"
}

/** The fields that the order lists share, seen by the buyer (userRole 1). */
private fun Backend.orderEntity(order: SportOrder, role: String): Map<String, Any?> {
    val coach = users[order.coachId]
    return linkedMapOf("coachId" to order.coachId, "cover" to order.cover, "endDate" to order.endDate,
        "headPortrait" to (coach?.headPortrait ?: ""), "id" to order.id, "isClock" to if (order.clockStart != null) "0" else "1",
        "isNewRecord" to false, "isTopping" to "0", "orderId" to order.id, "startDate" to order.startDate,
        "status" to orderStatus(order), "title" to order.goodsName, "type" to order.type, "userName" to (coach?.userName ?: ""),
        "userRole" to role)
}

/** The buyer's order is done: it moves on to evaluating and history, and counts for the medals. */
private fun Backend.finishOrder(order: SportOrder) {
    val before = medalsOf(order.userId)
    if (order.clockStart == null) order.clockStart = order.startDate
    if (order.clockEnd == null) order.clockEnd = maxOf(order.clockStart!!, minOf(System.currentTimeMillis(), order.endDate))
    order.state = "finished"
    order.finishDate = System.currentTimeMillis()
    award(order.userId, before)
}

/** Points for every medal that the last clock earned. */
private fun Backend.award(userId: String, before: List<Medal>) {
    medalsOf(userId).filter { it.earned != null && before.none { b -> b.type == it.type && b.number == it.number && b.earned != null } }.forEach {
        sport.points.add(PointsEntry(nextId(), userId, "获得勋章：${MEDAL_TITLES[it.type]}${it.number}", it.integral, System.currentTimeMillis()))
    }
}

private val MEDAL_TITLES = mapOf(1 to "连续打卡", 2 to "累计打卡", 3 to "参与课程", 4 to "参与活动")

/** One finished clock: a sport session or a booked course or activity the user took part in. */
private class Motion(val type: String, val start: Long, val end: Long, val distance: Int)

private fun Backend.motionsOf(userId: String): List<Motion> =
    sport.sessions.filter { it.userId == userId && it.end != null }.map { Motion("3", it.start, it.end!!, it.distance) } +
        sport.orders.filter { it.userId == userId && it.state == "finished" && it.clockEnd != null }
            .map { Motion(it.type, it.clockStart!!, it.clockEnd!!, 0) }

/** The days with a finished clock, and the longest run of days in a row ending on [until] or the day before. */
private fun runEnding(days: Set<LocalDate>, until: LocalDate): Int {
    var day = if (until in days) until else until.minusDays(1)
    var run = 0
    while (day in days) {
        run++
        day = day.minusDays(1)
    }
    return run
}

private fun Backend.motionData(userId: String, date: LocalDate): Map<String, Any?> {
    val done = motionsOf(userId).filter { localDateOf(it.end) <= date }
    val days = done.map { localDateOf(it.end) }.toSet()
    return linkedMapOf("continuityMotionDay" to runEnding(days, date), "cumulativeActiveNumber" to done.count { it.type == "2" },
        "cumulativeCourseNumber" to done.count { it.type == "1" }, "cumulativeMotionDay" to days.size,
        "cumulativeMotionDuration" to done.sumOf { (it.end - it.start) / 60_000 }.toInt(), "integral" to sportPoints(userId))
}

private class Medal(val type: Int, val number: Int, val integral: Int, val earned: LocalDate?) {
    val entity: Map<String, Any?>
        get() = linkedMapOf("date" to earned?.format(DAY), "getMedal" to if (earned != null) "/medal/$type-$number.png" else "",
            "integral" to integral, "number" to number, "stayMedal" to "/medal/$type-$number-gray.png", "type" to type)
}

/** Every medal level, with the day it was reached (the day the count first got there), if it was. */
private fun Backend.medalsOf(userId: String): List<Medal> {
    val done = motionsOf(userId).sortedBy { it.end }
    val days = done.map { localDateOf(it.end) }.distinct()
    fun reached(type: Int, number: Int): LocalDate? = when (type) {
        1 -> days.firstOrNull { runEnding(days.filter { d -> d <= it }.toSet(), it) >= number }
        2 -> days.getOrNull(number - 1)
        3 -> done.filter { it.type == "1" }.getOrNull(number - 1)?.let { localDateOf(it.end) }
        else -> done.filter { it.type == "2" }.getOrNull(number - 1)?.let { localDateOf(it.end) }
    }
    return MEDAL_LEVELS.flatMap { (type, levels) -> levels.mapIndexed { i, n -> Medal(type, n, MEDAL_POINTS[i], reached(type, n)) } }
}

/** Day (1), week (2) or month (3) ranks by the metres of sport in that period. */
private fun Backend.rankList(user: User, type: String): Map<String, Any?> {
    val today = LocalDate.now()
    val from = when (type) {
        "1" -> today
        "2" -> today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
        "3" -> today.withDayOfMonth(1)
        else -> throw ApiError(500, "榜单类型错误")
    }
    val sessions = sport.sessions.filter { it.end != null && localDateOf(it.end!!) in from..today }
    val ranks = sessions.groupBy { it.userId }.map { (id, list) -> id to list }
        .sortedWith(compareByDescending<Pair<String, List<SportSession>>> { it.second.sumOf { s -> s.distance } }.thenBy { it.first })
    val list = ranks.mapIndexed { i, (id, list) ->
        val u = users[id]
        linkedMapOf("isNewRecord" to false, "userId" to id, "motion" to list.sumOf { it.distance }, "expand" to "${i + 1}",
            "username" to (u?.userName ?: ""), "headPortrait" to (u?.headPortrait ?: ""), "montionTimeList" to list.map { it.distance })
    }
    val mine = ranks.indexOfFirst { it.first == user.id }
    return linkedMapOf("ranklist" to list, "userrank" to linkedMapOf("isNewRecord" to false,
        "expand" to if (mine < 0) "0" else "${mine + 1}", "username" to user.userName, "headPortrait" to user.headPortrait,
        "montionTimeList" to (ranks.getOrNull(mine)?.second?.map { it.distance } ?: emptyList<Int>())))
}

/** Today's clock list of a day: the free sport item, then the courses and activities booked or taught that day. */
private fun Backend.clockList(user: User, date: LocalDate): List<Map<String, Any?>> {
    val running = sport.sessions.find { it.userId == user.id && it.end == null }
    val doneToday = sport.sessions.any { it.userId == user.id && it.end != null && localDateOf(it.end!!) == date }
    val items = mutableListOf<Map<String, Any?>>(linkedMapOf("isNewRecord" to false, "remarks" to "运动打卡",
        "status" to if (running != null) "1" else if (doneToday) "2" else "0", "type" to "3",
        "startDate" to (running?.start ?: 0L), "endDate" to 0L, "userRole" to "1", "id" to running?.id))
    sport.orders.filter { it.state in setOf("confirmed", "finished") && localDateOf(it.startDate) == date }.forEach { order ->
        val role = when (user.id) {
            order.userId -> "1"
            order.coachId -> "2"
            else -> return@forEach
        }
        val start = if (role == "1") order.clockStart else order.coachClockStart
        val end = if (role == "1") order.clockEnd else order.coachClockEnd
        items.add(linkedMapOf("isNewRecord" to false, "remarks" to order.goodsName,
            "status" to if (start == null) "0" else if (end == null) "1" else "2", "type" to order.type,
            "startDate" to (start ?: 0L), "endDate" to (end ?: 0L), "userRole" to role, "id" to order.id))
    }
    return items
}

/**
 * clock/clock: type 3 starts a sport session, or ends the running one with the metres in
 * motions; types 1 and 2 clock the booked course or activity (commId) in, then out, at its place.
 */
private fun Backend.clockIn(call: Call): Any? {
    val user = call.user
    val lat = call.param("latitude").toDoubleOrNull() ?: throw ApiError(500, "定位失败")
    val lng = call.param("longitude").toDoubleOrNull() ?: throw ApiError(500, "定位失败")
    val now = System.currentTimeMillis()
    val before = medalsOf(user.id)
    if (call.param("clockType") == "3") {
        val running = sport.sessions.find { it.userId == user.id && it.end == null }
        val motions = call.opt("motions")?.takeIf { it.isNotEmpty() }
        if (running == null) {
            if (motions != null) throw ApiError(500, "没有进行中的运动")
            sport.sessions.add(SportSession(nextId(), user.id, now))
        } else {
            running.distance = motions?.toIntOrNull() ?: 0
            running.end = now
            award(user.id, before)
        }
        return null
    }
    val order = sportOrder(call.param("commId"))
    val coach = order.coachId == user.id && call.opt("userRole") == "2"
    if (!coach && order.userId != user.id) throw ApiError(500, "订单不存在")
    if (order.state != "confirmed") throw ApiError(500, "订单不在进行中")
    if (localDateOf(order.startDate) != LocalDate.now()) throw ApiError(500, "不在打卡时间内")
    if (metresBetween(lat, lng, order.latitude, order.longitude) > CLOCK_RANGE_METRES) throw ApiError(500, "不在打卡范围内，请到${order.address}打卡")
    if (coach) {
        if (order.coachClockStart == null) order.coachClockStart = now else order.coachClockEnd = now
    } else if (order.clockStart == null) {
        order.clockStart = now
    } else {
        order.clockEnd = now
        finishOrder(order)
    }
    return null
}

/** The current week's or month's draw, made on first ask. */
private fun Backend.currentDraw(type: String): LuckDraw? {
    val today = LocalDate.now()
    val start = if (type == "1") today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)) else today.withDayOfMonth(1)
    val end = if (type == "1") start.plusDays(6) else today.with(TemporalAdjusters.lastDayOfMonth())
    return sport.draws.find { it.type == type && it.start == start }
        ?: LuckDraw(nextId(), type, if (type == "1") "运动手环" else "跑步机", "/prize/$type.png", start, end).also { sport.draws.add(it) }
}

private fun drawEntity(draw: LuckDraw): Map<String, Any?> = linkedMapOf("createDate" to draw.start.format(DAY),
    "endDate" to draw.end.format(DAY), "id" to draw.id, "isNewRecord" to false, "prizeImg" to draw.prizeImg,
    "prizeName" to draw.prizeName, "sort" to draw.type.toInt(), "startDate" to draw.start.format(DAY),
    "status" to if (LocalDate.now() > draw.end) "2" else "1", "title" to if (draw.type == "1") "周抽奖" else "月抽奖",
    "type" to draw.type, "updateDate" to draw.start.format(DAY))

/** The coach's answer to a paid booking (status "3" accepted, "2" refused, refunded in full). */
private fun Backend.sportBookingHandled(orderId: String, status: String) {
    sportSynced {
        sport.orders.find { it.id == orderId && it.state == "paid" }?.let { order ->
            if (status == "3") order.state = "confirmed"
            if (status == "2") {
                order.state = "cancelled"
                order.refund = order.payAmount
                refund(order)
            }
        }
    }
}

/** Mirrors the course part's new orders and follows their payment. */
private fun Backend.mirrorOrders() {
    orderState.orders.values.sortedBy { it.createDate + it.id.padStart(10, '0') }.forEach { o ->
        val mine = sport.orders.find { it.id == o.id } ?: mirror(o)?.also { sport.orders.add(it) } ?: return@forEach
        if (mine.state == "unpaid" && o.status != OrderState.ORDER_TO_PAY) mine.state = if (o.type == "1") "paid" else "confirmed"
    }
}

/** A "yyyy-MM-dd HH:mm" time (seconds ignored) in milliseconds; 0 when it can't be read. */
fun millisOf(dateTime: String): Long = runCatching {
    LocalDateTime.parse(dateTime.take(16), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}.getOrDefault(0L)

private fun Backend.mirror(o: Order): SportOrder? = sport.mirrors[o.type]?.invoke(o)?.apply { state = "unpaid" }

/** A course order lasts its lessons from the booked time at the chosen place. */
private fun Backend.courseOrder(o: Order): SportOrder? = courseState.courses[o.goodsId]?.let { c ->
    val field = c.fields.find { it.id == o.fieldId }
    val start = millisOf(o.appointmentDate)
    SportOrder(o.id, o.userId, o.sellerId, "1", o.goodsId, o.goodsName, o.cover, o.amount, start,
        start + o.hourNumber * maxOf(c.periodDuration, 1L) * 60_000, field?.address ?: "", field?.latitude ?: 0.0,
        field?.longitude ?: 0.0, maxOf(o.carryNumber, 1))
}

/** Runs block on the sport state with the course part's orders mirrored. */
private fun <T> Backend.sportSynced(block: () -> T): T = synchronized(sport) {
    mirrorOrders()
    block()
}

/** Puts a cancelled order's refund back on the buyer's wallet balance. */
private fun Backend.refund(order: SportOrder) {
    if (order.refund <= 0) return
    val wallet = orderState
    synchronized(wallet) {
        wallet.balances[order.userId] = Math.round(((wallet.balances[order.userId] ?: 0.0) + order.refund) * 100) / 100.0
        wallet.bills.add(Bill(order.userId, order.refund, "退款：${order.goodsName}", order.id, timeText(System.currentTimeMillis())))
    }
}

/** What a user collected: courses (1), activities (2), long videos (3) and posts (4), as CollectListEntity. */
private fun Backend.collected(userId: String, type: String): List<Map<String, Any?>> = when (type) {
    "1" -> courseState.collections[userId].orEmpty().mapNotNull { courseState.courses[it] }.map { c ->
        linkedMapOf("userInfo" to sportUserInfo(users[c.userId]), "id" to c.id, "cover" to c.cover, "title" to c.title,
            "subtitle" to c.subtitle, "createDate" to c.releaseDate, "content" to c.content, "imgs" to emptyList<String>(),
            "remarks" to c.subtitle, "type" to "1", "imgOrVideo" to c.imgOrVideo, "video" to "",
            "count" to orderState.orders.values.filter { it.goodsId == c.id && it.status != OrderState.ORDER_TO_PAY }.sumOf { it.hourNumber })
    }
    "2", "3", "4" -> sport.collected[type]?.invoke(userId).orEmpty()
    else -> throw ApiError(500, "收藏类型错误")
}
