/*
 * Base activity, parameterised by a ViewModel type, that runs a fixed startup order: layout,
 * ARouter injection, optional ViewModel creation, then the subclass's initView, initData and
 * startObserve, and finally the status bar setup. Setting the layout also wires every TitleBar's
 * left view to back navigation. A subclass that calls initLoadSir gets a LoadService that starts
 * in the loading state; tapping from the error or empty state goes back to loading and calls
 * loadErrorClick or reloadDataClick. The activity is also a main-thread coroutine scope, cancelled
 * when it is destroyed.
 */
package com.quanono.yook.base

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.TitleBar
import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.callback.SuccessCallback
import com.kingja.loadsir.core.Convertor
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.kongzue.dialog.v3.WaitDialog
import com.noober.background.BackgroundLibrary
import com.quanono.yook.R
import com.quanono.yook.callback.EmptyCallback
import com.quanono.yook.callback.ErrorCallback
import com.quanono.yook.callback.LoadingCallback
import com.quanono.yook.utils.KeyboardHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import me.jessyan.autosize.AutoSizeCompat
import me.yokeyword.fragmentation.SupportActivity

abstract class BaseActivity<VM : BaseViewModel> : SupportActivity(), LifecycleObserver,
    CoroutineScope by MainScope() {
    private var mActivity: Activity? = null

    lateinit var loadService: LoadService<*>

    private var views = arrayOf<View>()

    companion object {
        /**
         * 用于获取权限的 请求code
         */
        private const val REQUEST_CODE_SETTING = 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate and setContentView so it is already in place when the layout
        // is inflated.
        BackgroundLibrary.inject(this)
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//禁用横屏
        mActivity = this
        // Inflating the layout triggers onContentChanged, which finds TitleBars in the new content
        // and wires their back buttons.
        setContentView(getLayoutResId())
        ARouter.getInstance().inject(this)
        // This comes before initView, initData and startObserve because those may read mViewModel;
        // with no class from providerVMClass, mViewModel is never assigned and reading it throws.
        initVM()
        initView()
        initData()
        startObserve()
        // Default immersion bar
        //设置默认全屏
        if (useImmersionBar()) {
            // Only when useImmersionBar returns true: a white status bar with dark text, content
            // padded below the status bar, and room kept for the soft keyboard.
            val immersionBar = ImmersionBar.with(this)
            immersionBar.fitsSystemWindows(true)
            immersionBar.statusBarColor(R.color.white)
            immersionBar.statusBarDarkFont(true)
            immersionBar.keyboardEnable(true)
            immersionBar.init()
        }

    }

    private fun initVM() {
        //创建ViewModel
        providerVMClass()?.let {
            mViewModel = ViewModelProviders.of(this).get(it)
            mViewModel.let { lifecycle.addObserver(mViewModel) }
        }

    }


    /**
     * 初始化点击监听
     */
    override fun onContentChanged() {
        findTitleBar(findViewById<ViewGroup>(android.R.id.content))
    }

    /**
     * Depth-first walk over nested ViewGroups; each TitleBar found gets a back click handler, its
     * own children are not searched, and plain views are skipped.
     */
    private fun findTitleBar(v: ViewGroup) {
        var i = 0
        val count = v.childCount
        while (i >= 0 && i < count) {
            val child = v.getChildAt(i)
            if (child is ViewGroup) {
                if (child is TitleBar) {
                    child.leftView.setOnClickListener { onBackPressedSupport() }
                } else {
                    findTitleBar(child)
                }
            }
            i++
        }
    }

    open fun useImmersionBar(): Boolean {
        return true
    }

    open fun userSoftHide(): Boolean {
        return true
    }

    override fun getResources(): Resources {
        // Reapplies the AutoSize density each time resources are requested, so sizes stay scaled
        // after the system resets the metrics.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        return super.getResources()
    }

    /**
     * 初始化LoadSir
     */
    open fun initLoadSir(view: View) {
        // loadService must be set here before showApiSuccess, showApiError or showApiEmpty are
        // used. Because the two checks run in order, at most one of them fires: after the first
        // switches to loading, the second no longer matches.
        loadService = LoadSir.getDefault().register(view,
            Callback.OnReloadListener { v: View? ->
                if (loadService.currentCallback == ErrorCallback::class.java) {
                    loadService.showCallback(LoadingCallback::class.java)
                    loadErrorClick()
                }
                if (loadService.currentCallback == EmptyCallback::class.java) {
                    loadService.showCallback(LoadingCallback::class.java)
                    reloadDataClick()
                }
            }, Convertor<BaseResponse<Any>> {
                // A response with code 500 maps to ErrorCallback; only code 200 maps to
                // SuccessCallback.
                if (it.code != 200)
                    ErrorCallback::class.java
                else SuccessCallback::class.java
            })
    }

    fun getCol(colorId: Int): Int {
        return ContextCompat.getColor(this, colorId)
    }

    protected fun getDraw(resId: Int): Drawable? {
        return ContextCompat.getDrawable(this, resId)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (userSoftHide()) {
            // views stays an empty array until setRemoveView supplies the views.
            KeyboardHelper.hideInputWhenTouchOtherView(this, ev!!, views)
        }
        return super.dispatchTouchEvent(ev)
    }

    open fun setRemoveView(view: Array<View>) {
        views = view
    }

    fun showLoadingDialog() {
        WaitDialog.show(this, "请稍等...")
    }

    fun dismissLoadingDialog() {
        WaitDialog.dismiss()
    }


    protected fun showApiSuccess() {
        loadService.showSuccess()
    }

    protected fun showApiError() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    protected fun showApiEmpty() {
        loadService.showCallback(EmptyCallback::class.java)
    }

    /**
     * 返回一个用于显示界面的布局id
     */
    abstract fun getLayoutResId(): Int


    /**
     * 初始化数据
     */
    abstract fun initData()


    /**
     * 初始化View
     */
    abstract fun initView()

    open fun loadErrorClick() {
    }

    open fun reloadDataClick() {
    }

    lateinit var mViewModel: VM

    /**
     * Subclasses return a class here to get a ViewModel. mViewModel is only assigned when this
     * value is non-null.
     */
    open fun providerVMClass(): Class<VM>? = null

    /**
     * 开始网络请求的监听
     */
    open fun startObserve() {}


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }


    override fun onDestroy() {
        //解除观察者
        if (this::mViewModel.isInitialized) lifecycle.removeObserver(mViewModel)
        super.onDestroy()
        // Cancels every coroutine launched in this activity's MainScope.
        this.cancel()
    }

    /**
     * 隐藏导航
     */
    fun hide() {
        val decorView = window.decorView
        // Hides the status and navigation bars while the layout extends beneath them; with the
        // IMMERSIVE flag a user swipe brings the bars back.
        val option = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE)
        decorView.systemUiVisibility = option
    }
}
