package backend

import com.alipay.sdk.app.AuthTask
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/** An order paid: the buyer, the seller who earns it, what was bought, and whether the balance paid it. */
class PaidOrder(
    val id: String, val buyerId: String, val sellerId: String, val commId: String, val commName: String,
    val amount: Double, val byBalance: Boolean, val time: Long = System.currentTimeMillis()
)

class Withdrawal(val id: String, val userId: String, val amount: Double, val alipayNumber: String, val time: Long)

class AlipayBinding(val id: String, val number: String, val time: Long)

/** The wallet part's state: pay passwords, bound Alipay accounts, withdrawals (and paid orders until CourseApi keeps them). */
class WalletState {
    val payPasswords = ConcurrentHashMap<String, String>()
    val alipay = ConcurrentHashMap<String, AlipayBinding>()
    val withdrawals = CopyOnWriteArrayList<Withdrawal>()
    val paidOrders = CopyOnWriteArrayList<PaidOrder>()
}

fun Backend.wallet(): WalletState = part(WalletState::class.java) { WalletState() }

/** The orders paid; the one place to switch to CourseApi's store. */
fun Backend.paidOrders(): List<PaidOrder> = wallet().paidOrders

/** One line of a user's bill, with the balance after it (IncomeListEntity). */
private class BillLine(val id: String, val time: Long, val amount: Double, val type: String, val commId: String,
                       val commName: String, val incomeId: String, val other: User?, var balance: Double = 0.0)

/** A user's bill, oldest first: income from orders sold, orders paid from the balance, withdrawals. */
private fun Backend.bill(userId: String): List<BillLine> {
    val lines = ArrayList<BillLine>()
    paidOrders().forEach { o ->
        if (o.sellerId == userId) lines += BillLine("i" + o.id, o.time, o.amount, "1", o.commId, o.commName, o.id, users[o.buyerId])
        if (o.buyerId == userId && o.byBalance) lines += BillLine("p" + o.id, o.time, -o.amount, "2", o.commId, o.commName, o.id, users[o.sellerId])
    }
    wallet().withdrawals.filter { it.userId == userId }.forEach {
        lines += BillLine("w" + it.id, it.time, -it.amount, "3", "", "提现到支付宝", it.id, users[userId])
    }
    lines.sortBy { it.time }
    var balance = 0.0
    lines.forEach { balance += it.amount; it.balance = balance }
    return lines
}

/** A user's wallet balance: what the bill adds up to. */
fun Backend.walletBalance(userId: String): Double = bill(userId).lastOrNull()?.balance ?: 0.0

private fun format(time: Long, pattern: String) = SimpleDateFormat(pattern, Locale.CHINA).format(Date(time))

private fun money(value: Double) = String.format(Locale.US, "%.2f", value).toDouble()

/** Wallet: balance, income and bill, withdrawals, Alipay binding, pay password. */
fun Backend.installWallet() {
    route("wallet/balance") { call -> mapOf("money" to String.format(Locale.US, "%,.2f", walletBalance(call.user.id))) }
    route("wallet/income") { call ->
        val month = call.param("date")
        String.format(Locale.US, "%.2f", bill(call.user.id).filter { it.type == "1" && format(it.time, "yyyy-MM") == month }.sumOf { it.amount })
    }
    route("wallet/incomeList") { call ->
        val month = call.opt("date")?.takeIf { it.isNotEmpty() }
        val lines = bill(call.user.id).filter {
            (call.opt("displayMode") != "1" || it.type == "1") && (month == null || format(it.time, "yyyy-MM") == month)
        }.reversed()
        val page = call.int("page", 1)
        val size = call.int("size", 20)
        val list = lines.drop((page - 1) * size).take(size).map {
            linkedMapOf(
                "balance" to money(it.balance), "commId" to it.commId, "commName" to it.commName,
                "createDate" to format(it.time, "yyyy-MM-dd HH:mm:ss"), "id" to it.id, "incomeAmount" to money(it.amount),
                "incomeId" to it.incomeId, "isNewRecord" to false, "type" to it.type,
                "userInfo" to it.other?.let { u ->
                    linkedMapOf("cover" to u.cover, "headPortrait" to u.headPortrait, "isNewRecord" to false, "phone" to u.phone, "userName" to u.userName)
                }
            )
        }
        linkedMapOf("count" to lines.size, "list" to list, "pageNo" to page, "pageSize" to size, "hasNextPage" to (page * size < lines.size))
    }
    route("wallet/withdrawal") { call ->
        checkSms(call)
        val user = call.user
        val binding = wallet().alipay[user.id] ?: throw ApiError(500, "请先绑定支付宝")
        val amount = call.param("money").toDoubleOrNull()?.takeIf { it > 0 } ?: throw ApiError(500, "请输入正确的提现金额")
        synchronized(wallet()) {
            val balance = walletBalance(user.id)
            if (amount > balance + 1e-9) throw ApiError(500, "余额不足，可提现￥${String.format(Locale.US, "%.2f", balance)}")
            wallet().withdrawals += Withdrawal(nextId(), user.id, amount, binding.number, System.currentTimeMillis())
        }
        null
    }
    route("wallet/sign") { call ->
        "apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get&app_name=mc&biz_type=openservice" +
            "&product_id=APP_FAST_LOGIN&scope=kuajie&auth_type=AUTHACCOUNT&target_id=${call.user.id}"
    }
    route("wallet/walletDetails") { call ->
        val user = call.user
        val binding = wallet().alipay[user.id]
        linkedMapOf(
            "isNewRecord" to false, "id" to (binding?.id ?: ""), "updateDate" to (binding?.let { format(it.time, "yyyy-MM-dd HH:mm:ss") } ?: ""),
            "userId" to user.id, "alipayNumber" to (binding?.number ?: ""), "balance" to money(walletBalance(user.id)),
            "is_bind" to (binding != null)
        )
    }
    route("wallet/bindAli") { call ->
        val user = call.user
        // Alipay's side of the sign-in: the code the sign-in stand-in handed out names its account.
        if (call.param("code") != System.getProperty(AuthTask.AUTH_CODE_PROPERTY, "stand-in-auth-code")) throw ApiError(500, "支付宝授权失败")
        wallet().alipay[user.id] = AlipayBinding(nextId(), System.getProperty(AuthTask.USER_ID_PROPERTY, "2088000000000001"), System.currentTimeMillis())
        null
    }
    route("wallet/unbundling") { call ->
        val user = call.user
        if (wallet().alipay[user.id]?.number != call.param("aliNumber")) throw ApiError(500, "未绑定该支付宝账户")
        wallet().alipay.remove(user.id)
        null
    }
    route("wallet/isSetPassword") { call -> wallet().payPasswords.containsKey(call.user.id) }
    route("wallet/updateWalletPassword") { call ->
        wallet().payPasswords[call.user.id] = call.param("password")
        null
    }
    route("wallet/verifPassword") { call ->
        val password = wallet().payPasswords[call.user.id] ?: throw ApiError(500, "请先设置支付密码")
        if (password != call.param("password")) throw ApiError(500, "支付密码错误")
        null
    }
}
