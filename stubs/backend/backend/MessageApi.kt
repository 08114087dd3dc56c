package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/** A system message to one user; read once the user's list of them was fetched. */
class SystemMessage(val id: String, val userId: String, val message: String, val createDate: String) {
    var read = false
}

/**
 * A booking of one course by a buyer, waiting for the course's publisher to confirm it:
 * status "1" waiting, "2" cancelled, "3" confirmed. Hand-over: the orders themselves are kept by
 * the courses part (CourseApi.kt) and their states by the sport part; once those are in, a paid
 * course order books one here through Backend.bookAppointment (orderId = the order's id), and
 * MessageState.onHandled moves that order's state when the coach confirms or cancels.
 */
class Appointment(
    val id: String, val orderId: String, val ownerId: String, val buyerId: String, val title: String,
    val appointmentDate: String, val duration: Int, val carryNumber: Int, val goodsAmount: Double,
    val otherAmount: Double, val remarks: String, val createDate: String
) {
    var status = "1"
}

/** The state of the messages part. */
class MessageState {
    /** Chat-service tokens, by user id. */
    val chatTokens = HashMap<String, String>()
    /** Push device ids bound to each user id. */
    val devices = HashMap<String, MutableSet<String>>()
    val systemMessages = ArrayList<SystemMessage>()
    val appointments = ArrayList<Appointment>()
    /** Called when a booking was confirmed or cancelled; the part keeping the orders sets it. */
    var onHandled: (Appointment) -> Unit = {}
    /** How many new post messages (likes, comments) a user has; the mine part sets it. */
    var newPostMessages: (User) -> Int = { 0 }
}

val Backend.messages: MessageState get() = part(MessageState::class.java) { MessageState() }

private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

/** Sends a system message to a user. */
fun Backend.systemMessage(user: User, text: String): SystemMessage = synchronized(messages) {
    SystemMessage(nextId(), user.id, text, now()).also { messages.systemMessages.add(it) }
}

/** Books a course of owner's for buyer: an order confirmation waiting in the owner's list. */
fun Backend.bookAppointment(
    owner: User, buyer: User, orderId: String, title: String, appointmentDate: String, duration: Int,
    carryNumber: Int, goodsAmount: Double, otherAmount: Double, remarks: String
): Appointment = synchronized(messages) {
    Appointment(nextId(), orderId, owner.id, buyer.id, title, appointmentDate, duration, carryNumber,
        goodsAmount, otherAmount, remarks, now()).also { messages.appointments.add(it) }
}

/** Messages and chat: chat token, push binding, chat users, system messages, order confirmations, counts. */
fun Backend.installMessage() {
    val waiting = { user: User -> messages.appointments.count { it.ownerId == user.id && it.status == "1" } }

    route("talk/token") { call ->
        val user = call.user
        synchronized(messages) { messages.chatTokens.getOrPut(user.id) { UUID.randomUUID().toString() } }
    }
    route("push/bind") { call ->
        val user = call.user
        synchronized(messages) { messages.devices.getOrPut(user.id) { HashSet() }.add(call.param("deviceId")) }
        null
    }
    route("push/unbundling") { call ->
        val user = call.user
        synchronized(messages) { messages.devices[user.id]?.remove(call.param("deviceId")) }
        null
    }
    route("user/otherUserInfoForChat") { call ->
        call.user
        val other = users[call.param("userId")] ?: throw ApiError(500, "用户不存在")
        linkedMapOf("id" to other.id, "userName" to other.userName, "headPortrait" to other.headPortrait)
    }
    route("message/messageList") { call ->
        val user = call.user
        synchronized(messages) {
            messages.systemMessages.filter { it.userId == user.id }.reversed().map {
                it.read = true
                linkedMapOf(
                    "id" to it.id, "updateBy" to "", "createDate" to it.createDate, "updateDate" to it.createDate,
                    "createBy" to "", "yid" to it.id.toInt(), "userId" to it.userId, "message" to it.message,
                    "type" to "1", "delFlag" to "0", "sign" to "1"
                )
            }
        }
    }
    route("message/newMessageCount") { call ->
        val user = call.user
        synchronized(messages) {
            linkedMapOf(
                "messageCount" to messages.systemMessages.count { it.userId == user.id && !it.read },
                "seeNumber" to waiting(user),
                "trueFalseNewMessage" to messages.newPostMessages(user)
            )
        }
    }
    route("message/seeNumber") { call ->
        val user = call.user
        synchronized(messages) { waiting(user) }
    }
    route("message/cinfirmOtderList") { call ->
        val user = call.user
        val page = call.int("page", 1)
        val size = call.int("size", 10)
        synchronized(messages) {
            val all = messages.appointments.filter { it.ownerId == user.id }.reversed()
            val list = all.drop((page - 1) * size).take(size).map { a ->
                val buyer = users[a.buyerId]!!
                linkedMapOf(
                    "appointmentDate" to a.appointmentDate, "appointmentStatus" to a.status,
                    "carryNumber" to a.carryNumber, "createDate" to a.createDate, "duration" to a.duration,
                    "gender" to buyer.gender, "goodsAmount" to a.goodsAmount, "headPortrait" to buyer.headPortrait,
                    "id" to a.id, "isNewRecord" to false, "isSelect" to "0", "orderId" to a.orderId,
                    "otherAmount" to a.otherAmount, "payAmount" to a.goodsAmount + a.otherAmount,
                    "phone" to buyer.phone, "remarks" to a.remarks, "title" to a.title,
                    "talkUserId" to buyer.id, "userName" to buyer.userName
                )
            }
            linkedMapOf("count" to all.size, "list" to list, "pageNo" to page, "pageSize" to size,
                "hasNextPage" to (page * size < all.size))
        }
    }
    route("message/cinfirmOtderOrCancel") { call ->
        val user = call.user
        val type = call.param("type")
        synchronized(messages) {
            val a = messages.appointments.find { it.id == call.param("id") && it.ownerId == user.id }
                ?: throw ApiError(500, "订单不存在")
            if (a.status != "1") throw ApiError(500, "该订单已处理")
            a.status = when (type) {
                "2" -> "3"
                "1" -> "2"
                else -> throw ApiError(400, "参数type错误")
            }
            messages.onHandled(a)
            users[a.buyerId]?.let { systemMessage(it, "您预约的《${a.title}》已被${if (type == "2") "确认" else "取消"}") }
        }
        null
    }
}
