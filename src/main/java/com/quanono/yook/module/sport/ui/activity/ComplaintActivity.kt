/*
 * Runs a course complaint and refund form: it loads the complaint details, lets the user choose a
 * reason, lower the refund amount, attach up to four images and submit. initView reads the ID and
 * type extras and requests the details, and startObserve fills the screen when they arrive. On
 * btnNext, postImages uploads any images through UpYunUtil and then calls saveComplaint, which
 * sends the form. The fields id, type, images, reason and money are written by the listeners and
 * read together in saveComplaint.
 */
package com.quanono.yook.module.sport.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.lxj.xpopup.XPopup
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.home.ui.adapter.PublishImageAdapter
import com.quanono.yook.module.sport.entity.ComplainInfoEntity
import com.quanono.yook.module.sport.vm.SportViewModel
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.gridLayoutManager
import com.quanono.yook.utils.upyun.UpYunFilesCompleteListener
import com.quanono.yook.utils.upyun.UpYunUtil
import com.quanono.yook.view.pictureSelect.WeChatPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType

import java.util.ArrayList
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_complaint.*

import luyao.util.ktx.ext.toast

/**
 *功能介绍: 课程投诉退款
 */
class ComplaintActivity : BaseActivity<SportViewModel>() {
    /**
     * Created once on first use and shared by the picker in openImagePicker and the preview in the
     * adapter's click listener.
     */
    private val present: WeChatPresenter by lazy { WeChatPresenter() }

    /**
     * ACTIVITY_DETAIL_IMAGE_COUNT caps both the adapter and the picker, so the grid and a single
     * pick both stop at 4 images.
     */
    companion object {
        /**
         * 活动详情最大照片张数
         */
        private const val ACTIVITY_DETAIL_IMAGE_COUNT = 4

        /**
         * 活动封面最大1张
         */
        private const val ACTIVITY_COVER_IMAGE_COUNT = 1
    }

    /**
     * Taken from the intent extras and sent with both the detail request and the submission.
     */
    var id: String = ""
    var type: String = ""
    /**
     * Holds the uploaded image URLs joined by "|"; when it is empty, saveComplaint sends no imgs
     * key.
     */
    var images: String = ""
    /**
     * Stays empty until the bottom menu sets it, and btnNext refuses to submit while it is empty.
     */
    var reason: String = ""
    /**
     * Starts as the full amount from the details and is then kept in step with the price field's
     * watcher.
     */
    var money: String = ""
    override fun providerVMClass(): Class<SportViewModel>? {
        return SportViewModel::class.java
    }

    override fun initView() {
        // Both extras are required, because !! throws as soon as getStringExtra returns null.
        id = intent.getStringExtra("ID")!!
        type = intent.getStringExtra("type")!!
        click(btnNext, btnComplaint)
        // The dialog is closed by whichever arrives first, the complaintDetailsResult observer or
        // the errorMsg observer.
        showLoadingDialog()
        getDate()
    }

    private fun getDate() {
        var map = mapOf(
            "id" to this.id,
            "type" to this.type,
        )
        mViewModel.getComplaintDetails(map)
    }

