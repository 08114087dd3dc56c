/*
 * Collects a course evaluation: the user picks one of three rating buttons, types text whose
 * length is shown live, and arranges up to four images in a draggable grid. A throttled click on
 * btnNext checks that the text is not empty, then calls postImages. postImages uploads any images
 * through UpYunUtil, joins the returned URLs with "|" into images, and calls addComment, which
 * sends content, courseId, id, type and the optional imgs through SportViewModel. A success on
 * addCommentResult closes the screen, while errorMsg shows a toast and dismisses the loading
 * dialog. initView must read the intent extras before any submit, because id and courseId go into
 * the request map.
 */
package com.quanono.yook.module.sport.ui.activity

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import com.chad.library.adapter.base.listener.OnItemDragListener
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.home.ui.adapter.PublishImageAdapter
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
import com.ypx.imagepicker.data.OnImagePickCompleteListener
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_release_eva.*
import luyao.util.ktx.ext.toast

/**
 * 发布评价
 */
class ReleaseEvaActivity : BaseActivity<SportViewModel>(){
    /**
     * These string fields are filled from intent extras in initView; each read uses "!!", so a
     * missing extra throws when the screen starts.
     */
    var id=""
    var headPortrait=""
    var title=""
    var userName=""
    var cover=""
    var courseId=""
    /**类型*/
    var type="1"
    /**
     * Holds the uploaded image URLs joined by "|", or "" when no image was picked; addComment
     * sends it only when it is not empty.
     */
    var images=""
    /**
     * One lazy presenter instance is shared by the multi-picker and the preview screen.
     */
    private val present: WeChatPresenter by lazy {
        WeChatPresenter()
    }
    companion object {
        /**
         * The same cap is passed to the adapter and to the picker's setMaxCount, so the grid and
         * the selection agree on four images.
         */
        private const val ACTIVITY_DETAIL_IMAGE_COUNT = 4
        private const val ACTIVITY_COVER_IMAGE_COUNT = 1
    }
    // 评价图片
    private val detailAdapter: PublishImageAdapter by lazy {
        // The adapter gets the same four-image cap as the picker.
        PublishImageAdapter().setMaxImgCount(
            ACTIVITY_DETAIL_IMAGE_COUNT
        )
    }
    override fun providerVMClass(): Class<SportViewModel> {
        return SportViewModel::class.java
    }

    override fun initView() {
        click(btnFail,btnNormal,btnGood,btnNext)
        id=intent.getStringExtra("ID")!!
        headPortrait=intent.getStringExtra("headPortrait")!!
        title=intent.getStringExtra("title")!!
        userName=intent.getStringExtra("userName")!!
        cover=intent.getStringExtra("cover")!!
        // courseId is read from the "coachId" extra and sent as the request's "courseId".
        courseId=intent.getStringExtra("coachId")!!
        ImageLoader.load(this, headPortrait, ivAvatar)
        ImageLoader.load(this, cover, ivImageBg)
        tvName.setText(userName)
        tvClassTitle.setText(title)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_release_eva
    }

