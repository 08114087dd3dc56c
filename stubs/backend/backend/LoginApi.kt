package backend

import java.util.UUID

/** Sign-in: SMS codes, SMS and password login, WeChat login and phone binding, first profile. */
fun Backend.installLogin() {
    val sendSms = { call: Call ->
        val phone = call.param("phone")
        if (phone.length != 11 || !phone.startsWith("1")) throw ApiError(70002, "请输入正确的手机号")
        val code = (1000..9999).random().toString()
        smsOutbox.getOrPut(phone) { mutableListOf() }.add(code)
        "发送成功"
    }
    route("auth/send-register-sms", sendSms)
    route("common/send-register-sms", sendSms)
    route("common/verify-register-sms") { call -> checkSms(call); "验证成功" }
    route("auth/phoneLogin") { call ->
        checkSms(call)
        val phone = call.param("phone")
        val user = users.values.find { it.phone == phone } ?: newUser(phone)
        login(user, user.isNew)
    }
    route("auth/passwordLogin") { call ->
        val user = users.values.find { it.phone == call.param("phone") }
        if (user == null || user.password.isEmpty() || user.password != call.param("password")) {
            throw ApiError(500, "账号或密码错误")
        }
        login(user, false) + ("is_bind" to true)
    }
    route("auth/wxLogin") { call ->
        val user = users.values.find { it.wxUnionid == call.param("unionid") }
        if (user == null) linkedMapOf("is_bind" to false, "is_new_user" to true)
        else login(user, user.isNew) + ("is_bind" to true)
    }
    route("auth/bindPhone") { call ->
        checkSms(call)
        val phone = call.param("phone")
        val user = users.values.find { it.phone == phone } ?: newUser(phone)
        user.wxUnionid = call.param("unionid")
        login(user, user.isNew)
    }
    route("user/saveUserInfo") { call ->
        val user = call.user
        call.opt("userName")?.let { user.userName = it }
        call.opt("gender")?.let { user.gender = it }
        call.opt("birthday")?.let { user.birthday = it }
        call.opt("headPortrait")?.takeIf { it.isNotEmpty() }?.let { user.headPortrait = it }
        call.opt("password")?.takeIf { it.isNotEmpty() }?.let { user.password = it }
        call.opt("invitationCode")?.let { user.invitationCode = it }
        user.isNew = false
        null
    }
    route("user/userInfo") { call -> call.user.info() }
}

/** Checks the phone's newest SMS code. */
fun Backend.checkSms(call: Call) {
    val phone = call.param("phone")
    if (lastSms(phone) == null || lastSms(phone) != call.param("code")) throw ApiError(500, "验证码错误")
}

fun Backend.newUser(phone: String): User = User(nextId(), phone).also { users[it.id] = it }

/** Signs the user in: a new token and the login entity's fields. */
fun Backend.login(user: User, isNewUser: Boolean): Map<String, Any?> {
    val token = UUID.randomUUID().toString()
    tokens[token] = user.id
    return linkedMapOf(
        "isNewRecord" to false, "id" to user.id, "status" to "0", "phone" to user.phone,
        "userName" to user.userName, "gender" to user.gender, "birthday" to user.birthday,
        "headPortrait" to user.headPortrait, "invitationCode" to user.invitationCode,
        "is_new_user" to isNewUser, "token" to token, "substr" to "/yook/"
    )
}
