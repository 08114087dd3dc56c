/*
 * Collects a feedback text, a contact string and up to four images, then submits them through
 * MineViewModel. A button press checks both text fields, then postImages either uploads the
 * adapter's images with UpYunUtil or skips uploading, and addFeedback builds the request map from
 * the fields and `images`. The adapter's data list is shared by the picker, the preview, item
 * removal and the upload. `images` must be set by postImages before addFeedback reads it. The
 * observers in startObserve close the loading dialog and either finish the screen or show the
 * error.
 */
package com.quanono.yook.module.mine.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.home.ui.adapter.PublishImageAdapter
import com.quanono.yook.module.mine.vm.MineViewModel
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.gridLayoutManager
import com.quanono.yook.utils.upyun.UpYunFilesCompleteListener
import com.quanono.yook.utils.upyun.UpYunUtil
import com.quanono.yook.view.pictureSelect.WeChatPresenter
import com.vanniktech.emoji.EmojiEditText
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import kotlinx.android.synthetic.main.activity_feedback_view.*
import luyao.util.ktx.ext.toast

class FeedbackActivity : BaseActivity<MineViewModel>() {
    companion object {
        private const val ACTIVITY_COVER_IMAGE_COUNT: Int = 1
        private const val ACTIVITY_DETAIL_IMAGE_COUNT: Int = 4
    }

    override fun providerVMClass(): Class<MineViewModel> = MineViewModel::class.java
    /**
     * One presenter instance is passed to both the multi-picker and the preview calls.
     */
    private val present by lazy { WeChatPresenter() }
    /**
     * Holds the uploaded image URLs joined with "|", for example two URLs a and b give "a|b", or
     * an empty string when no images were picked.
     */
    var images = ""
    private val detailAdapter: PublishImageAdapter by lazy {
        // Caps the adapter at ACTIVITY_DETAIL_IMAGE_COUNT, which is the same limit handed to the
        // picker in openImagePicker.
        PublishImageAdapter().setMaxImgCount(
            ACTIVITY_DETAIL_IMAGE_COUNT
        )
    }

    override fun getLayoutResId(): Int = R.layout.activity_feedback_view

    override fun initView() {
        // Only btnNext is registered, so the view check inside click always matches here.
        click(btnNext)
    }

    override fun initData() {
        initDetailRv()
        //显示评价字数
        findViewById<EmojiEditText>(R.id.etEvaContent).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Counts the characters of the current text, so 12 typed characters show "12/100";
                // nothing here blocks input past 100.
                val evaContentNum = s.toString().length.toString() + "/100"
                tvEvaContent.text = evaContentNum
            }

