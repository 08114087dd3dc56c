/*
 * Collects a new user's profile (nickname, password, birthday, gender, avatar and an optional
 * invitation code) and submits it through LoginViewModel.firstEditInfo. The avatar URL and
 * nickname are prefilled from the intent extras "wxImg" and "wxName". A newly picked avatar is
 * cropped square, compressed with Luban off the main thread, shown locally and uploaded with
 * UpYunUtil, whose returned URL replaces headPortrait. One throttled click dispatcher writes
 * selectSex and birthday, and updateInfo reads them later. startObserve closes the loading dialog
 * that updateInfo opens, on both the success and the error path.
 */
package com.quanono.yook.module.login.ui

import android.app.Activity
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.noober.background.drawable.DrawableCreator
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.login.vm.LoginViewModel
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.TimeUtils
import com.quanono.yook.utils.ToastyUtil
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.utils.upyun.UpYunCompleteListener
import com.quanono.yook.utils.upyun.UpYunEntity
import com.quanono.yook.utils.upyun.UpYunUtil
import com.quanono.yook.view.pictureSelect.WeChatPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import com.ypx.imagepicker.data.OnImagePickCompleteListener

import de.hdodenhof.circleimageview.CircleImageView

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import kotlinx.android.synthetic.main.activity_edit_user_info.*

import luyao.util.ktx.ext.dp2px
import luyao.util.ktx.ext.toast

import top.zibin.luban.Luban

class EditUserInfoActivity : BaseActivity<LoginViewModel>() {
    override fun providerVMClass() = LoginViewModel::class.java
    /**
     * 0 means no gender chosen yet, and updateInfo refuses to submit until a click sets it to 1 or
     * 2; it is sent as the string "1" or "2".
     */
    var selectSex = 0 //1 男 2女

    private val present: WeChatPresenter by lazy { WeChatPresenter() }
    /**
     * Stays empty until the birthday picker returns a date string, and updateInfo blocks
     * submission while it is empty.
     */
    var birthday = ""
    /**
     * Starts as the "wxImg" URL, or empty, and is replaced only when an upload completes. A failed
     * upload keeps the earlier value even though the new local image is already displayed.
     */
    var headPortrait = ""
    private var wxName = ""


    /**
     * Lazy, so it is built on the first setSexSetting call and then shared by whichever gender row
     * is currently selected.
     */
    private val drawableSelect by lazy {
        DrawableCreator.Builder().setCornersRadius(dp2px(20).toFloat())
                .setSolidColor(getCol(R.color.alphaPrimary)).setStrokeColor(getCol(R.color.colorPrimary))
                .setStrokeWidth(dp2px(1).toFloat()).build()
    }
    private val drawableNormal by lazy {
        DrawableCreator.Builder().setCornersRadius(dp2px(20).toFloat())
                .setSolidColor(getCol(R.color.white)).setStrokeColor(getCol(R.color.unable_text))
                .setStrokeWidth(dp2px(1).toFloat()).build()
    }

    override fun initData() {
    }

    override fun initView() {
        click(infoEditAvatar, infoEditBirthdayChoose,
                infoEditWomanRoot, infoEditManRoot, EditCommitBtn)
        // getStringExtra returns null for a missing extra, so the !! throws. The catch turns that
        // into an empty headPortrait, which forces the user to pick an avatar before submitting.
        try {
            headPortrait = intent.getStringExtra("wxImg")!!
            headPortrait.let { ImageLoader.load(this, it, infoEditAvatar) }
        } catch (e: Exception) {
            headPortrait = ""
        }
        // The same null handling applies here: a missing "wxName" leaves wxName empty and the
        // nickname field untouched.
        try {
            wxName = intent.getStringExtra("wxName")!!
            wxName.let { infoEditNickname.setText(wxName) }
        } catch (e: Exception) {
            wxName = ""
        }

    }


    /**
     * Each view gets its own subscription to clicksThrottleFirst, and the when matches the view
     * captured by that subscription against the layout views to choose the action.
     */
    private fun click(vararg view: View) {
        for (view in view) {
            view.clicksThrottleFirst().subscribe {
                when (view) {
                    infoEditAvatar -> {
                        openAvatarPicker()
                    }
                    infoEditBirthdayChoose -> {
                        openBirthdayPicker {
                            birthday = it
                            infoEditBirthdayChoose.text = it
                        }
                    }
                    infoEditWomanRoot -> {
                        selectSex = 2
                        setSexSetting(selectSex)
                    }
                    infoEditManRoot -> {
                        selectSex = 1
                        setSexSetting(selectSex)
                    }
                    EditCommitBtn -> {
                        updateInfo()
                    }
                }
            }
        }
    }

    /**
     * 1男2女
     */
    internal fun setSexSetting(sex: Int) {
        // 1 highlights the man row and 2 highlights the woman row; any other value leaves both
        // rows as they were.
        if (sex == 1) {
            infoEditWomanRoot.background = drawableNormal
            infoEditWomanImg.background = getDraw(R.mipmap.ic_login_edit_woman_normal)
            infoEditWomanTxt.setTextColor(getCol(R.color.hint_text))

            infoEditManRoot.background = drawableSelect
            infoEditManImg.background = getDraw(R.mipmap.ic_login_edit_man_normal)
            infoEditManTxt.setTextColor(getCol(R.color.colorPrimary))


        } else if (sex == 2) {
            infoEditWomanRoot.background = drawableSelect
            infoEditWomanImg.background = getDraw(R.mipmap.ic_login_edit_woman_select)
            infoEditWomanTxt.setTextColor(getCol(R.color.colorPrimary))

            infoEditManRoot.background = drawableNormal
            infoEditManImg.background = getDraw(R.mipmap.ic_login_edit_man_normal)
            infoEditManTxt.setTextColor(getCol(R.color.hint_text))
        }
    }


