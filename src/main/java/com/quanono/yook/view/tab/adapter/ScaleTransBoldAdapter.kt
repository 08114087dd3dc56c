/*
 * Feeds MagicIndicator's CommonNavigator one title view per title and a single LinePagerIndicator.
 * Titles change colour between grey and the main text colour as pages scroll. BoldTitleView adds
 * the selection step: bold at 17 sp when its page is selected, and regular at 15 sp when it is
 * deselected. Tapping a title sets the ViewPager's current item to that index.
 */
package com.quanono.yook.view.tab.adapter

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.quanono.yook.R
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * Tab titles for a ViewPager: the selected title grows and turns bold in the main colour, a
 * short line sits under it; a tap on a title opens its page.
 */
class ScaleTransBoldAdapter(
    private val context: Context,
    private val viewPager: ViewPager,
    private val titles: List<String>
) : CommonNavigatorAdapter() {

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView =
        BoldTitleView(context).apply {
            text = titles[index]
            // The TextView textSize setter takes sp, so this 15 matches the 15 that onDeselected
            // restores.
            textSize = 15f
            normalColor = ContextCompat.getColor(this@ScaleTransBoldAdapter.context, R.color.hint_text)
            selectedColor = ContextCompat.getColor(this@ScaleTransBoldAdapter.context, R.color.main_text)
            setOnClickListener { viewPager.currentItem = index }
        }

    /** Named rather than anonymous: the view-cache plugin gives an anonymous view its members twice. */
    private class BoldTitleView(context: Context) : ColorTransitionPagerTitleView(context) {
        override fun onSelected(index: Int, totalCount: Int) {
            super.onSelected(index, totalCount)
            typeface = Typeface.DEFAULT_BOLD
            // A new text size reflows the title, so the selected tab grows from 15 to 17 sp.
            textSize = 17f
        }

        override fun onDeselected(index: Int, totalCount: Int) {
            super.onDeselected(index, totalCount)
            typeface = Typeface.DEFAULT
            // Restores exactly what getTitleView set, so a deselected tab looks like one that was
            // never selected.
            textSize = 15f
        }
    }

    override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context).apply {
        mode = LinePagerIndicator.MODE_EXACTLY
        // MODE_EXACTLY with a 16 dp width gives every tab the same short line, whatever the length
        // of its title.
        lineWidth = UIUtil.dip2px(context, 16.0).toFloat()
        lineHeight = UIUtil.dip2px(context, 3.0).toFloat()
        roundRadius = lineHeight / 2
        setColors(ContextCompat.getColor(this@ScaleTransBoldAdapter.context, R.color.colorPrimary))
    }
}
