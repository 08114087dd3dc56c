/*
 * Gives a BaseNormalFragment subclass the fragment_hot_point layout; its view and data hooks
 * contain no code.
 */
package com.quanono.yook.module.home.ui.fragment

import com.quanono.yook.R
import com.quanono.yook.base.BaseNormalFragment

class HotPointFragment : BaseNormalFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_hot_point

    override fun initView() {
    }

    override fun initData() {

    }
}
