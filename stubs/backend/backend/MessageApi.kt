package backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

/** A system message to one user; read once the user's list of them was fetched. */
class SystemMessage(val id: String, val userId: String, val message: String, val createDate: String) {
    var read = false
}

/** The state of the messages part. */
class MessageState {
    /** Chat-service tokens, by user id. */
    val chatTokens = HashMap<String, String>()
    /** Push device ids bound to each user id. */
    val devices = HashMap<String, MutableSet<String>>()
    val systemMessages = ArrayList<SystemMessage>()
    /**
     * The coach's answer to a paid course order (the courses part's orderState), by order id:
     * "2" cancelled, "3" confirmed; an order not in here waits ("1").
     */
    val confirmations = HashMap<String, String>()
    /** Called with an order and the coach's answer; the part keeping the order states sets it. */
    var onHandled: (Order, String) -> Unit = { _, _ -> }
    /** How many new post messages (likes, comments) a user has; the mine part sets it. */
    var newPostMessages: (User) -> Int = { 0 }
}

val Backend.messages: MessageState get() = part(MessageState::class.java) { MessageState() }

private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())

/** Sends a system message to a user. */
fun Backend.systemMessage(user: User, text: String): SystemMessage = synchronized(messages) {
    SystemMessage(nextId(), user.id, text, now()).also { messages.systemMessages.add(it) }
}

/** Messages and chat: chat token, push binding, chat users, system messages, order confirmations, counts. */
fun Backend.installMessage() {
    /** The paid course orders of the user's courses, newest first. */
    val sold = { user: User ->
        orderState.orders.values.filter { it.type == "1" && it.sellerId == user.id && it.status != OrderState.ORDER_TO_PAY }
            .sortedByDescending { it.createDate + it.id.padStart(10, '0') }
    }
    val waiting = { user: User -> sold(user).count { it.id !in messages.confirmations } }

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
            val all = sold(user)
            val list = all.drop((page - 1) * size).take(size).map { o ->
                val buyer = users[o.userId]!!
                linkedMapOf(
                    "appointmentDate" to o.appointmentDate, "appointmentStatus" to (messages.confirmations[o.id] ?: "1"),
                    "carryNumber" to o.carryNumber, "createDate" to o.createDate, "duration" to o.hourNumber,
                    "gender" to buyer.gender, "goodsAmount" to o.amount - o.makeUpFee, "headPortrait" to buyer.headPortrait,
                    "id" to o.id, "isNewRecord" to false, "isSelect" to "0", "orderId" to o.id,
                    "otherAmount" to o.makeUpFee, "payAmount" to o.amount, "phone" to buyer.phone,
                    "remarks" to o.remarks, "title" to o.goodsName, "talkUserId" to buyer.id, "userName" to buyer.userName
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
            val order = sold(user).find { it.id == call.param("id") } ?: throw ApiError(500, "订单不存在")
            if (order.id in messages.confirmations) throw ApiError(500, "该订单已处理")
            val answer = when (type) {
                "2" -> "3"
                "1" -> "2"
                else -> throw ApiError(400, "参数type错误")
            }
            messages.confirmations[order.id] = answer
            messages.onHandled(order, answer)
            users[order.userId]?.let { systemMessage(it, "您预约的《${order.goodsName}》已被${if (type == "2") "确认" else "取消"}") }
        }
        null
    }
}
