/*
 * Drives the sport tab: a summary of the user's streaks and totals, up to two hot courses and two
 * hot activities, and a check-in list for one of seven consecutive days. Clicks and refreshes call
 * SportViewModel, and its LiveData results come back through the observers in startObserve, which
 * fill the views and close the loading dialog. A check-in runs in order: list item click, confirm
 * dialog, a location request, then onLocSuccess posts the check-in with the fix and the item
 * stored in entity. The shared fields selectDate, motions, entity, initLoc and the stored activity
 * ids carry state between these steps.
 */
package com.quanono.yook.module.main.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.amap.api.location.AMapLocation
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.chad.library.adapter.base.BaseViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialog.v3.CustomDialog
import com.kongzue.dialog.v3.MessageDialog
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseFragment
import com.quanono.yook.base.BaseListResponse
import com.quanono.yook.module.activity.entity.HotActiveListEntity
import com.quanono.yook.module.course.entity.MyCourseListEntity
import com.quanono.yook.module.main.ui.activity.MainActivity
import com.quanono.yook.module.sport.entity.ClockItemEntity
import com.quanono.yook.module.sport.ui.adapter.ClockListAdapter
import com.quanono.yook.module.sport.ui.fragment.ClockListFragment
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.KeyboardHelper
import com.quanono.yook.utils.LocationHelp
import com.quanono.yook.utils.TimeUtils
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.CommonStatePageAdapter
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import com.quanono.yook.view.tab.adapter.ScaleTransBoldAdapter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_sport.*
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * Also acts as the location callback for locationHelp and as the pull-to-refresh listener for
 * refreshLayout, so both report back to methods on this fragment.
 */
class SportFragment : BaseFragment<SportViewModel>(), LocationHelp.OnCallbackListener, OnRefreshListener {

    override fun providerVMClass(): Class<SportViewModel> = SportViewModel::class.java

    /**
     * Check-in list adapter. It is bound to clickRv in initTitle, refilled by setData on every
     * clockListResult, and its today flag tracks selectDate.
     */
    internal val adapter: ClockListAdapter by lazy {
        ClockListAdapter()
    }

    /**
     * Lazy so the helper is only built once a location is first needed. It holds the application
     * context rather than the activity.
     */
    private val locationHelp by lazy {
        LocationHelp(_mActivity.applicationContext)
    }

    /**
     * Stays 0 until the first location fix or a check-in request, and is 1 after either.
     * onLocSuccess only posts a check-in while it is 1.
     */
    var initLoc = 0

    override fun getLayoutResId(): Int = R.layout.fragment_sport

    /**
     * Registers throttled clicks for every button and card handled in click. The location listener
     * is set here so that any later startLoc or startOnlyLoc fix is delivered to onLocSuccess or
     * onLocError.
     */
    override fun initView() {
        click(
            btnMedalWall, btnYMoney, btnCollect, btnConfirmed, btnToDo, btnEva, btnCourseList, btnActivityList, btnHistory,
            rvActive1,rvActive2,
            rlCourse1,rlCourse2,
            btnDate1,btnDate2,btnDate3,btnDate4,btnDate5,btnDate6,btnDate7
        )
        locationHelp.onCallbackListener = this
    }


    /**
     * Builds seven ClockListFragment pages, indexes 0 to 6, under the companion tabTitle labels.
     * An offscreenPageLimit of 7 keeps every page alive, and ViewPagerHelper keeps the tab
     * indicator in step with vp.
     */
    private fun initVp() {
        val mAdapter = CommonStatePageAdapter(childFragmentManager)
        mAdapter.addFragment(ClockListFragment().newInstance(0))
        mAdapter.addFragment(ClockListFragment().newInstance(1))
        mAdapter.addFragment(ClockListFragment().newInstance(2))
        mAdapter.addFragment(ClockListFragment().newInstance(3))
        mAdapter.addFragment(ClockListFragment().newInstance(4))
        mAdapter.addFragment(ClockListFragment().newInstance(5))
        mAdapter.addFragment(ClockListFragment().newInstance(6))
        vp.currentItem = 0
        vp.offscreenPageLimit = 7
        vp.adapter = mAdapter
        val commonNavigator = CommonNavigator(_mActivity)
        commonNavigator.isAdjustMode = false
        commonNavigator.isSkimOver = true
        commonNavigator.isFollowTouch = false
        commonNavigator.adapter = ScaleTransBoldAdapter(_mActivity, vp, tabTitle.toList())
        tab.navigator = commonNavigator
        tab.onPageSelected(0)
        ViewPagerHelper.bind(tab, vp)
    }
    /**
     * The loading dialog shown here is closed by motionDataResult or errorMsg. initTitle also
     * starts location and loads the day-1 check-in list.
     */
    override fun initLazy() {
        showLoadingDialog()
        getMotionData()
        getPopularityList()
        initTitle()
    }

