/*
 * Runs a search screen with four result tabs, each a fragment in a ViewPager that is bound to a
 * MagicIndicator tab bar. Every edit in etSearch is posted on the LiveEventBus channel
 * "SearchContent". Pressing the search button posts the text to a channel picked by the selected
 * tab. When the field is empty, the same button finishes the activity instead. Tab titles,
 * fragments and channel keys are all matched by position 0 to 3.
 */
package com.quanono.yook.module.commonVm.ui

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.commonVm.ui.fragment.SearchActiveFragment
import com.quanono.yook.module.commonVm.ui.fragment.SearchAllFragment
import com.quanono.yook.module.commonVm.ui.fragment.SearchCourseFragment
import com.quanono.yook.module.commonVm.ui.fragment.SearchUserFragment
import com.quanono.yook.module.commonVm.vm.CommonViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import kotlinx.android.synthetic.main.activity_search_view.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class SearchActivity : BaseActivity<CommonViewModel>(){

    override fun providerVMClass(): Class<CommonViewModel>? = CommonViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_search_view

    override fun initView() {
        initVp()
        click(btnSearch,btnBack)
        etSearch.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // The label follows the text, so an empty field shows cancel, which matches the
                // button's finish branch below.
                if (s.toString().isEmpty()){
                    btnSearch.text = "取消"
                }else{
                    btnSearch.text = "搜索"
                }
                // Every change is posted, including the empty string after clearing, so listeners
                // also see a cleared query.
                LiveEventBus.get("SearchContent", String::class.java).post(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

        })
    }

    private fun initVp() {
        val adapter = CommonViewPagerAdapter(supportFragmentManager).apply {
            // The arguments 1 to 4 passed to newInstance are separate from pager positions 0 to 3,
            // which the channel mapping in click uses.
            addFragment(SearchAllFragment().newInstance(1))
            addFragment(SearchCourseFragment().newInstance(2))
            addFragment(SearchActiveFragment().newInstance(3))
            addFragment(SearchUserFragment().newInstance(4))
        }
        vp.currentItem = 0
        // With four pages, a limit of 4 keeps every page's fragment created while another page is
        // shown.
        vp.offscreenPageLimit = 4
        vp.adapter = adapter

        //初始化换MagicIndicator
        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true
        commonNavigator.isSkimOver = true
        // The titles come from tabTitle, whose four entries line up with the four fragments added
        // above.
        commonNavigator.adapter = ScaleTransBoldAdapter(this,vp, tabTitle.toList())
        tab.navigator =  commonNavigator
        // Binds the tab bar to the pager so that swiping and tapping a tab stay in step.
        ViewPagerHelper.bind(tab,vp)
    }
    override fun startObserve() {
        mViewModel.run {

        }
    }

    override fun initData() {

    }
    @SuppressLint("CheckResult")
    private fun click(vararg views: View) {
        views.forEach { view ->
            view.clicksThrottleFirst().subscribe {
                when (view) {
                    btnSearch -> {
                        val etStr = etSearch.text.toString()
                        if (etStr.isNotEmpty()){
                            // The key is chosen by page position; for example, on page 1 the text
                            // "yoga" is posted to "SearchCourse". The empty-key branch cannot be
                            // reached while there are four pages.
                            val key = when(vp.currentItem){
                                0->"SearchDynamic"
                                1->"SearchCourse"
                                2->"SearchActive"
                                3->"SearchUser"
                                else->""
                            }
                            LiveEventBus.get(key, String::class.java).post(etStr)
                        }else{
                            finish()
                        }
                    }
                    btnBack -> finish()
                }
            }
        }
    }
    companion object{
        /**
         * The order here must match the order of the fragments in initVp and of the keys in click.
         */
        private val tabTitle = arrayOf("动态","课程","活动","用户")
    }


}
