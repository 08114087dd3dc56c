/*
 * Shows the outcome of identity verification. initData shows a loading dialog and queries the
 * result, and the observer fills the status text, image and button label from the entity's passed
 * flag. On a result it also posts realNameSuccess on LiveEventBus, which closes the verification
 * screen, and stores a value under isAuthentication. On an error it toasts and finishes.
 */
package com.quanono.yook.module.mine.ui.activity

import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.toast
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.entity.RealNameResultEntity
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.SpHelper
import kotlinx.android.synthetic.main.activity_real_name_result.*
import luyao.util.ktx.ext.gone

class RealNameResultActivity : BaseActivity<MineViewModel>() {
    override fun providerVMClass(): Class<MineViewModel>? {
        return MineViewModel::class.java
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_real_name_result
    }

    override fun initView() {
        realNameFinishBtn.setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        showLoadingDialog()
        mViewModel.queryRealNameResult()
    }

    override fun startObserve() {
        mViewModel.run {
            realNameResult.observe(this@RealNameResultActivity) {
                dismissLoadingDialog()
                setRealNameResultUi(it)
                // Posted for every result, whatever passed holds, and the isAuthentication value
                // is written the same way.
                LiveEventBus.get<String>("realNameSuccess").post("success")
                SpHelper.putSp("isAuthentication", "0")
            }
            errorMsg.observe(this@RealNameResultActivity) {
                dismissLoadingDialog()
                toast(it)
                finish()
            }
        }
    }

    /**
     * Only "T" and "F" change the UI; any other passed value, null included, leaves the layout as
     * inflated. Both branches hide the reason view, and the finish button closes the screen in
     * every case.
     */
    private fun setRealNameResultUi(realNameResultEntity: RealNameResultEntity) {
        if (realNameResultEntity.passed == "T") {
            realNameStatus.text = "认证成功"
            realNameReason.gone()
            realNameResultImg.setBackgroundResource(R.mipmap.ic_real_name_success)
            realNameFinishBtn.text = "知道了"
        } else if (realNameResultEntity.passed == "F") {
            realNameStatus.text = "认证失败"
            realNameReason.gone()
            realNameResultImg.setBackgroundResource(R.mipmap.ic_real_name_fail)
            realNameFinishBtn.text = "请重试"
        }
    }
}
