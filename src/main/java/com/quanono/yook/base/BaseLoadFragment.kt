/*
 * Base fragment that wraps its layout in a LoadSir load service, so subclasses can switch between
 * content, loading, error and empty views. onCreateView registers the inflated layout and returns
 * the service's wrapper view. A tap on the error or empty view shows loading and calls the
 * matching reload hook. onViewCreated builds the optional ViewModel and calls the setup hooks in a
 * fixed order. The Fragmentation visibility callbacks are forwarded to no-op hooks that subclasses
 * can override.
 */
package com.quanono.yook.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.kingja.loadsir.callback.Callback
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.kongzue.dialog.v3.WaitDialog
import com.quanono.yook.callback.EmptyCallback
import com.quanono.yook.callback.ErrorCallback
import com.quanono.yook.callback.LoadingCallback

import me.yokeyword.fragmentation.SupportFragment

/**
 * Empty&Error&Loading 公共layout
 */
abstract class BaseLoadFragment<VM : BaseViewModel> : SupportFragment() {

    lateinit var loadService: LoadService<*>
    lateinit var mViewModel: VM

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(getLayoutResId(), container, false)
        loadService = LoadSir.getDefault().register(rootView, Callback.OnReloadListener {
            // The error branch switches to loading first, so the empty check below no longer
            // matches; one tap triggers at most one hook, and taps on loading or success do
            // nothing.
            if (loadService.currentCallback == ErrorCallback::class.java) {
                loadService.showCallback(LoadingCallback::class.java)
                loadErrorClick()
            }
            if (loadService.currentCallback == EmptyCallback::class.java) {
                loadService.showCallback(LoadingCallback::class.java)
                reloadDataClick()
            }
        })
        // The wrapper, not rootView, becomes the fragment's view, so the show methods below can
        // swap its content.
        return loadService.loadLayout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ViewModel is created before initView, initData and startObserve, so those hooks can
        // use mViewModel when providerVMClass is overridden.
        initVM()
        initView()
        initData()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    protected fun showLoadingDialog() {
        WaitDialog.show(activity as AppCompatActivity, "请稍等...")
    }

    protected fun dismissLoadingDialog() {
        WaitDialog.dismiss()
    }

    /**
     * 显示请求成功
     */
    protected fun showApiSuccess() {
        loadService.showSuccess()
    }

    /**
     * 显示请求失败
     */
    protected fun showApiError() {
        loadService.showCallback(ErrorCallback::class.java)
    }

    /**
     * 显示空布局
     */
    protected fun showApiEmpty() {
        loadService.showCallback(EmptyCallback::class.java)
    }

    /**
     * 获取计算颜色值
     */
    protected fun getCol(colorId: Int): Int {
        // _mActivity is the host activity kept by SupportFragment, used here as the Context for
        // resources.
        return ContextCompat.getColor(_mActivity, colorId)
    }

    /**
     * 获取Drawable
     */
    protected fun getDraw(resId: Int): Drawable? {
        return ContextCompat.getDrawable(_mActivity, resId)
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // In each of these three callbacks the subclass hook runs after the library's own
        // handling.
        initLazy()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        initVisible()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        initInvisible()
    }


    open fun providerVMClass(): Class<VM>? {
        return null
    }

    private fun initVM() {
        // A null class leaves mViewModel uninitialized; reading it then throws, which is why
        // onDestroy checks isInitialized.
        providerVMClass()?.let {
            mViewModel = ViewModelProviders.of(this).get(it)
            lifecycle.addObserver(mViewModel)
        }
    }

    override fun onDestroy() {
        // No ViewModel is created when providerVMClass() returns null
        if (::mViewModel.isInitialized) {
            lifecycle.removeObserver(mViewModel)
        }
        super.onDestroy()
    }

    /**
     * 获取布局资源
     */
    abstract fun getLayoutResId(): Int

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化懒加载数据
     */
    open fun initLazy() {
        // No-op
    }

    /**
     * 初始化fragment可视状态
     */
    open fun initVisible() {
        // No-op
    }

    /**
     * 初始化fragment不可见状态
     */
    open fun initInvisible() {
        // No-op
    }

    /**
     * 加载失败点击事件
     */
    open fun loadErrorClick() {

    }

    /**
     * 无数据重新加载
     */
    open fun reloadDataClick() {

    }

    open fun startObserve() {
    }

    companion object {
        private const val REQUEST_CODE_SETTING = 1
    }
}