            override fun beforeTextChanged(
                s: CharSequence,
                start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int, before: Int, count: Int
            ) {
            }
        })

    }

    override fun startObserve() {
        mViewModel.addFeedbackResult.observe(this, {
            // Success path: the loading dialog shown in postImages is dismissed before the screen
            // closes.
            toast("提交成功")
            dismissLoadingDialog()
            finish()
        })
        mViewModel.errorMsg.observe(this, {
            // On error the activity stays open with its inputs intact, so the user can press the
            // button again.
            dismissLoadingDialog()
            toast(it)
        })
    }

    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                if (v == btnNext) {
                    val evaContent = etEvaContent.text.toString()
                    // The description is checked before the phone field, so with both empty only
                    // the first message appears; returning from the lambda abandons just this
                    // click.
                    if (evaContent.isEmpty()) {
                        toast("请输入您参与后的感想，帮助别人进行选择")
                        return@subscribe
                    }
                    val cachePhone = etPhoneContent.text.toString()
                    if (cachePhone.isEmpty()) {
                        toast("请输入联系方式")
                        return@subscribe
                    }

                    postImages()

                }

            }
        }
    }

    private fun initDetailRv() {
        // Three columns; nested scrolling is turned off, which matters when the grid sits inside
        // another scrolling view.
        publishActivityDetailRv.gridLayoutManager(3, false).apply {
            isNestedScrollingEnabled = false
        }
        // view type 1 is the add-image cell, which must not be dragged
        val callback =
            object : ItemDragAndSwipeCallback(detailAdapter) {
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    val type = detailAdapter.getItemViewType(viewHolder.adapterPosition)
                    return if (type == 1) {
                        makeMovementFlags(0, 0)
                    } else {
                        super.getMovementFlags(recyclerView, viewHolder)
                    }
                }

                override fun onMove(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // Only the dragged holder's type is checked, not the target's.
                    val type = detailAdapter.getItemViewType(viewHolder.adapterPosition)
                    return if (type == 1) {
                        false
                    } else super.onMove(recyclerView, viewHolder, target)
                }
            }
        val itemTouchHelper = ItemTouchHelper(callback).apply {
            attachToRecyclerView(publishActivityDetailRv)
        }

        // Gives the adapter the helper built from the callback above, so drags it starts follow
        // those movement rules.
        detailAdapter.enableDragItem(itemTouchHelper)
        detailAdapter.setOnItemDragListener(object : OnItemDragListener {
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
        })

        publishActivityDetailRv.adapter = detailAdapter
        detailAdapter.setOnItemClickListener { _, _, position ->
            val type = detailAdapter.getItemViewType(position)
            if (type == 1) {
                openImagePicker()
            } else {
                if (detailAdapter.data.size > 0) {
                    // do preview
                    ImagePicker.preview(
                        this@FeedbackActivity,
                        present,
                        detailAdapter.data as ArrayList<ImageItem>,
                        position,
                        object : OnImagePickCompleteListener {
                            override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                                // The list returned by the preview replaces the adapter data
                                // wholesale instead of being merged into it.
                                detailAdapter.replaceData(arrayListOf())
                                detailAdapter.setNewData(items)
                            }
                        }
                    )
                }
            }
        }
        detailAdapter.setOnItemChildClickListener { _, _, position ->
            if (position != -1) {
                detailAdapter.remove(position)
            }
        }
        // Starts with an empty list so the grid has no picked images at first.
        detailAdapter.setNewData(arrayListOf())
    }


    private fun openImagePicker() {
        // Opens a multi-picker limited to four images with GIFs filtered out. It passes the
        // current adapter data as the last selection, then replaces the adapter contents with
        // whatever is returned.
        ImagePicker.withMulti(present)
            .setMaxCount(ACTIVITY_DETAIL_IMAGE_COUNT)
            .setColumnCount(4)
            .setOriginal(true)
            .mimeTypes(MimeType.ofImage())
            .filterMimeTypes(MimeType.GIF)
            .showCamera(true)
            .setPreview(true)
            .setPreviewVideo(true)
            .setVideoSinglePick(true)
            .setSinglePickImageOrVideoType(true)
            .setMaxVideoDuration(60 * 1000L)
            .setLastImageList(detailAdapter.data as ArrayList<ImageItem>)
            .pick(this, object : OnImagePickCompleteListener {
                override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                    detailAdapter.replaceData(arrayListOf())
                    detailAdapter.setNewData(items)
                }
            })
    }


    private fun postImages() {
        // Reads the adapter data as it stands when the button is pressed, after any reordering or
        // removals.
        val imageList = detailAdapter.data
        if (imageList.isNotEmpty()) {
            showLoadingDialog()
            UpYunUtil.formUploadFiles(
                imageList as ArrayList<ImageItem>,
                object : UpYunFilesCompleteListener {
                    override fun complete(urls: ArrayList<String>) {
                        // URLs are joined in the order the upload listener returns them and stored
                        // before addFeedback reads `images`.
                        images = urls.joinToString("|")
                        dismissLoadingDialog()
                        addFeedback()
                    }

                    override fun fail(errorStr: String) {
                        // On upload failure no feedback request is sent, and the user can press
                        // the button again.
                        dismissLoadingDialog()
                        ToastyUtil.show("照片上传失败:$errorStr")
                    }

                })
        } else {
            // Clears `images` so the request omits imgs; the dialog stays open until one of the
            // observers dismisses it.
            images = ""
            showLoadingDialog()
            addFeedback()
        }
    }

    private fun addFeedback() {
        // Builds the request map with describe and phone always set; imgs is added only when at
        // least one upload URL was joined.
        val data = mutableMapOf<String, String>()
        data["describe"] = etEvaContent.text.toString()
        data["phone"] = etPhoneContent.text.toString()
        if (images.isNotEmpty())
            data["imgs"] = images
        mViewModel.getAddFeedback(data)
    }


}
