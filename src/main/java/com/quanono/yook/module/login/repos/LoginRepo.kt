/*
 * Forwards login and account requests to RetrofitClient.service through suspend functions, one
 * call per method, and returns each server reply as a BaseResponse. Sending SMS, checking SMS,
 * editing info on first login and password login all turn the parameter map into a request body
 * with getRequestBody first. SMS login, phone binding, the three password calls, WeChat login and
 * WeChat phone binding pass the map to the service unchanged. The class keeps no state, so methods
 * may be called in any order and from any coroutine.
 */
package com.quanono.yook.module.login.repos

import com.quanono.yook.app.getRequestBody
import com.quanono.yook.base.BaseResponse
import com.quanono.yook.module.login.entity.LoginPwdEntity
import com.quanono.yook.module.login.entity.LoginSmsEntity
import com.quanono.yook.net.RetrofitClient

/**
 * Callers must call these from a coroutine; failures thrown by the service call reach the caller
 * unchanged, since nothing here catches them.
 */
class LoginRepo {
    /**
     * 发送短信
     */
    suspend fun sendSms(paramMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.sendSms(paramMap.getRequestBody())

    /**
     * 发送短信
     */
    suspend fun sendSmsByLogin(paramMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.sendSmsByLogin(paramMap.getRequestBody())
    /**
     * 验证短信
     */
    suspend fun verifySms(paramMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.verifySms(paramMap.getRequestBody())

    /**
     * 短信登陆
     */
    suspend fun smsLogin(paramMap: Map<String, String>): BaseResponse<LoginSmsEntity> =
        RetrofitClient.service.smsLogin(paramMap)
    /**
     * 设置信息
     */
    suspend fun firstEditInfo(paramMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.firstEditInfo(paramMap.getRequestBody())

    /**
     * 账号密码登陆
     */
    suspend fun pwdLogin(paramMap: Map<String, String>): BaseResponse<LoginPwdEntity> =
        RetrofitClient.service.pwdLogin(paramMap.getRequestBody())
    /**
     * 设置绑定手机
     */
    suspend fun bindPhone(paramMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.getSetBindPhone(paramMap)


    /**
     * 验证密码
     */
    suspend fun getPasswordVerification(paramMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.getPasswordVerification(paramMap)

    /**
     * 更新密码
     */
    suspend fun getUpdatePassword(paramMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.getUpdatePassword(paramMap)

    /**
     * 设置新密码
     */
    suspend fun getSetNewPassword(paramMap: Map<String, String>): BaseResponse<Any> =
        RetrofitClient.service.getSetNewPassword(paramMap)
    /**
     * 微信登录
     */
    suspend fun postWXLogin(paramMap: Map<String, String>): BaseResponse<LoginPwdEntity> =
        RetrofitClient.service.postWXLogin(paramMap)
    /**
     * 微信绑定手机
     */
    suspend fun postLoginBindPhone(paramMap: Map<String, String>): BaseResponse<LoginSmsEntity> =
        RetrofitClient.service.postLoginBindPhone(paramMap)

}
