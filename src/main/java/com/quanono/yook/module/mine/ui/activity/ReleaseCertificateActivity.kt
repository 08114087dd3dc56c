/*
 * Collects a certificate's name, intro text and up to three images, uploads the images, then
 * submits everything through MineViewModel.postCertificate. A throttled tap on btnRelease runs
 * publish, which checks the inputs in order and then starts uploadImage. On a successful upload,
 * releaseCertificate joins the returned URLs and posts them. startObserve closes the loop: the
 * certificate result posts a list-refresh event and finishes the screen, while errorMsg only
 * dismisses the dialog and toasts. The image grid supports dragging to reorder, opening the picker
 * from the view type 1 item, previewing an image, and removing one through a child click.
 */
package com.quanono.yook.module.mine.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.app.log
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.home.ui.adapter.PublishImageAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.gridLayoutManager
import com.quanono.yook.utils.upyun.UpYunFilesCompleteListener
import com.quanono.yook.utils.upyun.UpYunUtil
import com.quanono.yook.view.pictureSelect.WeChatPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener

import kotlinx.android.synthetic.main.activity_release_certificate.*

import luyao.util.ktx.ext.toast

class ReleaseCertificateActivity : BaseActivity<MineViewModel>() {

    /**
     * Capped at MAX_PHOTO_COUNT (3). Its data list is what publish uploads, what the picker is
     * seeded with and what preview and removal change.
     */
    val imgAdapter: PublishImageAdapter by lazy { PublishImageAdapter().setMaxImgCount(MAX_PHOTO_COUNT) }
    val present by lazy { WeChatPresenter() }
    /**
     * Holds the "|"-joined upload URLs. It is reset to empty on each releaseCertificate call.
     */
    var imgUrls = ""

    override fun providerVMClass(): Class<MineViewModel> = MineViewModel::class.java

    override fun getLayoutResId(): Int = R.layout.activity_release_certificate

    override fun initView() {
        click(btnRelease)
        initPv()
    }

