/*
 * Gives a BaseNormalFragment subclass the fragment_near_by layout; its initView and initData
 * overrides contain no code.
 */
package com.quanono.yook.module.home.ui.fragment

import com.quanono.yook.R
import com.quanono.yook.base.BaseNormalFragment

class NearByFragment : BaseNormalFragment() {
    override fun getLayoutResId(): Int = R.layout.fragment_near_by

    override fun initView() {
    }

    override fun initData() {
    }
}