    /**
     * The bus event only re-fetches the motion summary, not the check-in list.
     */
    override fun initData() {
        LiveEventBus.get<Any>("refresh_sport_date").observe(this, Observer {
            getMotionData()
        })
        // Only a posted 1 turns the guide on. initGuide's button posts 2 on the same channel,
        // which leaves isShowGuide as it is.
        LiveEventBus.get<Any>("guideOperate").observe(this, Observer {
            if(it as Int == 1){
                isShowGuide = true
            }
        })
    }

    override fun startObserve() {
        // Fills the summary counters. Both tvContinuityMotionDay and tvContinuityDay show
        // continuityMotionDay, once as a bare number and once inside the sentence.
        mViewModel.motionDataResult.observe(this, Observer {
            tvContinuityMotionDay.text = it.continuityMotionDay.toString()
            tvContinuityDay.text = "连续打卡" + it.continuityMotionDay + "天"
            tvCumulativeMotionDuration.text =
                "累计运动时长" + it.cumulativeMotionDuration + "分钟"
            tvCumulativeActiveNumber.text = it.cumulativeActiveNumber.toString()
            tvCumulativeCourseNumber.text = it.cumulativeCourseNumber.toString()
            tvCumulativeMotionDay.text = it.cumulativeMotionDay.toString()
            tvIntegral.text = it.integral.toString()
            dismissLoadingDialog()
        })
        mViewModel.errorMsg.observe(this, Observer {
            ToastyUtil.show(it)
            // An error closes the loading dialog and ends the refresh too, so neither is left
            // running on failure.
            dismissLoadingDialog()
            refreshLayout.finishRefresh()
        })
        // A null result leaves the hot activity cards as they were.
        mViewModel.hotBannerActiveResult.observe(this, Observer {
            if(it != null){
                initActiveData(it)
            }
        })
        mViewModel.hotBannerCourseResult.observe(this, Observer {
            if(it != null){
                initCourseData(it)
            }
        })
        mViewModel.activePasswordResult.observe(this, Observer {
            dismissLoadingDialog()
            // The password result carries no id, so this uses pendingActiveId and psd, which
            // getActivePassword stored before sending the request.
            toActiveDetail(pendingActiveId,psd)
        })
        // Closes the dialog opened by getActivePassword when the password request fails.
        mViewModel.comErrMsg.observe(this, Observer {
            dismissLoadingDialog()
            toast(it!!)
        })
        mViewModel.clockListResult.observe(this, Observer {
            // Ends a pull-to-refresh after a 200 ms delay. The today flag is true only when the
            // first date button (selectDate 1) is selected.
            refreshLayout.finishRefresh(200)
            setData(it)
            adapter.today = selectDate == 1
            // Posted so the lookup runs after the list has laid out the new data. If position 0
            // has no view holder, for example on an empty list, no guide is shown.
            clickRv.post {
                if(isShowGuide){
                    val viewHolder = clickRv.findViewHolderForAdapterPosition(0) as? BaseViewHolder
                    if (viewHolder != null) {
                        val btnClock = viewHolder.getView<LinearLayout>(R.id.btnClock)
                        initGuide(btnClock)
                    }
                }
            }
        })
        // Clears motions so a type-3 end flag cannot carry into the next check-in. It then reloads
        // the list for the selected date so the item's new status shows.
        mViewModel.clockResult.observe(this, Observer {
            toast("打卡成功")
            motions = ""
            dismissLoadingDialog()
            getList(selectDate)
        })
        mViewModel.clockErrorMsg.observe(this, Observer {
            dismissLoadingDialog()
            showErrorTipDialog(it)
        })

    }