    override fun initData() {
        etInfo.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Shows the current length over 100 after every edit, so 7 characters give
                // "7/100". The limit itself is not enforced here.
                tvCount.text = ("${s.toString().length}/100")
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun initPv() {
        val listener = object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }

            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder?,
                from: Int,
                target: RecyclerView.ViewHolder?,
                to: Int
            ) {
            }

            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder?, pos: Int) {
            }
        }

        // Three columns. Nested scrolling is turned off so the grid scrolls with its parent.
        cerImgRv.gridLayoutManager(3, false).apply {
            isNestedScrollingEnabled = false
        }
        // The "add" item (view type 1) can neither be dragged nor swapped
        val callback = object : ItemDragAndSwipeCallback(imgAdapter) {
            override fun getMovementFlags(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ): Int {
                // Returning zero flags for view type 1 means ItemTouchHelper never starts a drag
                // on that item.
                return if (imgAdapter.getItemViewType(viewHolder.adapterPosition) == 1)
                    makeMovementFlags(0, 0)
                else
                    super.getMovementFlags(recyclerView, viewHolder)
            }

            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The move is refused when the dragged holder is view type 1, and every other move
                // goes to the base callback.
                return if (imgAdapter.getItemViewType(viewHolder.adapterPosition) == 1)
                    false
                else
                    super.onMove(recyclerView, viewHolder, target)
            }
        }
        val touchHelper = ItemTouchHelper(callback)
        touchHelper.attachToRecyclerView(cerImgRv)
        // The touch helper must already be attached to cerImgRv, because the adapter starts drags
        // through it.
        imgAdapter.enableDragItem(touchHelper)
        imgAdapter.setOnItemDragListener(listener)
        cerImgRv.adapter = imgAdapter
        // View type 1 opens the picker. Any other position opens a preview at that index over the
        // current list.
        imgAdapter.setOnItemClickListener { adapter, view, position ->
            if (imgAdapter.getItemViewType(position) == 1) {
                openImagePicker()
            } else {
                if (imgAdapter.data.size > 0) {
                    ImagePicker.preview(
                        this@ReleaseCertificateActivity, present,
                        imgAdapter.data as ArrayList<ImageItem>, position
                    ) {
                        // The list is cleared before the preview's returned list is set, so the
                        // grid shows exactly the edited selection.
                        imgAdapter.replaceData(ArrayList())
                        imgAdapter.setNewData(it)
                    }
                }
            }
        }
        imgAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (position != -1) {
                imgAdapter.remove(position)
            }
        }
        // The grid starts with an empty list until the first pick.
        imgAdapter.setNewData(ArrayList())
    }

    // 打开图片选择器
    private fun openImagePicker() {
        // The picker is seeded with the current data so earlier picks stay selected. Its result
        // replaces the whole list rather than appending.
        ImagePicker.withMulti(present) //指定presenter
            .setMaxCount(MAX_PHOTO_COUNT) //设置选择的最大数
            .setColumnCount(4) //设置列数
            .setOriginal(true) //设置视频默认选中原图
            .mimeTypes(MimeType.ofAll()) //设置需要的文件类型
            .filterMimeTypes(MimeType.ofVideo())//设置需要过滤的文件类型
            .showCamera(true)
            .setPreview(true)
            .setPreviewVideo(true)
            .setVideoSinglePick(true) //视频单选模式(视频不能和图片共存)
            .setSinglePickImageOrVideoType(true) //设置图片视频不能共存，视频单选
            .setMaxVideoDuration(60 * 1000) //设置视频最大时长
            .setLastImageList(imgAdapter.data as ArrayList<ImageItem>) //设置上一次选中的图片列表可选填
            .pick(
                this@ReleaseCertificateActivity,
                object : OnImagePickCompleteListener {
                    override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                        imgAdapter.replaceData(ArrayList())
                        imgAdapter.setNewData(items)
                    }
                })
    }

    override fun startObserve() {
        mViewModel.run {
            // Fires only after postCertificate succeeds. It dismisses the dialog that
            // releaseCertificate showed.
            certificate.observe(this@ReleaseCertificateActivity, Observer {
                dismissLoadingDialog()
                toast("添加成功")
                // Any screen observing this key with this payload can reload its certificate list
                // before this one closes.
                LiveEventBus.get<String>("certificateListReFresh")
                    .post("REFRESH_CERTIFICATE_LIST")
                finish()
            })

            // On failure the screen stays open with its inputs, so the user can tap release again.
            errorMsg.observe(this@ReleaseCertificateActivity, Observer {
                dismissLoadingDialog()
                toast("添加失败")
            })
        }
    }

    private fun click(vararg views: View) {
        views.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    btnRelease -> {
                        publish()
                    }
                }
            }
        }
    }

    private fun publish() {
        // Checks run in order: intro, then name, then images. The first failure toasts and returns
        // before anything is uploaded.
        val info = etInfo.text.toString()
        val name = etName.text.toString()
        if (info.isEmpty()) {
            toast("请输入简介")
            return
        }
        if (name.isEmpty()) {
            toast("请输入名称")
            return
        }
        val imgData = imgAdapter.data
        if (imgData.isNotEmpty()) {
            uploadImage(imgData as ArrayList<ImageItem>) { success, urls ->
                dismissLoadingDialog()
                // The upload callback dismisses the loading dialog in both outcomes. On success,
                // releaseCertificate shows it again while the post is in flight.
                if (success) {
                    releaseCertificate(urls)
                } else {
                    toast("资质文件上传失败，请重试")
                }
            }
        } else {
            toast("请选择资质文件")
        }
    }

    private fun uploadImage(
        resData: ArrayList<ImageItem>,
        onUploadBack: (Boolean, ArrayList<String>?) -> Unit
    ) {
        // The dialog is shown before the upload starts. The caller's callback is responsible for
        // dismissing it.
        showLoadingDialog()
        UpYunUtil.formUploadFiles(resData, object : UpYunFilesCompleteListener {
            override fun complete(urls: ArrayList<String>) {
                // The URLs go straight to the callback with success set to true.
                onUploadBack(true, urls)
            }

            override fun fail(errorStr: String) {
                log("发布证书上传图片失败$errorStr")
                // The failure text is only logged. The callback receives false and null, and
                // publish turns that into a toast.
                onUploadBack(false, null)
            }
        })
    }

    /**
     * imgUrlsList:urls
     */
    private fun releaseCertificate(imgUrlsList: ArrayList<String>? = null) {
        showLoadingDialog()
        imgUrls = ""
        imgUrlsList?.let {
            // For example, ["a","b"] becomes "a|b". A null list leaves imgUrls empty.
            imgUrls = imgUrlsList.joinToString("|")
        }
        // The intro and name are read again at submit time, so edits made during the upload are
        // included.
        mViewModel.postCertificate(
            mapOf(
                "imgs" to imgUrls,
                "intro" to etInfo.text.toString(),
                "name" to etName.text.toString()
            )
        )
    }

    companion object {
        /**
         * Caps both the adapter and the picker's selection count.
         */
        private const val MAX_PHOTO_COUNT = 3
        private const val MAX_VIDEO_COUNT = 1 // 最多可上传视频数量
    }

}