    override fun initData() {
        //初始化图片list
        initDetailRv()
        //监听文字的输入事件
        etEvaContent.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable) {
                //改变输入文字长度的数字
                val text=s.toString().length.toString()+"/100"
                tvEvaContent.setText(text)
            }
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
    }

    /**
     * The loading dialog opened by postImages is dismissed here on any error reported by the view
     * model.
     */
    override fun startObserve() {
        //各种失败回调
        mViewModel.errorMsg.observe(
            this,
            Observer<String> {
                //提示弹框
                ToastyUtil.show(it)
                //取消dialog
                dismissLoadingDialog()
            }
        )
        //成功回调
        mViewModel.evaluateDetailsResult.observe(
            this,
            Observer<Any> {
            }
        )
        // The screen closes only on success; after an error the user stays on it and can submit
        // again.
        mViewModel.addCommentResult.observe(
            this,
            Observer<Any> {
                finish()
            }
        )
    }

    /**
     * The "imgs" key is added only when images is non-empty, so a text-only evaluation sends four
     * keys.
     */
    private fun addComment() {
        val map= mutableMapOf<String,String>()
        map["content"]=etEvaContent.text.toString()
        map["courseId"]=courseId
        map["id"]=id
        //评价类型
        map["type"]=type
        if (images.length>0){
            map["imgs"]=images
        }
        mViewModel.getAddComment(map)
    }

    private fun getEvaluateDetails(){
        val map= mutableMapOf<String,String>()
        map["id"]=id
        mViewModel.getEvaluateDetails(map)
    }

    /**
     * 防止快速点击
     */
    private fun click(vararg views: View){
        // Each view gets its own throttled click stream, and the when matches the clicked view by
        // identity to choose the branch.
        views.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when(v){
                    btnFail->{
                        // Each rating branch sets type and restyles all three buttons, so exactly
                        // one of them shows the selected drawable and colour.
                        type="4"
                        btnGood.setBackgroundResource(R.drawable.btn_label_normal)
                        btnGood.setTextColor(getCol(R.color.hint_text))
                        btnNormal.setBackgroundResource(R.drawable.btn_label_normal)
                        btnNormal.setTextColor(getCol(R.color.hint_text))
                        btnFail.setBackgroundResource(R.drawable.btn_label_select)
                        btnFail.setTextColor(getCol(R.color.colorPrimary))
                    }
                    btnNormal->{
                        type="3"
                        btnGood.setBackgroundResource(R.drawable.btn_label_normal)
                        btnGood.setTextColor(getCol(R.color.hint_text))
                        btnNormal.setBackgroundResource(R.drawable.btn_label_select)
                        btnNormal.setTextColor(getCol(R.color.colorPrimary))
                        btnFail.setBackgroundResource(R.drawable.btn_label_normal)
                        btnFail.setTextColor(getCol(R.color.hint_text))
                    }
                    btnGood->{
                        type="1"
                        btnGood.setBackgroundResource(R.drawable.btn_label_select)
                        btnGood.setTextColor(getCol(R.color.colorPrimary))
                        btnNormal.setBackgroundResource(R.drawable.btn_label_normal)
                        btnNormal.setTextColor(getCol(R.color.hint_text))
                        btnFail.setBackgroundResource(R.drawable.btn_label_normal)
                        btnFail.setTextColor(getCol(R.color.hint_text))
                    }
                    btnNext->{
                        // The check is on length, so text made only of spaces passes; empty text
                        // shows a toast and returns from the subscribe lambda before any upload
                        // starts.
                        if (etEvaContent.text.toString().length==0){
                            toast("请输入您参与后的感想，帮助别人进行选择")
                            return@subscribe
                        }
                        postImages()
                    }
                }

            }
        }
    }
    /**
     * 初始化详情rv布局
     */
    private fun initDetailRv() {
        val onItemDragListener: OnItemDragListener = object : OnItemDragListener {
            override fun onItemDragStart(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            }
            override fun onItemDragMoving(
                source: RecyclerView.ViewHolder, from: Int,
                target: RecyclerView.ViewHolder, to: Int
            ) {
            }
            override fun onItemDragEnd(viewHolder: RecyclerView.ViewHolder, pos: Int) {
            }
        }
        // The grid has three columns with nested scrolling turned off.
        publishActivityDetailRv.gridLayoutManager(3, false).setNestedScrollingEnabled(false)
        val callback: ItemDragAndSwipeCallback =
            object : ItemDragAndSwipeCallback(detailAdapter) {
                override fun getMovementFlags(
                    recyclerView: RecyclerView,
                    viewHolder: RecyclerView.ViewHolder
                ): Int {
                    // View type 1 is the cell whose click opens the picker; giving it zero
                    // movement flags means it cannot be dragged or swiped.
                    return if (detailAdapter.getItemViewType(viewHolder.adapterPosition) == 1) {
                        makeMovementFlags(0, 0)
                    } else super.getMovementFlags(recyclerView, viewHolder)
                }
                override fun onMove(
                    recyclerView: RecyclerView,
                    source: RecyclerView.ViewHolder,
                    target: RecyclerView.ViewHolder
                ): Boolean {
                    // A drag that starts from the type-1 cell is refused; every other move goes to
                    // the default handling, which reorders the adapter data.
                    return if (detailAdapter.getItemViewType(source.adapterPosition) == 1) {
                        false
                    } else super.onMove(recyclerView, source, target)
                }
            }
        // The helper is attached to the list before the adapter gets it through enableDragItem, so
        // the same helper both receives touches and starts drags.
        val itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper.attachToRecyclerView(publishActivityDetailRv)
        detailAdapter.enableDragItem(itemTouchHelper)
        detailAdapter.setOnItemDragListener(onItemDragListener)
        publishActivityDetailRv.setAdapter(detailAdapter)
        detailAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                i: Int
            ) {
                // A tap on the type-1 cell opens the picker; a tap on an image opens a preview at
                // index i over the current list.
                if (detailAdapter.getItemViewType(i) == 1 ) {
                    openImagePicker()
                } else if (detailAdapter.data.size > 0) {
                    ImagePicker.preview(
                        this@ReleaseEvaActivity,
                        present,
                        detailAdapter.data as ArrayList<ImageItem>,
                        i,
                        object : OnImagePickCompleteListener {
                            override fun onImagePickComplete(items: ArrayList<ImageItem>?) {
                                // The adapter is cleared and then filled with the list returned
                                // from preview, so its data becomes exactly that list.
                                detailAdapter.replaceData(mutableListOf())
                                detailAdapter.setNewData(items)
                            }
                        })
                }
            }
        })
        detailAdapter.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>?,
                view: View?,
                i: Int
            ) {
                // A position of -1 means the holder is no longer bound to an item, so nothing is
                // removed in that case.
                if (i != -1) detailAdapter.remove(i)
            }

        })
        // The grid starts with an empty image list.
        detailAdapter.setNewData(mutableListOf())
    }
    /**
     * 打开图片选择器
     */
    private fun openImagePicker() {
        // The picker allows up to four images, skips GIFs, and offers the camera; setLastImageList
        // passes the current images so they show as already selected, and the result replaces the
        // whole adapter list.
        ImagePicker.withMulti(present)//指定presenter
            .setMaxCount(ACTIVITY_DETAIL_IMAGE_COUNT)//设置选择的数量
            .setColumnCount(4)
            .setOriginal(true)//设置是否有原图选项
            .mimeTypes(MimeType.ofImage())//设置要加载的文件类型
            .filterMimeTypes(MimeType.GIF)//设置需要过滤掉的文件类型
            .showCamera(true)
            .setPreview(true) // 是否开启预览功能
            .setPreviewVideo(true) // 是否预览视频
            .setVideoSinglePick(true) // 视频选择时候是否为单选
            .setSinglePickImageOrVideoType(true)
            .setMaxVideoDuration((60 * 1000).toLong()) // 最大视频选择时长(单位: 毫秒)
            .setLastImageList(detailAdapter.data as ArrayList<ImageItem>)//上次已选中的图片(二次选择时使用)
            .pick(this,
                object : OnImagePickCompleteListener {
                    override fun onImagePickComplete(items: ArrayList<ImageItem>?) {
                        detailAdapter.replaceData(mutableListOf())
                        detailAdapter.setNewData(items)
                    }
                })
    }
    /**
     * 上传多张图片
     */
    private fun postImages() {
        // The upload order follows the grid order after any drags, so URLs such as ["a","b"] are
        // joined to "a|b".
        val picArrayList: List<ImageItem> = detailAdapter.data
        // With no images, images is reset to "" so an older value cannot be sent, and the comment
        // is posted right away under the loading dialog.
        if (picArrayList.isEmpty()) {
            images = ""
            showLoadingDialog()
            addComment()
        } else {
            showLoadingDialog()
            UpYunUtil.formUploadFiles(picArrayList as ArrayList<ImageItem>, object :
                UpYunFilesCompleteListener {
                // The dialog is closed before addComment runs, so the comment request itself is
                // sent without it.
                override fun complete(list: ArrayList<String>) {
                    images = list.joinToString("|")
                    dismissLoadingDialog()
                    //证明url列表生成完毕,可以请求接口了
                    addComment()
                }

                // On upload failure addComment is not called, so nothing is submitted and the user
                // can press btnNext again.
                override fun fail(error: String?) {
                    dismissLoadingDialog()
                    ToastyUtil.show("照片上传失败:$error")
                }
            })
        }
    }
}
