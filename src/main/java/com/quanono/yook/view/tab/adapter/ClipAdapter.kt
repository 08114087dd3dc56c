package com.quanono.yook.view.tab.adapter

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.quanono.yook.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

/**
 * Tab titles for a ViewPager whose colour is clipped from grey to the main colour as a page
 * comes in, with a line under the selected one; a tap on a title opens its page.
 */
class ClipAdapter(
    private val context: Context,
    private val viewPager: ViewPager,
    private val titles: List<String>
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView = ClipPagerTitleView(context).apply {
        text = titles[index]
        // dip2px returns pixels, so the text is 15 dp tall and does not follow the font scale.
        textSize = UIUtil.dip2px(context, 15.0).toFloat()
        // Colours are resolved with the constructor's context, not the one the navigator passes
        // in.
        textColor = ContextCompat.getColor(this@ClipAdapter.context, R.color.hint_text)
        clipColor = ContextCompat.getColor(this@ClipAdapter.context, R.color.colorPrimary)
        setOnClickListener { viewPager.currentItem = index }
    }

    override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
        // MODE_EXACTLY keeps the line at lineWidth whatever the width of the title.
        mode = LinePagerIndicator.MODE_EXACTLY
        lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
        lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        // A radius of half the height turns the line's ends into semicircles.
        roundRadius = lineHeight / 2
        setColors(ContextCompat.getColor(this@ClipAdapter.context, R.color.colorPrimary))
    }
}
