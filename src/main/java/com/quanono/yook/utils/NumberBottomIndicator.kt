/*
 * Places a NumberIndicator in the bottom-right corner of the parent frame on attach. It binds the
 * indicator to the pager on show, hides it on hide and takes it out of its parent on remove.
 * attach must come first; until then the other calls do nothing through the null-safe run.
 */
package com.quanono.yook.utils

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.hitomi.tilibrary.style.IIndexIndicator
import com.hitomi.tilibrary.view.indicator.NumberIndicator
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

class NumberBottomIndicator : IIndexIndicator {

    private var numberIndicator: NumberIndicator? = null

    override fun attach(parent: FrameLayout?) {
        val params = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.RIGHT or Gravity.BOTTOM
            // These margins are raw pixels, not dp.
            rightMargin = 60
            bottomMargin = 60
        }
        numberIndicator = NumberIndicator(parent!!.context).apply {
            layoutParams = params
            parent.addView(this)
        }
    }

    override fun onShow(viewPager: ViewPager?) {
        numberIndicator?.run {
            visible()
            setViewPager(viewPager)
        }
    }

    override fun onHide() {
        numberIndicator?.run {
            gone()
        }
    }

    override fun onRemove() {
        numberIndicator?.run {
            (parent as ViewGroup).removeView(this)
        }
    }

}
