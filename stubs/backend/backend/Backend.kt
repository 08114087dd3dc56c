/*
 * Stand-in for the app's server (not to be had here): a small HTTP server on 127.0.0.1 with an
 * in-memory store. It answers the REST API of net/ApiService.kt and net/ChatApiService.kt under
 * the paths of ApiConstants.BASE_URL and ApiChatConstants.BASE_CHAT_URL, the UpYun storage
 * API that utils/upyun/UpYunUtil.kt uploads through, and plain HTML pages (the help pages).
 * Each endpoint does its work on the store from what the app sends; the answers have the JSON
 * shapes that the entity classes read.
 * Each part of the API lives in a file of its own (LoginApi.kt, ...) and is installed below.
 */
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/** An API error: the answer carries this code and message. */
class ApiError(val code: Int, override val message: String) : Exception(message)

/** One request: its parameters (query and form body merged), JSON body and signed-in user. */
class Call(val backend: Backend, val path: String, val params: Map<String, String>, val json: JsonElement?, private val token: String?) {
    fun param(name: String): String = params[name]?.takeIf { it.isNotEmpty() } ?: throw ApiError(400, "缺少参数$name")
    fun opt(name: String): String? = params[name]
    fun int(name: String, default: Int): Int = params[name]?.toIntOrNull() ?: default

    /** The signed-in user; code 5000 when the token is missing or unknown. */
    val user: User get() = token?.let { backend.tokens[it] }?.let { backend.users[it] } ?: throw ApiError(5000, "请先登陆")
    val userOrNull: User? get() = token?.let { backend.tokens[it] }?.let { backend.users[it] }
}

class Backend {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    private val routes = HashMap<String, (Call) -> Any?>()
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    val users = ConcurrentHashMap<String, User>()
    val tokens = ConcurrentHashMap<String, String>()
    /** Every SMS code sent, by phone number, newest last. */
    val smsOutbox = ConcurrentHashMap<String, MutableList<String>>()
    /** Files stored through the UpYun API, by path. */
    val files = ConcurrentHashMap<String, ByteArray>()
    /** HTML pages served as they are, by path (the help pages). */
    val pages = ConcurrentHashMap<String, String>()
    private val parts = ConcurrentHashMap<Class<*>, Any>()
    private var ids = 1000

    init {
        installLogin()
        installActivity()
        installSport()
        installHome()
        installMine()
        installSearch()
        installMessage()
        installCourse()
        installWallet()
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } finally {
                exchange.close()
            }
        }
    }

    /** The state of one part of the API, made on first use. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> part(type: Class<T>, make: () -> T): T = parts.getOrPut(type, make) as T

    fun route(path: String, handler: (Call) -> Any?) {
        routes[path] = handler
    }

    @Synchronized
    fun nextId(): String = (++ids).toString()

    fun start(): Backend = apply { server.start() }

    fun stop() = server.stop(0)

    val address: String get() = "http://127.0.0.1:${server.address.port}"

    /** Points the app at this server through the settings its clients read. */
    fun configureApp(): Backend = apply {
        System.setProperty("yook.api.url", "$address/Yook/api/")
        System.setProperty("yook.chat.url", "$address/yook_branch/")
        System.setProperty("yook.upyun.url", "$address/upyun")
        System.setProperty("yook.upyun.domain", "$address/upyun")
    }

    /** The newest SMS code sent to a phone. */
    fun lastSms(phone: String): String? = smsOutbox[phone]?.lastOrNull()

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val path = uri.rawPath
        if (path.startsWith("/upyun/")) return upyun(exchange, path.removePrefix("/upyun"))
        pages[path]?.let { return send(exchange, 200, it.toByteArray(), "text/html; charset=utf-8") }
        val key = path.removePrefix("/Yook/api/").removePrefix("/yook_branch/")
        val body = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val params = LinkedHashMap<String, String>()
        parseForm(uri.rawQuery, params)
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        var json: JsonElement? = null
        if (type.contains("json")) json = JsonParser.parseString(body) else parseForm(body, params)
        val answer = try {
            val handler = routes[key] ?: throw ApiError(404, "没有这个接口: $key")
            mapOf("code" to 200, "message" to "成功", "data" to handler(Call(this, key, params, json, exchange.requestHeaders.getFirst("token"))))
        } catch (e: ApiError) {
            mapOf("code" to e.code, "message" to e.message, "data" to null)
        }
        send(exchange, 200, gson.toJson(answer).toByteArray(), "application/json; charset=utf-8")
    }

    private fun upyun(exchange: HttpExchange, path: String) {
        when (exchange.requestMethod) {
            "PUT", "POST" -> {
                files[path] = exchange.requestBody.readBytes()
                send(exchange, 200, ByteArray(0), "text/plain")
            }
            else -> files[path]?.let { send(exchange, 200, it, "application/octet-stream") }
                ?: send(exchange, 404, "not found".toByteArray(), "text/plain")
        }
    }

    private fun send(exchange: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        exchange.responseHeaders.set("Content-Type", type)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        text?.split("&")?.filter { it.isNotEmpty() }?.forEach { pair ->
            val i = pair.indexOf('=')
            val name = URLDecoder.decode(if (i < 0) pair else pair.substring(0, i), "UTF-8")
            into[name] = if (i < 0) "" else URLDecoder.decode(pair.substring(i + 1), "UTF-8")
        }
    }
}