    override fun initData() {
        etActivityContext.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            // Shows the current length against 100, so 37 typed characters display "37/100". The
            // length is only shown here, not enforced.
            override fun afterTextChanged(editable: Editable) {
                val s = "${editable.toString().length}/100"
                tvActivityContext.text = s
            }
        })
        initDetailRv()
    }

    override fun startObserve() {
        //投诉信息
        mViewModel.complaintDetailsResult.observe(this, object : Observer<ComplainInfoEntity> {
            // The dialog is dismissed even for a null value; only a non-null entity fills the
            // form.
            override fun onChanged(t: ComplainInfoEntity?) {
                dismissLoadingDialog()
                t?.let {
                    setComplaintDate(it)
                }
            }
        })

        // Any error closes whichever loading dialog is open, from the detail load or from
        // submission, and shows the message.
        mViewModel.errorMsg.observe(this, object : Observer<String> {
            override fun onChanged(s: String) {
                dismissLoadingDialog()
                toast(s)
            }
        })

        // Any emitted value counts as success: the screen shows a toast and closes.
        mViewModel.complaintResult.observe(this, object : Observer<Any> {
            override fun onChanged(t: Any?) {
                toast("提交成功")
                finish()
            }
        })

    }

    private fun setComplaintDate(entity: ComplainInfoEntity) {
        //平台信息
        ImageLoader.load(this, entity.userHead, ivAvatar)
        tvName.text = entity.userNickname
        //投诉信息
        tvTitle.text = entity.title
        etPrice.hint = "可修改，最多¥${entity.money}"
        tvPrice.text = "¥${entity.money}"
        this.money = entity.money.toString()
        etPrice.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                val inputMoney = editable.toString()
                // Empty or partial input compares as 0.0; an empty field keeps money at the full
                // amount.
                val inputMoneyNum = if (inputMoney.isEmpty()) {
                    0.0
                } else {
                    inputMoney.toDoubleOrNull() ?: 0.0
                }

                // With entity.money 50, typing 60 shows the toast, resets the field to "50" and
                // sets money to "50". Because setText fires this watcher again, the second pass
                // sees 50, which is not above 50, and takes the else branch, so the value settles.
                if (inputMoneyNum > entity.money) {
                    toast("最多¥${entity.money}")
                    etPrice.setText("${entity.money}")
                    tvPrice.text = "¥${entity.money}"
                    this@ComplaintActivity.money = "${entity.money}"
                } else {
                    tvPrice.text = "¥${inputMoney}"
                    // Clearing the field puts money back to the full amount, while tvPrice shows
                    // "¥" with nothing after it.
                    this@ComplaintActivity.money = if (inputMoney.isEmpty()) "${entity.money}" else "${inputMoney}"
                }
            }
        })
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_complaint
    }

    /**
     * Each view is throttled by clicksThrottleFirst, and the handler finds which button it is by
     * reference.
     */
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when {
                    v === btnComplaint -> {
                        showBottomMenu()
                    }
                    v === btnNext -> {
                        //参数检查
                        if (reason.isEmpty()) {
                            toast("请选择投诉退款原因")
                            return@subscribe
                        } else {
                            postImages()
                        }
                    }

                }
            }
        }
    }

    private fun showBottomMenu() {
        // 底部列表弹窗
        val items = arrayOf("教练未出现", "教练未授课", "授课内容与描述不相符", "其他")
        // The chosen label text itself becomes reason, so the submitted value is exactly the
        // displayed string.
        XPopup.Builder(this)
            .asBottomList(
                "原因", items
            ) { position, text ->
                tvComplaint.text = text
                reason = text
            }
            .show()
    }

    //提交投诉
    private fun saveComplaint() {
        // A LinkedHashMap keeps keys in insertion order. The imgs and supplement keys are added
        // only when they are non-empty.
        val map = LinkedHashMap<String, String>()
        map["id"] = this.id
        map["type"] = this.type
        map["money"] = this.money
        map["reason"] = this.reason
        if (images.isNotEmpty()) {
            map["imgs"] = this.images
        }
        if (etActivityContext.text.toString().isNotEmpty()) {
            map["supplement"] = etActivityContext.text.toString()
        }
        mViewModel.getSaveComplaint(map)
    }

    private fun initDetailRv() {
        //设置拖动事件监听器
        val onItemDragListener: OnItemDragListener = object : OnItemDragListener {

            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder,
                from: Int,
                target: RecyclerView.ViewHolder,
                to: Int
            ) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {

            }
        }


        // Sets a three-column grid with nested scrolling turned off so the list scrolls with its
        // parent.
        rv.gridLayoutManager(3, false).isNestedScrollingEnabled = false
        //实现拖动交换位置的主要代码
        val itemDragAndSwipeCallback: ItemDragAndSwipeCallback =
            object : ItemDragAndSwipeCallback(detailAdapter) {
                // 类型 1 为添加按钮，不可拖动
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // Zero movement flags mean the type-1 entry can be neither dragged nor swiped.
                    return if (detailAdapter.getItemViewType(viewHolder.adapterPosition) == 1) {
                        makeMovementFlags(
                            0,
                            0
                        )
                    } else super.getMovementFlags(recyclerView, viewHolder)
                }

                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Refuses a move when the dragged holder is the type-1 entry; every other move
                    // goes to the library's default swap.
                    return if (detailAdapter.getItemViewType(viewHolder.adapterPosition) == 1) {
                        false
                    } else super.onMove(recyclerView, viewHolder, target)
                }
            }

        val itemTouchHelper = ItemTouchHelper(itemDragAndSwipeCallback)

        itemTouchHelper.attachToRecyclerView(rv)
        detailAdapter.enableDragItem(itemTouchHelper)
        detailAdapter.setOnItemDragListener(onItemDragListener)

        rv.adapter = detailAdapter

        // A type-1 entry opens the picker. Any other entry opens a preview at its position, and
        // the preview's returned list replaces the adapter's data.
        detailAdapter.setOnItemClickListener { adapter, view, position ->
            if (detailAdapter.getItemViewType(position) == 1) {
                openImagePicker()
            } else {
                //预览功能
                if (detailAdapter.data.size > 0) {
                    ImagePicker.preview(
                        this,
                        present,
                        detailAdapter.data as ArrayList<ImageItem>,
                        position
                    ) { list ->
                        detailAdapter.replaceData(ArrayList<ImageItem>())
                        detailAdapter.setNewData(list)
                    }
                }
            }
        }

        // The child-click listener removes that image; the -1 check skips holders whose position
        // is no longer valid.
        detailAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position != -1)
                detailAdapter.remove(position)
        }
        //添加+
        detailAdapter.setNewData(ArrayList<ImageItem>())
    }

    /**
     * Built lazily on first access in initDetailRv and capped at ACTIVITY_DETAIL_IMAGE_COUNT.
     */
    private val detailAdapter: PublishImageAdapter by lazy {
        PublishImageAdapter().setMaxImgCount(
            ACTIVITY_DETAIL_IMAGE_COUNT
        )
    }

    private fun openImagePicker() {
        // Allows images only, with GIF filtered out. The current data is passed back in as the
        // last list so earlier picks stay selected, and the result replaces the adapter's
        // contents.
        ImagePicker.withMulti(present).setMaxCount(ACTIVITY_DETAIL_IMAGE_COUNT)
            .setColumnCount(4).setOriginal(true).mimeTypes(MimeType.ofImage())
            .filterMimeTypes(MimeType.GIF).showCamera(true).setPreview(true).setPreviewVideo(true)
            .setVideoSinglePick(true).setSinglePickImageOrVideoType(true).setMaxVideoDuration(60000L)
            .setLastImageList(detailAdapter.data as ArrayList<ImageItem>).pick(this) { list ->
                detailAdapter.replaceData(ArrayList<ImageItem>())
                detailAdapter.setNewData(list)
            }
    }


    /**
     * With images present, it uploads them and joins the returned URLs, so "a" and "b" become
     * "a|b", and then submits. If the upload fails, it closes the dialog, shows the error and does
     * not submit. With no images, it clears images and submits directly.
     */
    private fun postImages() {
        val data = detailAdapter.data
        if (!data.isNullOrEmpty()) {
            showLoadingDialog()
            UpYunUtil.formUploadFiles(data as ArrayList<ImageItem>,
                object : UpYunFilesCompleteListener {
                    override fun complete(urls: ArrayList<String>) {
                        images = urls.joinToString("|")
                        dismissLoadingDialog()
                        saveComplaint()
                    }

                    override fun fail(errorStr: String) {
                        dismissLoadingDialog()
                        // The form stays open with its data intact, so the user can tap btnNext
                        // again to retry the upload.
                        ToastyUtil.show("照片上传失败:$errorStr")
                    }
                })
        } else {
            images = ""
            showLoadingDialog()
            saveComplaint()
        }
    }
}
