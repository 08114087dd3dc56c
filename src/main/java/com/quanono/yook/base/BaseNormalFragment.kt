/*
 * Each fragment is also a main-thread coroutine scope, so coroutines launched from subclasses run
 * on the UI thread and are all cancelled in onDestroy. Subclasses also share helpers for a
 * blocking wait dialog and for color and drawable lookups.
 */
package com.quanono.yook.base

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.kongzue.dialog.v3.WaitDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import me.yokeyword.fragmentation.SupportFragment

/**
 * A fragment showing getLayoutResId(): initSaveInstanceView, initView and initData run once its
 * view exists; initLazy on first show, initVisible and initInvisible on each show and hide.
 */
abstract class BaseNormalFragment : SupportFragment(), CoroutineScope by MainScope() {

    /**
     * Inflated with attachToRoot false, because the fragment manager adds the returned view to
     * container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutResId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Saved state comes first so restored values can shape what initView builds, and initData
        // runs last, once the views exist.
        initSaveInstanceView(savedInstanceState)
        initView()
        initData()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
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

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the MainScope, so every coroutine still running from this fragment stops, and
        // later launch calls on this instance run nothing.
        cancel()
    }

    protected fun showLoadingDialog() {
        // Casts activity to AppCompatActivity, so call it only while the fragment is attached to
        // one.
        WaitDialog.show(activity as AppCompatActivity, "请稍等...")
    }

    protected fun dismissLoadingDialog() {
        WaitDialog.dismiss()
    }

    protected fun getCol(colorId: Int): Int = ContextCompat.getColor(_mActivity, colorId)

    protected fun getDraw(resId: Int): Drawable? = ContextCompat.getDrawable(_mActivity, resId)

    abstract fun getLayoutResId(): Int

    abstract fun initView()

    abstract fun initData()

    open fun initSaveInstanceView(savedInstanceState: Bundle?) {}

    open fun initLazy() {}

    open fun initVisible() {}

    open fun initInvisible() {}
}