    /**
     * 选取时间
     */
    internal fun openBirthdayPicker(onDateBack: (dateStr: String) -> Unit) {
        // The six flags keep only the first three picker columns (year, month, day). The chosen
        // Date is formatted by TimeUtils and passed to the callback, which stores it in birthday.
        TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            val dateStr = TimeUtils.longToStringData(date.time)
            onDateBack.invoke(dateStr)
        }).setType(booleanArrayOf(true, true, true, false, false, false)).build().show()
    }

    /**
     * 选取图片
     */
    internal fun openAvatarPicker() {
        // The picked image is cropped to a 1:1 ratio with GIFs filtered out. Its result flows into
        // luBanWithRx and then into the upload below.
        ImagePicker.withMulti(present)// 指定presenter
                .setSelectMode(0)
                .setColumnCount(4)
                .setOriginal(true)
                .showCamera(true)
                .mimeTypes(MimeType.ofImage())
                .filterMimeTypes(MimeType.GIF)
                .cropSaveInDCIM(false)
                .cropRectMinMargin(50)
                .setCropRatio(1, 1)
                .cropStyle(1)
                .crop(this, OnImagePickCompleteListener { items ->

                    luBanWithRx(items) {
                        // Only the first compressed file is used, since a single avatar is
                        // expected.
                        val file = it[0]
                        if (file != null) {
                            ImageLoader.loadFile(this, file, infoEditAvatar)
                            // This dialog stays up for the whole upload, and both the complete and
                            // fail callbacks dismiss it.
                            showLoadingDialog()
                            UpYunUtil.formUpload(file, object : UpYunCompleteListener {
                                override fun complete(url: String?, entity: UpYunEntity) {
                                    headPortrait = url.toString()//上传后保存的路径
                                    dismissLoadingDialog()
                                }

                                override fun fail(errorStr: String) {
                                    dismissLoadingDialog()
                                    ToastyUtil.show("头像上传失败:$errorStr")
                                }
                            })
                        } else {
                            dismissLoadingDialog()
                            toast("获取文件失败")
                        }
                    }
                })
    }

    /**
     * 压缩
     */
    fun luBanWithRx(photos: List<ImageItem>, onCompressResult: (List<File>) -> Unit) {
        // All paths are compressed in a single Luban.get() call, and the callback receives the
        // results in a fresh list.
        val compressFileList = ArrayList<File>()
        val list = ArrayList<String>().also { list ->
            photos.forEach {
                list.add(it.path)
            }
        }
        // The observeOn(io) before map moves the blocking compression onto an IO thread. The
        // second observeOn brings doOnError and subscribe back to the main thread so they can
        // touch the UI.
        Flowable.just(list).observeOn(Schedulers.io())
                .map { Luban.with(this).load(it).get() }
                .doOnSubscribe { showLoadingDialog() }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError {
                    dismissLoadingDialog()
                    toast("图片压缩失败")
                }
                .subscribe(Consumer { results ->
                    results.forEach {
                        // Null results are dropped, so the list passed on can be shorter than
                        // photos.
                        it?.let { it1 -> compressFileList.add(it1) }
                    }
                    dismissLoadingDialog()
                    onCompressResult.invoke(compressFileList)
                }, Consumer<Throwable> { })
    }


    /**
     * 修改个人信息-------------------------------------------------------------------------------------------------------------------------------------------------
     */
    internal fun updateInfo() {
        // Fields are checked in a fixed order (nickname, password, birthday, gender, avatar), and
        // only the first missing one produces a toast. The invitation code is optional and may be
        // sent empty.
        if (infoEditNickname.text.toString().isEmpty()) {
            toast("请填写用户名")
        } else if (infoEditPassword.text.toString().isEmpty()) {
            toast("请输入密码")
        } else if (birthday.isEmpty()) {
            toast("请选择你的生日")
        } else if (selectSex == 0) {
            toast("请选择你的性别")
        } else if (headPortrait.isEmpty()) {
            toast("请选择你的头像")
        } else {
            showLoadingDialog()
            // The dialog opened above is closed by one of the observers in startObserve, not here.
            mViewModel.firstEditInfo(mapOf(
                    "birthday" to birthday,
                    "gender" to selectSex.toString(),
                    "headPortrait" to headPortrait,
                    "invitationCode" to infoEditInvitationCode.text.toString(),
                    "password" to infoEditPassword.text.toString(),
                    "userName" to infoEditNickname.text.toString()
            ))
        }
    }

    override fun startObserve() {
        mViewModel.run {
            // A successful submission opens "/home/index" and finishes this screen, so Back does
            // not return to the form.
            firstEditInfoResult.observe(this@EditUserInfoActivity, Observer {
                dismissLoadingDialog()
                toast("提交成功")
                ARouterUtil.startActivity("/home/index")
                finish()
            })
            // On error the form stays open with its values intact, so the user can correct the
            // input and submit again.
            errorMsg.observe(this@EditUserInfoActivity, Observer {
                dismissLoadingDialog()
                toast(it)
            })
        }
    }

    override fun getLayoutResId() = R.layout.activity_edit_user_info


}
