/*
 * Wraps the wallet endpoints of RetrofitClient.service as suspend functions, each forwarding its
 * arguments and returning whatever the service call returns. Most calls pass the parameter map
 * straight through. checkPwdBind and sendSmsByLogin first convert the map with getRequestBody. The
 * Alipay calls take a single string or nothing.
 */
package com.quanono.yook.module.wallet.repos

import com.quanono.yook.app.getRequestBody
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.wallet.entity.AliPayBindDetail
import com.quanono.yook.module.wallet.entity.IncomeListEntity
import com.quanono.yook.net.RetrofitClient

/**
 * Holds no state. Every call goes to the shared RetrofitClient.service, so any instance behaves
 * the same.
 */
class WalletRepo {
    suspend fun getWalletBalance(paramsMap: Map<String, String>) = RetrofitClient.service.getWalletBalance(paramsMap)

    suspend fun getUpdateWalletPassword(paramsMap: Map<String, String>) =
        RetrofitClient.service.getUpdateWalletPassword(paramsMap)

    suspend fun getIncomeList(paramsMap: Map<String, String>) = RetrofitClient.service.getIncomeList(paramsMap)

    suspend fun getIncome(paramsMap: Map<String, String>) = RetrofitClient.service.getIncome(paramsMap)

    //签名
    suspend fun getSignAliLogin() = RetrofitClient.service.getSignAliLogin()

    //获取支付宝绑定信息
    suspend fun getBindAliInfo() = RetrofitClient.service.getAliPayBindDetail()

    //绑定支付宝
    suspend fun bindAli(authCode: String) = RetrofitClient.service.bindAli(authCode)

    //解绑支付宝
    suspend fun unbindAli(aliNumber: String) = RetrofitClient.service.unbindAli(aliNumber)

    /**
     * The map is passed through getRequestBody before it reaches the service, unlike the plain-map
     * calls above.
     */
    suspend fun checkPwdBind(paramsMap: Map<String, String>) =
        RetrofitClient.service.checkPwdBind(paramsMap.getRequestBody())

    suspend fun sendSmsByLogin(paramMap: Map<String, String>) =
        RetrofitClient.service.sendSmsByLogin(paramMap.getRequestBody())

    suspend fun getWithdraw(paramMap: Map<String, String>) = RetrofitClient.service.getWithdraw(paramMap)
}
