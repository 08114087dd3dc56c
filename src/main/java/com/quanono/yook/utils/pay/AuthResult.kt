package com.quanono.yook.utils.pay

/**
 * An Alipay authorisation answer: resultStatus, and the "key=value&..." fields of result
 * (result_code, auth_code); removeBrackets drops the quotes around their values.
 */
class AuthResult(rawResult: Map<String?, String?>, removeBrackets: Boolean) {
    private val resultStatus: String? = rawResult["resultStatus"]
    private val fields: Map<String, String> = (rawResult["result"] ?: "").split("&")
        .filter { it.contains("=") }
        .associate {
            val value = it.substringAfter("=")
            it.substringBefore("=") to if (removeBrackets) value.removeSurrounding("\"") else value
        }

    fun getResultStatus(): String? = resultStatus

    fun getResultCode(): String? = fields["result_code"]

    fun getAuthCode(): String? = fields["auth_code"]
}
