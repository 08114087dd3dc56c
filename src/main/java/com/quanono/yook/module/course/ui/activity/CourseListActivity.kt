/*
 * Shows a course screen with a carousel of hot courses on top and a pager of course lists below.
 * The pager has a leading all-types page and then one page per course type. initView wires the
 * throttled buttons and the carousel's tap and bind callbacks. initData asks the view model for
 * the banner courses and the type list. startObserve turns each result into banner pages or pager
 * pages, and closes the loading dialog when the banner result or an error arrives.
 */
package com.quanono.yook.module.course.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer

import com.google.android.material.appbar.AppBarLayout
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.course.entity.CourseTypeEntity
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.course.ui.fragment.CourseListFragment
import com.quanono.yook.module.course.vm.CourseViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.CommonViewPagerAdapter
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import com.stx.xhb.androidx.XBanner

import kotlinx.android.synthetic.main.activity_course_list.*

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

class CourseListActivity : BaseActivity<CourseViewModel>() {

    override fun providerVMClass()= CourseViewModel::class.java

    override fun initView() {
        click(btnBack,mainSearch,btnActivityList,btnCancel)
        initBanner(xBanner)
        appbar.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener{
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                appbar.totalScrollRange
            }

        })
    }

    /**
     * Only the callbacks are set here. The pages appear once setBanner hands the list to the
     * carousel, and each page is then bound through loadBanner.
     */
    private fun initBanner(xBanner: XBanner) {
        xBanner.apply {
            // The second argument is the tapped page's data item. The cast relies on the banner
            // having been filled with MyCourseListEntity items, as setBanner does.
            setOnItemClickListener { _, p0, _, _ ->
                val item =p0 as MyCourseListEntity
                ARouterUtil.startParameterActivity("/course/detail", "courseId", item.id)
            }
            loadImage(object : XBanner.XBannerAdapter {
                // Runs once for each page of item_banner_course_view. The views are looked up by
                // id on every call, so that layout must contain all seven ids.
                override fun loadBanner(p0: XBanner?, any: Any?, view: View, position: Int) {
                    val ivBgBanner: ImageView = view.findViewById(R.id.ivBgBanner)
                    val bannerCourseIsTop = view.findViewById<ImageView>(R.id.bannerCourseIsTop)
                    val bannerCourseAvatar = view.findViewById<de.hdodenhof.circleimageview.CircleImageView>(
                            R.id.bannerCourseAvatar)
                    val bannerCourseTitle = view.findViewById<TextView>(R.id.bannerCourseTitle)
                    val bannerCourseRemark = view.findViewById<TextView>(R.id.bannerCourseRemark)
                    val bannerCourseNickname = view.findViewById<TextView>(R.id.bannerCourseNickname)
                    val bannerCourseTips = view.findViewById<TextView>(R.id.bannerCourseTips)
                    val item = any as MyCourseListEntity
                    ImageLoader.loadCorner(this@CourseListActivity,item.cover,ivBgBanner,this@CourseListActivity.dp2px(8))
                    // Only the exact string "1" counts as pinned. Any other value hides the badge
                    // with gone, so it takes no space.
                    val isTopping = item.isTopping == "1"
                    if (isTopping) bannerCourseIsTop.visible() else bannerCourseIsTop.gone()
                    ImageLoader.loadAvatar(this@CourseListActivity,item.userInfo.headPortrait,bannerCourseAvatar)
                    bannerCourseNickname.text = item.userInfo.userName
                    bannerCourseTips.text = "累计上课${item.count}节"
                    bannerCourseTitle.text = item.title
                    bannerCourseRemark.text = item.remarks
                }
            })


        }
    }


    override fun initData() {
        getBannerList()
        getCourseType()
    }

    private fun getCourseType() {
        mViewModel.getMainCourseTypeList()
    }

    private fun getBannerList() {
        // The loading dialog belongs to the banner request only. It is closed by
        // hotBannerCourseResult or by either error observer, while the type list loads without a
        // dialog.
        showLoadingDialog()
        mViewModel.getHotBannerCourse()
    }

    override fun startObserve() {
        mViewModel.apply {
            hotBannerCourseResult.observe(this@CourseListActivity, Observer {
                dismissLoadingDialog()
                setBanner(it.list)
            })
            // A null type list is ignored, so the pager stays empty until a non-null result
            // arrives. Each non-null result builds a new adapter.
            courseTypeResult.observe(this@CourseListActivity, Observer {
                it?.let {
                    initVp(it)
                }
            })
            errorMsg.observe(this@CourseListActivity, Observer {
                dismissLoadingDialog()
                toast(it)
            })
            comErrMsg.observe(this@CourseListActivity, Observer {
                dismissLoadingDialog()
                toast(it!!)
            })
        }
    }

    private fun setBanner(list: List<MyCourseListEntity>?) {
        xBanner.setBannerData(R.layout.item_banner_course_view, list)
    }

    /**
     * Tabs and fragments are added in the same order, so tab i shows fragment i. Index 0 is the
     * all-types page built with an empty type code, and the type pages follow in list order.
     */
    private fun initVp(list: List<CourseTypeEntity>){
        val fragmentAdapter = CommonViewPagerAdapter(supportFragmentManager)
        val tabs = mutableListOf<String>()
        tabs.add("全部")
        fragmentAdapter.addFragment(CourseListFragment().newInstance(""))
        list.forEach {
            tabs.add(it.courseTypeName)
            fragmentAdapter.addFragment(CourseListFragment().newInstance(it.courseTypeCode))
        }
        vp.setCurrentItem(0)
        // Keeps every page alive. With 3 course types there are 4 pages, and a limit of 4 means no
        // page is torn down while swiping.
        vp.offscreenPageLimit = list.size+1
        vp.adapter = fragmentAdapter

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = false //是否自适应大小/平分屏幕
        commonNavigator.isSkimOver = true
        commonNavigator.isFollowTouch = false
        // The adapter draws the titles from tabs and is given vp to switch pages on a tap.
        // ViewPagerHelper.bind then keeps the indicator in step with swipes.
        commonNavigator.adapter = ScaleTransBoldAdapter(this, vp, tabs)
        tab.navigator = commonNavigator
        ViewPagerHelper.bind(tab, vp)
    }


    override fun getLayoutResId() = R.layout.activity_course_list

    /**
     * Each view gets its own throttled click stream, so rapid repeated taps act once. The when
     * matches the clicked view by identity.
     */
    private fun click(vararg views: View){
        for (view in views){
            view.clicksThrottleFirst().subscribe {
                when(view){
                    mainSearch -> {
                        val bundle = Bundle()
                        bundle.putString("type","1")
                        ARouterUtil.startParamsActivity("/search/search",bundle)
                    }
                    btnCancel,btnBack -> {
                        finish()
                    }
                    btnActivityList -> {
                        ARouterUtil.startActivity("/course/hot/list")
                    }
                }
            }
        }
    }

    companion object
}