    /**
     * Set by the guideOperate event and read after each check-in list load to decide whether to
     * highlight the first item's check-in button.
     */
    var isShowGuide = false
    /**
     * Shows one guide page that highlights view, labelled sportGuide with alwaysShow(false).
     * Tapping outside does not close it; only the next button does, which removes the guide and
     * posts 2 on guideOperate.
     */
    internal fun initGuide(view:View){
        NewbieGuide.with(this)
            .setLabel("sportGuide")
            .alwaysShow(false)
            .addGuidePage(GuidePage.newInstance()
                .addHighLight(view)
                .setEverywhereCancelable(false)
                .setLayoutRes(R.layout.view_guide_sport,R.id.sportGuideBtnNext)
                .setOnLayoutInflatedListener { v, controller ->
                    val sportGuideBtnSkip = v.findViewById<ImageView>(R.id.sportGuideBtnNext)
                    sportGuideBtnSkip.setOnClickListener{
                        controller.remove()
                        LiveEventBus.get<Any>("guideOperate").post(2)
                    }
                })
            .show()
    }

    /**
     * Id and password flag of the two hot activity cards. The click handlers read them, and a
     * hidden card keeps its last values.
     */
    var idActive1 = ""
    var idActive2 = ""
    var psdActive1 = false
    var psdActive2 = false
    /**
     * Size 0 hides both cards, size 1 shows only the first, and 2 or more fills both from the
     * first two entries. getPopularityList asks for a page size of 2, so extra entries are
     * ignored.
     */
    private fun initActiveData(it: BaseListResponse<HotActiveListEntity>) {
        when(it.list.size){
            0 -> {
                rvActive1.gone()
                rvActive2.gone()
            }
            1->{
                rvActive1.visible()
                rvActive2.gone()
                setActiveData(it.list[0])
            }
            else->{
                rvActive1.visible()
                rvActive2.visible()
                setActiveData(it.list[0])
                setActiveData2(it.list[1])
            }
        }
    }

    /**
     * Fills the first activity card and keeps its id and is_user_password flag, which decide
     * whether a tap opens the password dialog.
     */
    private fun setActiveData(it: HotActiveListEntity) {
        ImageLoader.loadCorner(_mActivity,it.cover,ivSportActivity)
        ImageLoader.load(_mActivity,it.userInfo.headPortrait, sportClassAvatar3)
        tvActiveName1.text = it.userInfo.userName
        tvActiveTitle1.text = it.title
        tvActiveSTitle1.text = it.subtitle
        idActive1 = it.id
        psdActive1 = it.is_user_password
    }

    private fun setActiveData2(it: HotActiveListEntity) {
        ImageLoader.loadCorner(_mActivity,it.cover,ivSportActivity2)
        ImageLoader.load(_mActivity,it.userInfo.headPortrait, sportClassAvatar4)
        tvActiveName2.text = it.userInfo.userName
        tvActiveTitle2.text = it.title
        tvActiveSTitle2.text = it.subtitle
        idActive2 = it.id
        psdActive2 = it.is_user_password
    }

    var idCourse1 = ""
    var idCourse2 = ""
    /**
     * Same size rules as initActiveData, applied to the two course cards.
     */
    private fun initCourseData(it: BaseListResponse<MyCourseListEntity>) {
        when(it.list.size){
            0 -> {
                rlCourse1.gone()
                rlCourse2.gone()
            }
            1->{
                rlCourse1.visible()
                rlCourse2.gone()
                setCourseData(it.list[0])
            }
            else->{
                rlCourse1.visible()
                rlCourse2.visible()
                setCourseData(it.list[0])
                setCourseData2(it.list[1])
            }
        }
    }

    /**
     * Fills the first course card. idCourse1 is what a tap on rlCourse1 sends to the course detail
     * page.
     */
    private fun setCourseData(it: MyCourseListEntity) {
        ImageLoader.load(_mActivity,it.userInfo.headPortrait, sportClassAvatar)
        ImageLoader.loadCorner(_mActivity,it.cover,ivCourseCover)
        tvCourseName1.text = it.userInfo.userName
        tvCourseNum1.text = "累计上课" + it.count + "节"
        tvCourseTitle1.text = it.title
        tvCourseSTitle1.text = it.subtitle
        idCourse1 = it.id
    }

