/*
 * Holds the wallet screen's state: each public method sends one WalletRepo request on the IO
 * dispatcher, passes the response through handlingHttpResponse, and publishes the payload into its
 * own MutableLiveData. Every method follows the same shape. The success branch writes that
 * method's result field. Both the API-failure branch and the error block given to safeLaunch write
 * the shared errorMsg. Only getWalletBalance changes the data before publishing it; the others
 * store result.data as it is. No method reads another's result, so the caller decides any order
 * between them.
 */
package com.quanono.yook.module.wallet.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.quanono.yook.app.convertHttpResponse
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.base.safeLaunch
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.module.wallet.entity.AliPayBindDetail
import com.quanono.yook.module.wallet.entity.IncomeListEntity
import com.quanono.yook.module.wallet.repos.WalletRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WalletViewModel :CommonViewModel() {

    /**
     * Built lazily on the first request, so a view model that never loads data never creates the
     * repository. Being internal, it is visible to other code in the same module.
     */
    internal val repository by lazy { WalletRepo() }

//    获取个人钱包余额
    val balance = MutableLiveData<Double>()

//    修改钱包密码
    val updateWalletPassword = MutableLiveData<Any>()

//    个人收益列表
    val incomeListResult = MutableLiveData<BaseListResponse<IncomeListEntity>>()

//    用户总收益
    val incomeResult = MutableLiveData<String>()

//    获取支付宝签名并授权绑定信息
    val bindAliSignResult = MutableLiveData<String>()

//    支付宝绑定详情
    val bindDetailResult = MutableLiveData<AliPayBindDetail>()

//    绑定支付宝
    val bindAliResult = MutableLiveData<Any>()

//    支付宝解绑
    val unbindAliResult = MutableLiveData<Any>()

//    验证钱包密码是否支付宝绑定
    val checkPwdBindResult = MutableLiveData<Any>()

//    登录发送短信
    val sendSmsLoginResult = MutableLiveData<Any>()

//    提现操作
    val withdrawResult = MutableLiveData<Any>()

    /**
     * One error channel serves every request. If two calls fail close together, the later write
     * wins, and observers cannot tell from this value which request failed.
     */
    val errorMsg = MutableLiveData<String>()

    /**
     * Fetches the balance using paramsMap and publishes it as a Double.
     */
    fun getWalletBalance(paramsMap : Map<String,String>) {
        viewModelScope.safeLaunch(
            {
                // Only the repository call runs on Dispatchers.IO. LiveData.setValue must be
                // called on the main thread, so the writes below stay outside the withContext
                // block.
                val result = withContext(Dispatchers.IO) { repository.getWalletBalance(paramsMap) }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        try {
                            // Strips thousands separators before parsing, so "1,234.50" becomes
                            // "1234.50" and then 1234.5. If data or money is null, the chain
                            // short-circuits and balance is set to null, not 0.
                            balance.value = result.data?.money?.replace(",","")?.toDouble()
                        }catch (e:Exception){
                            // Any parse failure, such as non-numeric text, falls back to zero
                            // silently instead of reaching errorMsg.
                            balance.value = 0.00
                        }
                    },
                    {
                        // Gives handlingApiExceptions both the value from the failure branch and
                        // the server's result.message, then publishes the returned text.
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                // safeLaunch's second block turns its argument into text through
                // handlingExceptions. Failures outside the HTTP result therefore land in the same
                // errorMsg as API errors.
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

    fun getUpdateWalletPassword(paramsMap: Map<String, String>) {
        viewModelScope.safeLaunch(
            {
                // The map is forwarded unchanged to the repository, and no fields are checked here
                // before sending.
                val result = withContext(Dispatchers.IO) { repository.getUpdateWalletPassword(paramsMap) }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        // Stores data unchanged. A null payload still sets the value and notifies
                        // active observers.
                        updateWalletPassword.value = result.data
                    },
                    {
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

    fun getIncomeList(paramsMap : Map<String,String>) {
        viewModelScope.safeLaunch(
            {
                val result = withContext(Dispatchers.IO) { repository.getIncomeList(paramsMap) }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        // Publishes the BaseListResponse as received, with no merging into earlier
                        // results, so each call replaces the previous list.
                        incomeListResult.value = result.data
                    },
                    {
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

    fun getIncome(paramsMap : Map<String,String>) {
        viewModelScope.safeLaunch(
            {
                val result = withContext(Dispatchers.IO) { repository.getIncome(paramsMap) }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        // Total income stays a String here, unlike balance, which is parsed to a
                        // Double.
                        incomeResult.value = result.data
                    },
                    {
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

    /**
     * Sends no caller input. On success, the returned String is published to bindAliSignResult.
     */
    fun getSignAliLogin( ) {
       viewModelScope.safeLaunch(
           {
               val result = withContext(Dispatchers.IO) { repository.getSignAliLogin() }
               handlingHttpResponse(
                   convertHttpResponse(result),
                   {
                       bindAliSignResult.value = result.data
                   },
                   {
                       errorMsg.value = handlingApiExceptions(it, result.message)
                   }
               )
           },
           {
               errorMsg.value = handlingExceptions(it)
           }
       )
    }

    fun getAliBindDetail( ){
        viewModelScope.safeLaunch(
            {
                // The repository method is getBindAliInfo, and its payload is typed as
                // AliPayBindDetail when stored.
                val result = withContext(Dispatchers.IO) { repository.getBindAliInfo() }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        bindDetailResult.value = result.data
                    },
                    {
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

    /**
     * Forwards authCode unchanged. bindAliResult only signals that the request completed, carrying
     * whatever data came back.
     */
    fun bindAli(authCode : String){
        viewModelScope.safeLaunch(
            {
                val result = withContext(Dispatchers.IO) { repository.bindAli(authCode) }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        bindAliResult.value =  result.data
                    },
                    {
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

    /**
     * aliNumber is passed straight through; empty or blank input is not checked locally.
     */
    fun unbindAli(aliNumber : String) {
        viewModelScope.safeLaunch(
            {
                val result = withContext(Dispatchers.IO) { repository.unbindAli(aliNumber) }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        unbindAliResult.value = result.data
                    },
                    {
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

    /**
     * checkPwdBindResult is written only on success, so a failed check shows up in errorMsg
     * instead of in this field.
     */
    fun checkPwdBind(paramsMap: Map<String,String>) {
        viewModelScope.safeLaunch(
            {
                val result = withContext(Dispatchers.IO) { repository.checkPwdBind(paramsMap) }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        checkPwdBindResult.value = result.data
                    },
                    {
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

    /**
     * Same pattern with paramMap; success publishes to sendSmsLoginResult.
     */
    fun sendSmsByLogin(paramMap : Map<String,String>) {
        viewModelScope.safeLaunch(
            {
                val result = withContext(Dispatchers.IO) { repository.sendSmsByLogin(paramMap) }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        sendSmsLoginResult.value = result.data
                    },
                    {
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

    /**
     * Withdrawal request. withdrawResult is written only on success, so its observers never see
     * failures, which go to errorMsg.
     */
    fun getWithdraw(paramMap : Map<String,String>) {
        viewModelScope.safeLaunch(
            {
                val result = withContext(Dispatchers.IO) { repository.getWithdraw(paramMap) }
                handlingHttpResponse(
                    convertHttpResponse(result),
                    {
                        withdrawResult.value = result.data
                    },
                    {
                        errorMsg.value = handlingApiExceptions(it, result.message)
                    }
                )
            },
            {
                errorMsg.value = handlingExceptions(it)
            }
        )
    }

}
