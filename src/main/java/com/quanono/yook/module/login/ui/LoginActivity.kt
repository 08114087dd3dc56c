/*
 * Drives the login screen, which has three paths: SMS code, password, and WeChat through the Umeng
 * share SDK. Two flags select the path: isSms picks the mode on the phone form, and isSmsPage says
 * whether the code-entry panel is showing. Taps on loginBtn are routed by those flags to
 * LoginViewModel requests, which need the agreement toggle on first. Each result observer in
 * startObserve routes to the next screen and saves token, id, phone and substr through SpHelper.
 * The result observers also insert the user into, or update the user in, the local EaseUser
 * database before closing the activity.
 */
package com.quanono.yook.module.login.ui

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import androidx.lifecycle.Observer
import com.google.android.material.snackbar.Snackbar
import com.gyf.immersionbar.ImmersionBar
import com.jyn.vcview.VerificationCodeView
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.entity.LoginPwdEntity
import com.quanono.yook.module.login.entity.LoginSmsEntity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.module.message.entity.EaseMyUser
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.CountDownUtil
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.msg.EaseUserDao
import com.quanono.yook.utils.msg.EaseUserDatabase
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_login.*
import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.invisible
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

/**
 * The base class supplies mViewModel from providerVMClass and is expected to call initView and
 * startObserve; showLoadingDialog must be paired with dismissLoadingDialog in every result and
 * error observer.
 */
class LoginActivity : BaseActivity<LoginViewModel>() {
    // 当前是否为验证码登录
    var isSms: Boolean = true
    // 当前是否为短信验证码页面
    var isSmsPage: Boolean = false
    /**
     * Time in milliseconds of the last back press that showed the exit prompt; 0 means none yet.
     */
    private var exitTime: Long = 0
    // 用户协议是否同意
    var isAgreeUS: Boolean = false
    // 密码是否可见
    var isSeePwd = false
    /**
     * Shared by the send-SMS observer, which starts it, and by the back-to-form button, a
     * successful SMS login and onDestroy, which all cancel it.
     */
    val countDownUtil = CountDownUtil()
    // 短信验证码
    var smsCode = ""

    // 第三方登录信息
    var wxID = ""
    /**
     * Holds the WeChat unionid; it is sent as "unionid" and is passed to the bind-phone page under
     * the "wxID" key.
     */
    var wxUID = ""
    var wxImg = ""
    var wxName = ""

    /**
     * Assigned in initView, so it must not be touched by observers before initView has run.
     */
    private lateinit var userDao: EaseUserDao

    companion object {
        /**
         * Duration, in milliseconds, that the exit Snackbar stays on screen.
         */
        private const val backTime: Int = 2000
    }

    override fun providerVMClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_login

    override fun useImmersionBar(): Boolean = false

    /**
     * Builds the view state: status bar, DAO, click handlers, the initial mode from isSms, input
     * listeners and the agreement text.
     */
    override fun initView() {
        initStatusBar()

        userDao = EaseUserDatabase.getDatabase(this).easeUserDao()

        click(loginBtnIsSeePwd, loginBtn, loginBtnBefore, loginBtnChange, loginBtnWeixin, loginBtnWeibo, loginIvLaw)

        setUiView()

        // Any edit to the phone or password field clears the last error tip, so a stale message
        // never sits beside new input.
        loginPhoneInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                loginTvTips.text = ""
                loginTvTips.invisible()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        loginPwdInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                loginTvTips.text = ""
                loginTvTips.invisible()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The code view reports each change; below 4 characters the confirm button is disabled,
        // and onComplete stores the full code in smsCode and enables it.
        loginSmsEt.setOnCodeFinishListener(object : VerificationCodeView.OnCodeFinishListener {
            override fun onTextChange(view: View?, content: String) {
                if (content.length < 4) {
                    setSmsSureBtnUi(false)
                    loginSmsTips.text = ""
                    loginSmsTips.invisible()
                }
            }

            override fun onComplete(view: View?, content: String) {
                smsCode = content
                setSmsSureBtnUi(true)
            }
        })

        initLawText()
    }

