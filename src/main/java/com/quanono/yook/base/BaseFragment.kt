/*
 * Base fragment that, when a subclass names a ViewModel class, gets it from ViewModelProviders and
 * registers it as a lifecycle observer until onDestroy.
 */
package com.quanono.yook.base

import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProviders

abstract class BaseFragment<VM : BaseViewModel> : BaseNormalFragment() {
    lateinit var mViewModel: VM


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The ViewModel is created first so startObserve overrides can read mViewModel.
        initVM()
        startObserve()
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initVM() {
        // With a null class mViewModel stays uninitialized, and reading it throws.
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

    open fun providerVMClass(): Class<VM>? {
        return null
    }

    open fun startObserve() {
    }

    companion object {
        private const val REQUEST_CODE_SETTING = 1
    }

}