    private fun setCourseData2(it: MyCourseListEntity) {
        ImageLoader.load(_mActivity,it.userInfo.headPortrait, sportClassAvatar2)
        ImageLoader.loadCorner(_mActivity,it.cover,ivCourseCover2)
        tvCourseName2.text = it.userInfo.userName
        tvCourseNum2.text = "累计上课" + it.count + "节"
        tvCourseTitle2.text = it.title
        tvCourseSTitle2.text = it.subtitle
        idCourse2 = it.id
    }

    //获取运动记录
    private fun getMotionData() {
        // Offset 0 is the same day offset that getList uses for the first date button.
        val map = mapOf("date" to TimeUtils.getCurrTimeYMD(0))
        mViewModel.getMotionData(map)
    }

    //获取热门课程和热门活动
    private fun getPopularityList() {
        // Both requests ask for page 1 with size 2, matching the two cards each section has.
        mViewModel.getHotBannerCourse(mapOf("page" to "1", "size" to "2"))
        mViewModel.getHotBannerActive(mapOf("page" to "1", "size" to "2"))
    }

    /**
     * Casts the host activity to MainActivity, so this fragment expects to live inside it.
     */
    override fun initVisible() {
        super.initVisible()
        (activity as MainActivity).setDiyStatusBar(true)
    }