    /**
     * Each LiveData here answers one request made from click(); every branch dismisses the loading
     * dialog shown before the request.
     */
    override fun startObserve() {
        /** 发送短信验证码回调 */
        mViewModel.sendSmsResult.observe(this, Observer {
            // A sent code swaps the phone form for the code panel, sets isSmsPage so loginBtn now
            // submits the code, and starts a countdown on loginBtnChange with 60 * 1000 ms total
            // and 1000 ms ticks.
            dismissLoadingDialog()
            loginInfoRoot.gone()
            loginSmsRoot.visible()
            loginSmsTvInfo.text = "验证码已发送至" + loginPhoneInput.text
            isSmsPage = true
            toast("已发送")
            countDownUtil.start(loginBtnChange, 60 * 1000, 1000, "重新发送")
            loginBtn.text = "确定"
            setSmsSureBtnUi(false)
        })
        /** 短信验证码登陆回调 */
        mViewModel.smsLoginResult.observe(this, Observer {
            // New users go to the profile-edit route, existing ones go home; the activity finishes
            // below either way.
            if (it.is_new_user) {
                ARouterUtil.startActivity("/user/login/edit")
            } else {
                ARouterUtil.startActivity("/home/index")
            }
            // These four keys are written by all three login paths, so other screens can read the
            // session the same way.
            SpHelper.putSp("token", it.token)
            SpHelper.putSp("userId", it.id)
            SpHelper.putSp("userPhone", it.phone)
            SpHelper.putSp("subStr", it.substr)

            // Syncs the local user table: with no rows, or no row for this id, the user is
            // inserted; otherwise only the first matching row is updated, and only if nickname or
            // avatar changed.
            val myUser = EaseMyUser(it.id, it.userName, it.headPortrait)
            val userList = userDao.getAllUser()
            if (!userList.isNullOrEmpty()) {
                val userExist = userDao.getUserListByUserId(myUser.userId)!!
                if (!userExist.isNullOrEmpty()) {
                    val user = userExist.elementAt(0)!!
                    if (user.userId != myUser.userId || user.avatarUrl != myUser.avatarUrl || user.nickName != myUser.nickName) {
                        user.avatarUrl = myUser.avatarUrl
                        user.nickName = myUser.nickName
                        userDao.updateUser(user)
                    }
                } else {
                    userDao.insertUser(myUser)
                }
            } else {
                userDao.insertUser(myUser)
            }
            countDownUtil.cancel()
            dismissLoadingDialog()
            finish()
        })
        /** 密码登陆回调 */
        mViewModel.pwdLoginResult.observe(this, Observer {
            dismissLoadingDialog()
            ARouterUtil.startActivity("/home/index")
            SpHelper.putSp("token", it.token)
            SpHelper.putSp("userId", it.id)
            SpHelper.putSp("userPhone", it.phone)
            SpHelper.putSp("subStr", it.substr)

            val myUser = EaseMyUser(it.id, it.userName, it.headPortrait)
            val userList = userDao.getAllUser()
            if (!userList.isNullOrEmpty()) {
                val userExist = userDao.getUserListByUserId(myUser.userId)!!
                if (!userExist.isNullOrEmpty()) {
                    val user = userExist.elementAt(0)!!
                    if (user.userId != myUser.userId || user.avatarUrl != myUser.avatarUrl || user.nickName != myUser.nickName) {
                        user.avatarUrl = myUser.avatarUrl
                        user.nickName = myUser.nickName
                        userDao.updateUser(user)
                    }
                } else {
                    userDao.insertUser(myUser)
                }
            } else {
                userDao.insertUser(myUser)
            }

            finish()
        })
        /** 微信登陆回调 */
        mViewModel.wxLoginResult.observe(this, Observer {
            dismissLoadingDialog()
            it?.let {
                // A bound WeChat account logs in like SMS login, but new users get the WeChat
                // avatar and name in the bundle for the edit screen.
                if (it.is_bind) {
                    if (it.is_new_user) {
                        val bundle = Bundle()
                        bundle.putString("wxImg", wxImg)
                        bundle.putString("wxName", wxName)
                        ARouterUtil.startParamsActivity("/user/login/edit", bundle)
                    } else {
                        ARouterUtil.startActivity("/home/index")
                    }
                    SpHelper.putSp("token", it.token)
                    SpHelper.putSp("userId", it.id)
                    SpHelper.putSp("userPhone", it.phone)
                    SpHelper.putSp("subStr", it.substr)

                    val myUser = EaseMyUser(it.id, it.userName, it.headPortrait)
                    val userList = userDao.getAllUser()
                    if (!userList.isNullOrEmpty()) {
                        val userExist = userDao.getUserListByUserId(myUser.userId)!!
                        if (!userExist.isNullOrEmpty()) {
                            val user = userExist.elementAt(0)!!
                            if (user.userId != myUser.userId || user.avatarUrl != myUser.avatarUrl || user.nickName != myUser.nickName) {
                                user.avatarUrl = myUser.avatarUrl
                                user.nickName = myUser.nickName
                                userDao.updateUser(user)
                            }
                        } else {
                            userDao.insertUser(myUser)
                        }
                    } else {
                        userDao.insertUser(myUser)
                    }
                    finish()
                } else {
                    // An unbound account is sent to the bind-phone route with the WeChat profile;
                    // this activity stays open.
                    val bundle = Bundle()
                    bundle.putString("wxID", wxUID)
                    bundle.putString("wxImg", wxImg)
                    bundle.putString("wxName", wxName)
                    ARouterUtil.startParamsActivity("/user/loginBindPhone", bundle)
                }
            }
        })
        // Server errors are shown inline in the tip view, which the text watchers clear on the
        // next edit.
        mViewModel.errorMsg.observe(this, Observer {
            dismissLoadingDialog()
            loginTvTips.visible()
            loginTvTips.text = it
        })
        mViewModel.opMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it)
        })
    }

    override fun initData() {

    }

    /**
     * Subscribes each view to a throttled click stream and picks the action by comparing against
     * the synthetic view references.
     */
    private fun click(vararg view: View) {
        for (mView in view) {
            // clicksThrottleFirst limits rapid taps, which keeps repeated login or SMS requests
            // from firing while one is in flight.
            mView.clicksThrottleFirst().subscribe(Consumer {
                when (mView) {
                    loginBtnIsSeePwd -> {
                        isSeePwd = !isSeePwd
                        setPwdSee(isSeePwd)
                    }
                    loginBtn -> {
                        if (isAgreeUS) {
                            // Order matters: the code panel takes priority, so after sending a
                            // code the button submits smsCode even though isSms is still true.
                            if (isSmsPage) {
                                showLoadingDialog()
                                mViewModel.smsLogin(mapOf("phone" to loginPhoneInput.text.toString(), "code" to smsCode))
                            } else if (isSms) {
                                val phone = loginPhoneInput.text.toString()
                                if (phone.isEmpty()) {
                                    loginTvTips.visible()
                                    loginTvTips.text = "请输入手机号"
                                } else {
                                    // Only an 11-character value starting with "1" is accepted;
                                    // for example "1" followed by ten digits passes, while a
                                    // 10-character value shows the input-error tip.
                                    if (phone.length == 11 && phone.startsWith("1")) {
                                        showLoadingDialog()
                                        mViewModel.sendSms(mapOf("phone" to phone, "type" to "1"))
                                    } else {
                                        loginTvTips.visible()
                                        loginTvTips.text = "手机号输入错误"
                                    }
                                }
                            } else {
                                val phone = loginPhoneInput.text.toString()
                                val pwd = loginPwdInput.text.toString()
                                if (phone.isEmpty()) {
                                    loginTvTips.visible()
                                    loginTvTips.text = "请输入手机号"
                                } else if (pwd.isEmpty()) {
                                    loginTvTips.visible()
                                    loginTvTips.text = "请输入密码"
                                } else {
                                    showLoadingDialog()
                                    mViewModel.pwdLogin(mapOf("phone" to phone, "password" to pwd))
                                }
                            }
                        } else {
                            toast("请先点击同意协议")
                        }
                    }
                    // Returning from the code panel clears the code, stops the countdown and
                    // resets loginBtn from its disabled look to the primary colour.
                    loginBtnBefore -> {
                        isSmsPage = false
                        loginSmsEt.setEmpty()
                        loginSmsRoot.gone()
                        loginInfoRoot.visible()
                        countDownUtil.cancel()
                        loginBtn.isEnabled = true
                        val drawable = DrawableCreator.Builder()
                            .setCornersRadius(dp2px(4))
                            .setSolidColor(getCol(R.color.colorPrimary))
                            .build()
                        loginBtn.background = drawable
                        loginBtn.setTextColor(getCol(R.color.white))
                        loginBtn.text = "发送验证码"
                        loginBtnChange.text = "密码登录"
                        loginBtnChange.isEnabled = true
                    }
                    loginBtnChange -> {
                        // On the code panel this button resends the code; on the form it toggles
                        // between SMS and password mode.
                        if (isSmsPage) {
                            showLoadingDialog()
                            mViewModel.sendSms(mapOf("phone" to loginPhoneInput.text.toString(), "type" to "1"))
                        } else {
                            isSms = !isSms
                            setUiView()
                        }
                    }
                    loginBtnWeixin -> {
                        if (isAgreeUS) {
                            // WeChat profile fetch is asynchronous; the result arrives in
                            // umAuthListener, which then calls wxLogin.
                            UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener)
                        } else {
                            toast("请先点击同意协议")
                        }
                    }
                    loginBtnWeibo -> {
                        // 微博按钮点击无操作
                    }
                    // Toggles the agreement flag that loginBtn and the WeChat button check before
                    // doing anything.
                    loginIvLaw -> {
                        if (isAgreeUS) {
                            isAgreeUS = false
                            loginIvLaw.setImageResource(R.mipmap.ic_login_agree_no_select)
                        } else {
                            isAgreeUS = true
                            loginIvLaw.setImageResource(R.mipmap.ic_login_agree_select)
                        }
                    }
                }
            })
        }
    }

    /**
     * Sets both the input type and the transformation method, so the shown and hidden states match
     * on every keyboard.
     */
    fun setPwdSee(isSee: Boolean) {
        loginBtnIsSeePwd.setBackgroundResource(
            if (isSee) {
                R.mipmap.ic_login_see
            } else {
                R.mipmap.ic_login_invisible
            }
        )
        loginPwdInput.inputType = if (isSee) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        loginPwdInput.transformationMethod = if (isSee) {
            // 可见模式
            HideReturnsTransformationMethod.getInstance()
        } else {
            // 加密模式
            PasswordTransformationMethod.getInstance()
        }
        // Moves the cursor back to the end after the input type changes.
        loginPwdInput.setSelection(loginPwdInput.text.toString().length)
    }

    /**
     * Enabled state and colours change together: white background with muted text when disabled,
     * primary background with white text when enabled.
     */
    private fun setSmsSureBtnUi(isComplete: Boolean) {
        loginBtn.isEnabled = isComplete
        val drawable = DrawableCreator.Builder()
            .setCornersRadius(dp2px(4))
            .setSolidColor(
                if (isComplete) {
                    getCol(R.color.colorPrimary)
                } else {
                    getCol(R.color.white)
                }
            )
            .build()
        loginBtn.background = drawable
        loginBtn.setTextColor(
            if (isComplete) {
                getCol(R.color.white)
            } else {
                getCol(R.color.unable_text)
            }
        )
    }

    // 设置密码登陆和验证码登陆的ui
    fun setUiView() {
        // Only the password row is hidden or shown; the phone field is shared by both modes, and
        // the tip is cleared on each switch.
        if (isSms) {
            loginPwdInputRoot.gone()
            loginBtn.text = "获取验证码"
            loginBtnChange.text = "密码登录"
            loginTvTips.text = ""
            loginTvTips.invisible()
        } else {
            loginPwdInputRoot.visible()
            loginBtn.text = "登录"
            loginBtnChange.text = "免密登录"
            loginTvTips.text = ""
            loginTvTips.invisible()
        }
    }

    // 设置协议文字点击
    private fun initLawText() {
        // The string is 16 characters, so the offsets below pick fixed tails of it; changing the
        // text means recomputing them.
        val text = "登录即代表同意用户协议和隐私条款"
        val builder = SpannableStringBuilder(text)
        // 16 - 9 = 7 and 16 - 5 = 11, so characters 7 to 10 form the first link, the
        // four-character user agreement, and the joining character at 11 is skipped.
        builder.setSpan(
            UnderlineSpan(),
            text.length - 9,
            text.length - 5,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        // Opens the agreement page in the in-app web view route, passed as the "url" parameter.
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouterUtil.startParameterActivity("/web/webView", "url", "http://www.terms-pages.example/userNotice2/service.html")
            }
        }, text.length - 9, text.length - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 16 - 4 = 12 to 16 covers the final four characters, the privacy terms.
        builder.setSpan(
            UnderlineSpan(),
            text.length - 4,
            text.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                ARouterUtil.startParameterActivity("/web/webView", "url", "http://www.terms-pages.example/userNotice2/conceal.html")
            }
        }, text.length - 4, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        loginTvLaw.text = builder
        // Without LinkMovementMethod the ClickableSpans would draw but not react to taps.
        loginTvLaw.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Sets up the status bar here instead of in the base class, since useImmersionBar returns
     * false.
     */
    private fun initStatusBar() {
        ImmersionBar.with(this).apply {
            transparentStatusBar()
            statusBarDarkFont(false)
            keyboardEnable(false)
        }.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown, so it does not keep updating loginBtnChange after the activity is
        // gone.
        countDownUtil.cancel()
    }

    override fun onBackPressedSupport() {
        // A first press, or one more than 2000 ms after the last prompt, shows the prompt and
        // records the time; a press at 1500 ms after it exits.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Snackbar.make(loginRoot, "再次点击返回键退出App", Snackbar.LENGTH_SHORT).setAction("退出", object : View.OnClickListener {
                override fun onClick(v: View?) {
                    super@LoginActivity.onBackPressedSupport()
                }
            }).setActionTextColor(getCol(R.color.colorPrimary)).setDuration(backTime).show()
            exitTime = System.currentTimeMillis()
        } else {
            super.onBackPressedSupport()
        }
    }

    /**
     * Receives the WeChat profile fetch started from the WeChat button; every callback runs after
     * the user returns from the WeChat app.
     */
    private val umAuthListener = object :
        UMAuthListener {
        override fun onStart(share_media: SHARE_MEDIA) {

        }

        // A null map is reported as a failure; otherwise openid, unionid, avatar and name are
        // copied into the wx fields, with missing values stored as empty strings.
        override fun onComplete(share_media: SHARE_MEDIA, i: Int, map: Map<String, String>?) {
            if (map == null) {
                toast("获取用户信息失败")
            } else {
                val openid = map["openid"]
                val nickName = map["name"]
                val gender = map["gender"]
                val language = map["language"]
                val avatarUrl = map["profile_image_url"]
                val unionid = map["unionid"]
                val countryName = map["province"]
                val cityName = map["city"]
                // 只记录字段名，避免把授权令牌写进日志
                log("${map.keys}")
                wxID = openid ?: ""
                wxUID = unionid ?: ""
                wxImg = avatarUrl ?: ""
                wxName = nickName ?: ""
                wxLogin()
            }
        }

        override fun onError(share_media: SHARE_MEDIA, i: Int, throwable: Throwable) {
            // Maps the SDK's error code to a toast; any code not listed shows the generic message.
            val txt = when (i) {
                -1 -> "未安装微信"
                -7 -> "登录错误"
                -8 -> "无法获取用户信息"
                else -> "未知错误"
            }
            toast(txt)
        }

        override fun onCancel(share_media: SHARE_MEDIA, i: Int) {
            toast("登录已取消")
        }
    }

    /**
     * Sends all four WeChat fields; the reply arrives in the wxLoginResult observer.
     */
    fun wxLogin() {
        showLoadingDialog()
        mViewModel.postWXLogin(mapOf("unionid" to wxUID, "headimgurl" to wxImg, "nickname" to wxName, "openid" to wxID))
    }
}
