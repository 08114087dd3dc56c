package backend

import com.alipay.sdk.app.AuthTask
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/** An order paid (userId bought goodsName from sellerId), as CourseApi.kt's Order has it. */
class PaidOrder(val id: String, val userId: String, val goodsId: String, val goodsName: String,
                val sellerId: String, val amount: Double, val payDate: String)

/** One movement of a wallet balance (negative when paid out): CourseApi.kt's Bill. */
typealias WalletBill = Bill

class AlipayBinding(val id: String, val number: String, val updateDate: String)

/** The wallet part's state; balances, pay passwords, orders and bills are CourseApi.kt's orderState. */
class WalletState {
    val alipay = ConcurrentHashMap<String, AlipayBinding>()
}

fun Backend.wallet(): WalletState = part(WalletState::class.java) { WalletState() }

// The hand-over points to CourseApi.kt's orderState.
val Backend.walletBalances: MutableMap<String, Double> get() = orderState.balances
val Backend.payPasswords: MutableMap<String, String> get() = orderState.payPasswords
val Backend.walletBills: MutableList<WalletBill> get() = orderState.bills
fun Backend.paidOrders(): List<PaidOrder> = orderState.orders.values.filter { it.status != OrderState.ORDER_TO_PAY }
    .map { PaidOrder(it.id, it.userId, it.goodsId, it.goodsName, it.sellerId, it.amount, it.payDate) }

fun Backend.walletBalance(userId: String): Double = walletBalances[userId] ?: 0.0

private fun now(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

private fun yuan(value: Double) = Math.round(value * 100) / 100.0

/** A row of IncomeListEntity. */
private fun Backend.row(id: String, amount: Double, balance: Double, title: String, goodsId: String, orderId: String,
                        date: String, type: String, other: User?) = linkedMapOf(
    "balance" to yuan(balance), "commId" to goodsId, "commName" to title, "createDate" to date, "id" to id,
    "incomeAmount" to yuan(amount), "incomeId" to orderId, "isNewRecord" to false, "type" to type,
    "userInfo" to other?.let {
        linkedMapOf("cover" to it.cover, "headPortrait" to it.headPortrait, "isNewRecord" to false, "phone" to it.phone, "userName" to it.userName)
    }
)

/** Income (displayMode 1: orders the user sold, in the month given, with the income so far) or the bill (every movement of the balance, with the balance after it). */
private fun Backend.incomeRows(call: Call): List<Map<String, Any?>> {
    val user = call.user
    if (call.opt("displayMode") == "1") {
        val month = call.opt("date").orEmpty()
        var total = 0.0
        return paidOrders().filter { it.sellerId == user.id && it.payDate.startsWith(month) }.sortedBy { it.payDate }.map {
            total += it.amount
            row(it.id, it.amount, total, it.goodsName, it.goodsId, it.id, it.payDate, "1", users[it.userId])
        }.reversed()
    }
    var balance = walletBalance(user.id)
    return walletBills.filter { it.userId == user.id }.withIndex().reversed().map { (i, bill) ->
        row("${user.id}-$i", bill.amount, balance, bill.title, "", bill.orderId, bill.createDate, if (bill.amount < 0) "2" else "1", user)
            .also { balance -= bill.amount }
    }
}

/** Wallet: balance, income and bill, withdrawals, Alipay binding, pay password. */
fun Backend.installWallet() {
    route("wallet/balance") { call -> mapOf("money" to String.format(Locale.US, "%,.2f", walletBalance(call.user.id))) }
    route("wallet/income") { call ->
        val user = call.user
        "%.2f".format(Locale.US, paidOrders().filter { it.sellerId == user.id && it.payDate.startsWith(call.param("date")) }.sumOf { it.amount })
    }
    route("wallet/incomeList") { call ->
        val rows = incomeRows(call)
        val page = call.int("page", 1)
        val size = call.int("size", 20)
        linkedMapOf("count" to rows.size, "list" to rows.drop((page - 1) * size).take(size), "pageNo" to page,
            "pageSize" to size, "hasNextPage" to (page * size < rows.size))
    }
    route("wallet/withdrawal") { call ->
        checkSms(call)
        val user = call.user
        val binding = wallet().alipay[user.id] ?: throw ApiError(500, "请先绑定支付宝")
        val amount = call.param("money").toDoubleOrNull()?.takeIf { it > 0 } ?: throw ApiError(500, "请输入正确的提现金额")
        synchronized(walletBalances) {
            val balance = walletBalance(user.id)
            if (amount > balance) throw ApiError(500, "余额不足，可提现￥${"%.2f".format(Locale.US, balance)}")
            walletBalances[user.id] = yuan(balance - amount)
            walletBills.add(WalletBill(user.id, -amount, "提现到支付宝${binding.number}", "", now()))
        }
        null
    }
    route("wallet/sign") { call ->
        "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&app_name=mc&biz_type=openservice" +
            "&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT&target_id=${call.user.id}"
    }
    route("wallet/walletDetails") { call ->
        val user = call.user
        val binding = wallet().alipay[user.id]
        linkedMapOf(
            "isNewRecord" to false, "id" to (binding?.id ?: ""), "updateDate" to (binding?.updateDate ?: ""), "userId" to user.id,
            "alipayNumber" to (binding?.number ?: ""), "balance" to walletBalance(user.id), "is_bind" to (binding != null)
        )
    }
    route("wallet/bindAli") { call ->
        val user = call.user
        // Alipay's side of the sign-in: the code that the sign-in stand-in hands out names its account.
        if (call.param("code") != System.getProperty(AuthTask.AUTH_CODE_PROPERTY, "stand-in-auth-code")) throw ApiError(500, "支付宝授权失败")
        wallet().alipay[user.id] = AlipayBinding(nextId(), System.getProperty(AuthTask.USER_ID_PROPERTY, "2088000000000001"), now())
        null
    }
    route("wallet/unbundling") { call ->
        val user = call.user
        if (wallet().alipay[user.id]?.number != call.param("aliNumber")) throw ApiError(500, "未绑定该支付宝账户")
        wallet().alipay.remove(user.id)
        null
    }
    route("wallet/isSetPassword") { call -> payPasswords.containsKey(call.user.id) }
    route("wallet/updateWalletPassword") { call ->
        payPasswords[call.user.id] = call.param("password")
        null
    }
    route("wallet/verifPassword") { call ->
        val password = payPasswords[call.user.id] ?: throw ApiError(500, "请先设置支付密码")
        if (password != call.param("password")) throw ApiError(500, "支付密码错误")
        null
    }
}
