/*
 * Shows the user's Y-coin balance and a weekly or monthly prize draw. initView sets up the status
 * bar, the button handlers and the code list, and shows the balance passed in through integral.
 * initData then requests the prize details. When they arrive, the observer fills the screen from
 * the week prize, keeps the entity and loads that prize's code list. The Week and Month buttons
 * switch weekOrMonth and call reSet to redraw. The draw button posts a participation request for
 * the current tab's prize, and a successful result reloads that prize's list.
 */
package com.quanono.yook.module.sport.ui.activity

import android.view.View
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.hjq.bar.OnTitleBarListener
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.sport.entity.PrizeDetailsEntity
import com.quanono.yook.module.sport.ui.adapter.LuckListAdapter
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import kotlinx.android.synthetic.main.activity_y_money.*
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Y币详情
 */
@Route(path = "/sport/yMoney")
class YMoneyActivity : BaseActivity<SportViewModel>() {

    @JvmField
    @Autowired
    var integral = ""

    /**
     * Only the prizeDetailsResult observer sets this. Click handlers check isInitialized before
     * using it, but reSet reads it without a check.
     */
    lateinit var prizeEntity: PrizeDetailsEntity
    /**
     * 1 selects the week prize and 2 selects the month prize. Any other value makes reSet and the
     * draw button do nothing.
     */
    var weekOrMonth = 1

    /**
     * Holds the luck id of the last participation request, so the result observer reloads the list
     * for that prize even if the tab has changed since.
     */
    var tempId = ""

    private val adapter: LuckListAdapter by lazy {
        LuckListAdapter()
    }

    override fun getLayoutResId() = R.layout.activity_y_money

    override fun providerVMClass() = SportViewModel::class.java

    override fun startObserve() {
        mViewModel.apply {
            // initPrizeData does not read prizeEntity, so the entity can be stored after the
            // screen is filled.
            prizeDetailsResult.observe(this@YMoneyActivity, Observer {
                initPrizeData(it)
                prizeEntity = it
            })

            // The result value is ignored. The reload leaves the loading dialog open until
            // luckDrawCodeListResult or errorMsg dismisses it.
            participateLuckDrawResult.observe(this@YMoneyActivity, Observer {
                //刷新名单
                getList(tempId)

            })

            // The same threshold applies to either tab. For example, 3 codes hide the draw button
            // and show the cancel button, while 2 codes show the draw button.
            luckDrawCodeListResult.observe(this@YMoneyActivity, Observer {
                dismissLoadingDialog()
                adapter.setNewData(it)
                if (it.size >= 3) {
                    btnLuckDraw.gone()
                    btnLuckDrawCancel.visible()
                } else {
                    btnLuckDraw.visible()
                    btnLuckDrawCancel.gone()
                }
            })

            // Dismissing here keeps a failed request from leaving the loading dialog open.
            errorMsg.observe(this@YMoneyActivity, Observer {
                ToastyUtil.show(it)
                dismissLoadingDialog()
            })
        }
    }

    override fun initData() {
        mViewModel.getPrizeDetails()
    }

    /**
     * The id is sent under the key "luckId", and the result arrives through
     * luckDrawCodeListResult.
     */
    fun getList(id: String) {
        mViewModel.getLuckDrawCodeList(mapOf("luckId" to id))
    }

    override fun initView() {
        initStatusBar()
        click(btnYBDetail, btnWeek, btnMonth, btnLuckDraw)
        mTitleBar.setOnTitleBarListener(object : OnTitleBarListener {
            override fun onLeftClick(v: View?) {
                finish()
            }

            override fun onTitleClick(v: View?) {
            }

            override fun onRightClick(v: View?) {
                ARouterUtil.startActivity("/sport/yPreviouSperiod")
            }

        })
        rv.linearLayoutVertical(false).bindItemDecoration(VerticalSpaceItemDecoration(10f)).bindAdapter(
            adapter
        )
        tvYMoney.text = integral
    }

