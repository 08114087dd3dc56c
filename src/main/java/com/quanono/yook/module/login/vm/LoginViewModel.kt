/*
 * Sends each login and account request of the login screens to the server and posts the outcome to
 * LiveData that the screens observe. Every request method follows one path: safeLaunch starts a
 * coroutine in viewModelScope, the LoginRepo call runs on Dispatchers.IO, and back on the scope's
 * dispatcher the converted response either fills that method's own result LiveData or puts an
 * error text into the shared errorMsg. Exceptions thrown along the way land in opMsg, except for
 * firstEditInfo, whose go to errMsg. Requests are independent, so a caller may issue them in any
 * order, and each repeated call overwrites the matching LiveData.
 */
package com.quanono.yook.module.login.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseViewModel
import com.quanono.yook.base.safeLaunch
import com.quanono.yook.module.login.entity.LoginPwdEntity
import com.quanono.yook.module.login.entity.LoginSmsEntity
import com.quanono.yook.module.login.repos.LoginRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 *     desc   : 登录ViewModel
 */
class LoginViewModel : BaseViewModel() {
    /**
     * Built on the first request only, then reused by every method for the rest of this
     * ViewModel's life.
     */
    internal val repository: LoginRepo by lazy { LoginRepo() }

    /**
     * Holds the raw data of a successful sendSms reply and has no value until the first success.
     */
    val sendSmsResult = MutableLiveData<Any>()
    /**
     * paramMap goes to the repository unchanged, so the caller must supply every field the
     * endpoint expects.
     */
    fun sendSms(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // Only the network call is moved to the IO pool; withContext returns to the scope's
            // dispatcher afterwards, which is why the LiveData below can be set through value
            // rather than postValue.
            val response = withContext(Dispatchers.IO) { repository.sendSms(paramMap) }
            // The success branch publishes response.data; the other branch passes the failure and
            // the server's message to handlingApiExceptions and publishes the resulting text in
            // errorMsg, leaving sendSmsResult unchanged.
            response.convertHttpResponse().handlingHttpResponse(success = {
                sendSmsResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            // Reached when safeLaunch catches an exception, such as a failed connection, where no
            // server message exists, so the text goes to opMsg instead of errorMsg.
            opMsg.value = handlingExceptions(it)
        })
    }

    /**
     * Same flow as sendSms, but for the repository's sendSmsByLogin; screens must observe this
     * LiveData, not sendSmsResult.
     */
    val sendSmsLoginResult = MutableLiveData<Any>()
    fun sendSmsByLogin(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            val response = withContext(Dispatchers.IO) { repository.sendSmsByLogin(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                sendSmsLoginResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }

    /**
     * Filled by smsLogin below, not by verifySms.
     */
    val smsLoginResult = MutableLiveData<LoginSmsEntity>()

    fun verifySms(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // A successful verification is published to verifySmsResult, which is declared further
            // down beside wxLoginResult.
            val response = withContext(Dispatchers.IO) { repository.verifySms(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                verifySmsResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }


    /**
     * Filled by firstEditInfo; smsLogin writes smsLoginResult above.
     */
    val firstEditInfoResult = MutableLiveData<Any>()
    fun smsLogin(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            val response = withContext(Dispatchers.IO) { repository.smsLogin(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                smsLoginResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }

    fun firstEditInfo(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            val response = withContext(Dispatchers.IO) { repository.firstEditInfo(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                firstEditInfoResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            // Exception text goes to errMsg rather than opMsg, so an observer that only watches
            // opMsg misses exceptions from this request.
            errMsg.value = handlingExceptions(it)
        })
    }

    /**
     * Typed LoginPwdEntity, the same type wxLoginResult uses, so both login paths hand the screen
     * one shape of reply.
     */
    val pwdLoginResult = MutableLiveData<LoginPwdEntity>()
    fun pwdLogin(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            val response = withContext(Dispatchers.IO) { repository.pwdLogin(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                pwdLoginResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }

    val bindPhoneResult = MutableLiveData<Any>()
    fun bindPhone(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            val response = withContext(Dispatchers.IO) { repository.bindPhone(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                bindPhoneResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }

    val passwordVerificationResult = MutableLiveData<Any>()
    fun passwordVerification(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            // The repository method is getPasswordVerification; its data lands in
            // passwordVerificationResult.
            val response = withContext(Dispatchers.IO) { repository.getPasswordVerification(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                passwordVerificationResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }

    val updatePasswordResult = MutableLiveData<Any>()
    fun getUpdatePassword(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            val response = withContext(Dispatchers.IO) { repository.getUpdatePassword(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                updatePasswordResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }

    val setNewPasswordResult = MutableLiveData<Any>()
    fun getSetNewPassword(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            val response = withContext(Dispatchers.IO) { repository.getSetNewPassword(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                setNewPasswordResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }

    /**
     * Declared here but set by verifySms.
     */
    val verifySmsResult = MutableLiveData<Any>()
    val wxLoginResult = MutableLiveData<LoginPwdEntity>()
    fun postWXLogin(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            val response = withContext(Dispatchers.IO) { repository.postWXLogin(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                wxLoginResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }

    /**
     * Typed LoginSmsEntity like smsLoginResult, unlike bindPhoneResult, which carries the untyped
     * data of bindPhone.
     */
    val loginBindPhoneResult = MutableLiveData<LoginSmsEntity>()
    fun postLoginBindPhone(paramMap: Map<String, String>) {
        safeLaunch(viewModelScope, {
            val response = withContext(Dispatchers.IO) { repository.postLoginBindPhone(paramMap) }
            response.convertHttpResponse().handlingHttpResponse(success = {
                loginBindPhoneResult.value = response.data
            }, other = {
                //错误信息
                errorMsg.value = handlingApiExceptions(it, response.message)
            })
        }, {
            opMsg.value = handlingExceptions(it)
        })
    }

    /**
     * Shared by all request methods for server-side failures, so a screen cannot tell from it
     * alone which request failed, and the latest failure overwrites earlier ones. Declared last,
     * but initialized during construction, before any method can run.
     */
    val errorMsg = MutableLiveData<String>()
    /**
     * Shared sink for exceptions caught by safeLaunch in every method except firstEditInfo.
     */
    val opMsg = MutableLiveData<String>()

}