    /**
     * Each view gets its own throttled subscription. The when compares the clicked view with the
     * layout views to pick the action.
     */
    private fun click(vararg views: View) {
        views.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    btnMedalWall -> {
                        ARouterUtil.startActivity("/sport/medalWall")
                    }
                    btnCollect -> {
                        ARouterUtil.startActivity("/sport/sportCollect")
                    }
                    btnYMoney -> {
                        // Passes the points value as it is currently displayed, so it reflects the
                        // last motionDataResult.
                        ARouterUtil.startParameterActivity("/sport/yMoney", "integral", tvIntegral.text.toString())
                    }
                    btnConfirmed -> {
                        ARouterUtil.startActivity("/sport/toBeConfirmed")
                    }
                    btnToDo -> {
                        ARouterUtil.startActivity("/sport/toBeCarriedOut")
                    }
                    btnEva -> {
                        ARouterUtil.startActivity("/sport/toBeEva")
                    }
                    btnCourseList -> {
                        ARouterUtil.startActivity("/course/hot/list")
                    }
                    btnActivityList -> {
                        ARouterUtil.startActivity("/active/hot/list")
                    }
                    rvActive1 -> {
                        // A password-protected activity first asks for the password. Otherwise the
                        // detail page opens with an empty password.
                        if(psdActive1) showPasswordDialog(idActive1) else toActiveDetail(idActive1,"")
                    }
                    rvActive2 -> {
                        if(psdActive2) showPasswordDialog(idActive2) else toActiveDetail(idActive2,"")
                    }
                    rlCourse1 ->{
                        toCourseDetail(idCourse1)
                    }
                    rlCourse2 ->{
                        toCourseDetail(idCourse2)
                    }
                    btnHistory -> {
                        ARouterUtil.startActivity("/order/historyOrder")
                    }
                    // Each date button stores its index 1 to 7 in selectDate. setTitleStyle then
                    // recolors the buttons and reloads the list for that day.
                    btnDate1 ->{
                        selectDate = 1
                        setTitleStyle(1)
                    }
                    btnDate2 ->{
                        selectDate = 2
                        setTitleStyle(2)
                    }
                    btnDate3 ->{
                        selectDate = 3
                        setTitleStyle(3)
                    }
                    btnDate4 ->{
                        selectDate = 4
                        setTitleStyle(4)
                    }
                    btnDate5 ->{
                        selectDate = 5
                        setTitleStyle(5)
                    }
                    btnDate6 ->{
                        selectDate = 6
                        setTitleStyle(6)
                    }
                    btnDate7 ->{
                        selectDate = 7
                        setTitleStyle(7)
                    }
                }
            }
        }
    }

    /**
     * The password is passed along so the detail page receives the one the user typed. Unprotected
     * activities send an empty string.
     */
    private fun toActiveDetail(id: String,password:String) {
        val mBundle = Bundle()
        mBundle.putString("ID", id)
        mBundle.putString("PASSWORD", password)
        ARouterUtil.startParamsActivity("/activity/activeDetail", mBundle)
    }

    private fun toCourseDetail(id:String){
        ARouterUtil.startParameterActivity("/course/detail","courseId",id)
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap. Cancel closes it, and confirm with
     * empty input shows a toast and keeps it open.
     */
    private fun showPasswordDialog(id: String) {
        CustomDialog.build(
            _mActivity as AppCompatActivity,
            R.layout.dialog_input_active_password_view,
            CustomDialog.OnBindView { dialog, v ->
                val input = v.findViewById<EditText>(R.id.dialogRequireInput)
                val btnConfirm = v.findViewById<TextView>(R.id.dialogRequireBtnConfirm)
                v.findViewById<TextView>(R.id.dialogRequireBtnCancel).setOnClickListener {
                    dialog.doDismiss()
                }
                btnConfirm.setOnClickListener {
                    if (input.text.toString().isNullOrEmpty()) {
                        toast("请输入口令")
                    } else {
                        // Sends the entered password for this activity id. The loading dialog
                        // shown there is closed by activePasswordResult or comErrMsg.
                        getActivePassword(id,input.text.toString())
                        KeyboardHelper.hideKeyboard(btnConfirm)
                        dialog.doDismiss()
                    }
                }
            }).setCancelable(false).show()
    }

    /**
     * Hold the activity id and password of the request in flight. activePasswordResult reads them
     * to open the detail page.
     */
    private var pendingActiveId = ""
    private var psd = ""

    /**
     * The parameter psd shadows the field, so the field is written through this.psd.
     */
    internal fun getActivePassword(id:String,psd:String){
        pendingActiveId = id
        this.psd = psd
        showLoadingDialog()
        mViewModel.getActivePassword(mapOf("id" to id,"password" to psd))
    }

    /**
     * Index of the selected date button, from 1 to 7, with 1 by default. onRefresh, clockResult
     * and the today flag read it.
     */
    var selectDate = 1
    /**
     * Label for the button at day offset i: a day name, a line break, then the date as MM.dd.
     * Button n uses i = n - 1.
     */
    private fun getTitleStr(i:Int):String{
        return TimeUtils.getSportDay(i) + "\n" + TimeUtils.getDateForNeed("MM.dd",i)
    }

    /**
     * Sets up the refresh listener and the check-in list, then starts location. That first fix
     * only marks initLoc, as onLocSuccess explains.
     */
    private fun initTitle() {
        refreshLayout.setOnRefreshListener(this)
        clickRv.linearLayoutVertical(false)
            .bindItemDecoration(VerticalSpaceItemDecoration(10f))
            .bindAdapter(adapter)
        locationHelp.startLoc()
        btnDate1.text = getTitleStr(0)
        btnDate2.text = getTitleStr(1)
        btnDate3.text = getTitleStr(2)
        btnDate4.text = getTitleStr(3)
        btnDate5.text = getTitleStr(4)
        btnDate6.text = getTitleStr(5)
        btnDate7.text = getTitleStr(6)
        // Loads the first day's list. It does not call setTitleStyle, so the buttons keep their
        // layout colors until a date is tapped.
        getList(1)
    }

    /**
     * Only the button whose index equals id gets colorPrimary, and the others get primary_text.
     * For example, id 3 highlights btnDate3. It then reloads the list.
     */
    internal fun setTitleStyle(id: Int) {
        btnDate1.setTextColor(
            when (id) {
                1 -> getCol(R.color.colorPrimary)
                else -> getCol(R.color.primary_text)
            }
        )
        btnDate2.setTextColor(
            when (id) {
                2 -> getCol(R.color.colorPrimary)
                else -> getCol(R.color.primary_text)
            }
        )
        btnDate3.setTextColor(
            when (id) {
                3 -> getCol(R.color.colorPrimary)
                else -> getCol(R.color.primary_text)
            }
        )
        btnDate4.setTextColor(
            when (id) {
                4 -> getCol(R.color.colorPrimary)
                else -> getCol(R.color.primary_text)
            }
        )
        btnDate5.setTextColor(
            when (id) {
                5 -> getCol(R.color.colorPrimary)
                else -> getCol(R.color.primary_text)
            }
        )
        btnDate6.setTextColor(
            when (id) {
                6 -> getCol(R.color.colorPrimary)
                else -> getCol(R.color.primary_text)
            }
        )
        btnDate7.setTextColor(
            when (id) {
                7 -> getCol(R.color.colorPrimary)
                else -> getCol(R.color.primary_text)
            }
        )
        getList(id)
    }


    private fun getList(id: Int) {
        // Maps button index to day offset: selectDate 1 asks with offset 0 and selectDate 7 with
        // offset 6, matching the labels from getTitleStr.
        mViewModel.getClockList(mapOf("date" to TimeUtils.getCurrTimeYMD(id - 1)))
    }

    internal fun setData(data: List<ClockItemEntity>) {
        // The child-click listener is set again on every call and replaces the previous one. It
        // reads the item from adapter.data at the clicked position.
        adapter.setNewData(data)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val userRole = (adapter.data[position] as ClockItemEntity).userRole
            when (view.id) {
                R.id.btnClock -> {
                    // Cleared on every check-in tap so only a status-1, type-3 tap sends motions.
                    motions = ""
                    when ((adapter.data[position] as ClockItemEntity).status) {
                        "0" -> {
                            when ((adapter.data[position] as ClockItemEntity).type) {
                                "1" -> {
                                    val tips = if (userRole ==  "1") courseStartTip else courseStartTips
                                    showTipDialog(tips,adapter.data[position] as ClockItemEntity)
                                }
                                "2" -> {
                                    val tips = if (userRole ==  "1") activityStartTip else activityStartTips
                                    showTipDialog(tips,adapter.data[position] as ClockItemEntity)
                                }
                                "3"->{
                                    val mBundle = Bundle()
                                    mBundle.putString("clockType", (adapter.data[position] as ClockItemEntity).type)
                                    mBundle.putString("userRole", (adapter.data[position] as ClockItemEntity).userRole)
                                    ARouterUtil.startParamsActivity("/sport/sportStart",mBundle)
                                }
                            }

                        }
                        "1" -> {
                            // Status "1" puts the duration derived from startDate before each tip,
                            // for example TimeTips + timeTip + a newline + courseEndTip.
                            val timeTip = TimeUtils.getMillisToHour((adapter.data[position] as ClockItemEntity).startDate)
                            when ((adapter.data[position] as ClockItemEntity).type) {
                                "1" -> {
                                    val tips = if (userRole ==  "1") TimeTips+timeTip +"\n"+ courseEndTip else TimeTips+timeTip +"\n"+ courseEndTips
                                    showTipDialog(tips,adapter.data[position] as ClockItemEntity)
                                }
                                "2" -> {
                                    val tips = if (userRole ==  "1") TimeTips+timeTip +"\n"+ activityEndTip else TimeTips+timeTip +"\n"+ activityEndTips
                                    showTipDialog(tips,adapter.data[position] as ClockItemEntity)
                                }
                                "3" -> {
                                    // Marks this check-in so postClock adds motions = "1" to the
                                    // request.
                                    motions = "1"
                                    val tips = TimeTips+timeTip +"\n"+ runEndTip
                                    showTipDialog(tips,adapter.data[position] as ClockItemEntity)
                                }
                            }
                        }
                        "2" -> {
                            // Status "2" only acts for type 3, which reopens the sport start page.
                            // Other types do nothing.
                            val type = (adapter.data[position] as ClockItemEntity).type
                            if(type!! == "3"){
                                val mBundle = Bundle()
                                mBundle.putString("clockType", (adapter.data[position] as ClockItemEntity).type)
                                mBundle.putString("userRole", (adapter.data[position] as ClockItemEntity).userRole)
                                ARouterUtil.startParamsActivity("/sport/sportStart",mBundle)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showErrorTipDialog(title: String) {
        // Shows only an OK button, because the cancel text is empty. The check-in state is left
        // unchanged.
        MessageDialog.show(_mActivity as AppCompatActivity, "提示", title, "确定", "")
            .setOkButton { _, _ ->
                false
            }
    }

    private fun showTipDialog(title: String,entity:ClockItemEntity) {
        // Only OK starts the check-in: it shows the loading dialog and hands the item to clock.
        MessageDialog.show(_mActivity as AppCompatActivity, "提示", title, "确定", "取消")
            .setOkButton { _, _ ->
                showLoadingDialog()
                clock(entity)
                false
            }
    }
    lateinit var  entity:ClockItemEntity
    /**
     * Sets initLoc to 1 so the fix from startOnlyLoc is posted as a check-in, and stores the item
     * that postClock reads.
     */
    private fun clock(entity: ClockItemEntity){
        initLoc = 1
        locationHelp.startOnlyLoc()
        this.entity = entity
    }

    var motions = ""
    /**
     * Requires the stored entity's type and userRole to be non-null. motions is sent only when
     * non-empty and commId only when the item has an id. For example, ending a type-3 item sends
     * clockType 3, latitude, longitude, userRole and motions 1.
     */
    private fun postClock(lat:String, lng:String){
        val map = mutableMapOf<String, String>()
        map["clockType"] = entity.type!!
        map["latitude"] = lat
        map["longitude"] = lng
        map["userRole"] = entity.userRole!!
        if(motions.isNotEmpty()){
            map["motions"] = motions
        }
        if(entity.id != null)map["commId"] = entity.id.toString()
        // The result comes back through clockResult on success or clockErrorMsg on failure, and
        // both close the loading dialog.
        mViewModel.getClock(map)

    }

    //首次定位结果只做初始化，之后的定位结果用于打卡
    override fun onLocSuccess(aMapLocation: AMapLocation) {
        // The first successful fix, started by locationHelp.startLoc() in initTitle, only sets
        // initLoc to 1 and never posts a clock, unless a clock was already requested. Every later
        // fix posts one for the stored entity.
        if(initLoc == 1){
            postClock(aMapLocation.latitude.toString(),aMapLocation.longitude.toString())
        }
        initLoc = 1
    }

    /**
     * A failed fix closes the check-in loading dialog, so no request is sent.
     */
    override fun onLocError(errCode: Int, errMsg: String) {
        dismissLoadingDialog()
        toast("定位失败，无法打卡")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops location updates when the fragment is destroyed.
        locationHelp.stopLoc()
    }


    /**
     * The spinner is stopped by clockListResult or errorMsg. motionDataResult does not stop it.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getList(selectDate)
        getMotionData()
    }

    companion object {
        /**
         * Built once when the companion object is first initialized, so these labels keep the
         * dates from that moment, unlike the button labels, which initTitle recomputes.
         */
        private val tabTitle = arrayOf(
            TimeUtils.getSportDay(0) + "\n" + TimeUtils.getDateForNeed("MM.dd",0),
            TimeUtils.getSportDay(1) + "\n" + TimeUtils.getDateForNeed("MM.dd",1),
            TimeUtils.getSportDay(2) + "\n" + TimeUtils.getDateForNeed("MM.dd",2),
            TimeUtils.getSportDay(3) + "\n" + TimeUtils.getDateForNeed("MM.dd",3),
            TimeUtils.getSportDay(4) + "\n" + TimeUtils.getDateForNeed("MM.dd",4),
            TimeUtils.getSportDay(5) + "\n" + TimeUtils.getDateForNeed("MM.dd",5),
            TimeUtils.getSportDay(6) + "\n" + TimeUtils.getDateForNeed("MM.dd",6)
        )
        /**
         * Prefix for the duration line that status-1 check-in tips start with.
         */
        private const val TimeTips = "运动时长："
        private const val courseStartTip = "确定开始打卡上课吗？"
        private const val courseStartTips = "确定开始上课并提醒学员打卡吗？"
        private const val activityStartTip = "确定开始活动并打卡吗？"
        private const val activityStartTips = "确定开始活动并提醒学员打卡吗？"
        private const val courseEndTip = "确定结束打卡下课吗？"
        private const val courseEndTips = "确定结束课程并提醒学员打卡吗？"
        private const val runStartTip = "确定开始运动并打卡吗？"
        private const val runEndTip = "确定结束运动并打卡吗？"
        private const val activityEndTip = "确定结束活动并打卡吗？"
        private const val activityEndTips = "确定结束活动并提醒学员打卡吗？"

    }
}
