package com.quanono.yook.base

import android.os.Bundle

/**
 * A screen with no ViewModel of its own: BaseActivity with the plain BaseViewModel.
 * initSaveInstanceView gets the saved state once the layout is set, before initView.
 */
abstract class BaseNormalActivity : BaseActivity<BaseViewModel>() {
    private var savedState: Bundle? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        savedState = savedInstanceState
        super.onCreate(savedInstanceState)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        initSaveInstanceView(savedState)
    }

    override fun providerVMClass(): Class<BaseViewModel>? = BaseViewModel::class.java

    open fun initSaveInstanceView(savedInstanceState: Bundle?) {}
}
