/*
 * Shows one certificate's images, name and description, and lets its owner delete it. The
 * certificateId field is filled before initData runs getDetail. certificateDetail then fills the
 * screen and reveals the delete button only for a personal certificate. Confirming the delete
 * dialog calls getDeleteCertificate, and delCertificateResult broadcasts a refresh to the
 * certificate list before closing the screen.
 */
package com.quanono.yook.module.mine.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.jeremyliao.liveeventbus.LiveEventBus
import com.noober.background.view.BLTextView
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.ui.adapter.NormalImgAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.bindAdapter
import com.quanono.yook.utils.bindItemDecoration
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.linearLayoutVertical
import com.quanono.yook.view.decoration.VerticalSpaceItemDecoration
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.toast
import luyao.util.ktx.ext.visible

/**
 * 证书详情
 */

class CertificateDetailActivity : BaseActivity<MineViewModel>() {
    /**
     * Exposed as a plain Java field so the ARouter injector can assign the "certificateId" extra
     * directly; an empty string means no id was passed.
     */
    @JvmField
    var certificateId: String = ""

    private val adapter: NormalImgAdapter by lazy { NormalImgAdapter() }

    override fun providerVMClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_certificate_detail

    override fun initView() {
        // Stays hidden until the detail reports the certificate as personal, so the delete action
        // is offered only then.
        findViewById<BLTextView>(R.id.titleBarRightText).gone()
        click(findViewById(R.id.titleBarBack),findViewById(R.id.titleBarRightText))
        initRv()
    }

    private fun initRv() {
        findViewById<RecyclerView>(R.id.rv).linearLayoutVertical(false).bindItemDecoration(VerticalSpaceItemDecoration(0f)).bindAdapter(adapter)
    }

    override fun initData() {
        getDetail()
    }

    override fun startObserve() {
        mViewModel.apply {
            certificateDetail.observe(this@CertificateDetailActivity){
                dismissLoadingDialog()
                // Images go to the adapter, while name and intro fill the two text views.
                adapter.setNewData(it.imgList)
                findViewById<TextView>(R.id.tvCerInfo).text = it.intro
                findViewById<TextView>(R.id.tvCerName).text = it.name
                if (it.is_personal){
                    findViewById<BLTextView>(R.id.titleBarRightText).visible()
                }
            }

            delCertificateResult.observe(this@CertificateDetailActivity){
                dismissLoadingDialog()
                // Tells listeners on this key to reload the certificate list before this screen
                // closes.
                LiveEventBus.get<String>("certificateListReFresh").post("REFRESH_CERTIFICATE_LIST")
                finish()
            }

            errorMsg.observe(this@CertificateDetailActivity){
                dismissLoadingDialog()
                toast(it)
            }
        }
    }

    fun getDetail()  {
        // Stops before any request when no id arrived, showing a message instead.
        if (certificateId.isEmpty()){
            toast("证书id不存在")
            return
        }
        mViewModel.getCertificateDetails(mapOf("id" to certificateId))
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                // Each throttled click is matched to its view: back closes the screen, and the
                // right title text opens the delete confirmation.
                if (v == findViewById<ImageView>(R.id.titleBarBack)) {
                    finish()
                    return@subscribe
                }
                if (v == findViewById<BLTextView>(R.id.titleBarRightText)) {
                    MaterialDialog(this).show {
                        title(text = "提示")
                        message(text = "确认删除该证书")
                        // The dialog must be answered with a button; confirming shows the loading
                        // dialog, which the result or error observer later dismisses.
                        cancelable(false)
                        positiveButton(text = "确定") {
                            showLoadingDialog()
                            mViewModel.getDeleteCertificate(certificateId)
                        }
                        negativeButton(text = "取消") {
                            this.dismiss()
                        }
                    }

                }
            }
        }
    }
}