    /**
     * Always shows the week prize. Its image goes into both the week thumbnail and the main prize
     * view, the month image goes only into its thumbnail, and the week's codes are then loaded.
     * weekOrMonth is left unchanged, and a null week sets the name to null and skips the image and
     * the list.
     */
    private fun initPrizeData(item: PrizeDetailsEntity?) {
        tvPrizeName.text = item?.week?.prizeName
        btnLuckDraw.text = "10Y币参与抽奖"
        item?.week?.prizeImg?.let {
            ImageLoader.loadCorner(this, it, ivWeekImg)
            ImageLoader.loadCorner(this, it, ivPrizeImg)
        }
        item?.month?.prizeImg?.let { ImageLoader.loadCorner(this, it, ivMonthImg) }
        item?.week?.id?.let { getList(it) }
        item?.week?.endDate

    }

    private val locale = Locale.getDefault()

    /**
     * Formats a millisecond timestamp with the given SimpleDateFormat pattern in the device's
     * default locale.
     */
    private fun getTimeStamp2Date(timestampLong: Long, formats: String): String {
        val date = Date(timestampLong)
        val sdf = SimpleDateFormat(formats, locale)
        return sdf.format(date)
    }

    private fun initStatusBar() {
        ImmersionBar.with(this).fitsSystemWindows(true)
            .statusBarColor(R.color.colorPrimary)
            .autoDarkModeEnable(false, 0.2f)
            .keyboardEnable(true)
            .init()
    }


    /**
     * Each view gets a throttled click stream, and when matches the clicked view against the known
     * buttons. Week, Month and draw clicks are ignored until the prize details have loaded.
     */
    private fun click(vararg view: View) {
        for (v in view) {
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    btnYBDetail -> {
                        ARouterUtil.startActivity("/sport/yDetail")
                    }
                    btnWeek -> {
                        if (!::prizeEntity.isInitialized) return@subscribe
                        weekOrMonth = 1
                        reSet()
                    }
                    btnMonth -> {
                        if (!::prizeEntity.isInitialized) return@subscribe
                        weekOrMonth = 2
                        reSet()
                    }
                    btnLuckDraw -> {
                        if (!::prizeEntity.isInitialized) return@subscribe
                        // If the selected tab has no prize or id, the click does nothing and no
                        // dialog appears.
                        when (weekOrMonth) {
                            1 -> {
                                prizeEntity.week?.id?.let {
                                    // The dialog is shown only once there is an id to send, so an
                                    // empty tab never leaves it open.
                                    showLoadingDialog()
                                    tempId = it
                                    mViewModel.postParticipateLuckDraw(
                                        mapOf("luckId" to it)
                                    )
                                }

                            }
                            2 -> {
                                prizeEntity.month?.id?.let {
                                    showLoadingDialog()
                                    tempId = it
                                    mViewModel.postParticipateLuckDraw(
                                        mapOf("luckId" to it)
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Requires prizeEntity to be set. It moves the tab underline colour, shows the selected prize
     * and reloads its codes. A missing prize shows the empty image and hides both the draw button
     * and the list.
     */
    fun reSet() {
        when (weekOrMonth) {
            1 -> {
                ivWeekLine.setBackgroundColor(getCol(R.color.colorPrimary))
                ivMonthLine.setBackgroundColor(getCol(R.color.white))
                tvPrizeName.text = prizeEntity.week?.prizeName
                prizeEntity.week?.id?.let { getList(it) }
                if (prizeEntity.week != null) {
                    prizeEntity.week?.prizeImg?.let { ImageLoader.loadCorner(this, it, ivPrizeImg) }
                    btnLuckDraw.visible()
                    rv.visible()
                } else {
                    ImageLoader.load(this, R.mipmap.ic_empty_view, ivPrizeImg)
                    btnLuckDraw.gone()
                    rv.gone()
                }
            }
            2 -> {
                ivWeekLine.setBackgroundColor(getCol(R.color.white))
                ivMonthLine.setBackgroundColor(getCol(R.color.colorPrimary))
                tvPrizeName.text = prizeEntity.month?.prizeName
                prizeEntity.month?.id?.let { getList(it) }
                if (prizeEntity.month != null) {
                    prizeEntity.month?.prizeImg?.let { ImageLoader.loadCorner(this, it, ivPrizeImg) }
                    btnLuckDraw.visible()
                    rv.visible()
                } else {
                    ImageLoader.load(this, R.mipmap.ic_empty_view, ivPrizeImg)
                    btnLuckDraw.gone()
                    rv.gone()
                }
            }
        }
    }

    /**
     * The status bar is configured by initStatusBar instead.
     */
    override fun useImmersionBar(): Boolean {
        return false
    }
}
