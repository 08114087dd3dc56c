/*
 * Shows the user's profile and lets them edit birthday, nickname, gender, avatar, intro and
 * weight, then submit all changes at once. Profile data flows from mViewModel.getUserInfo into the
 * userInfoResult observer, which fills the text views and avatar. Each edit path writes its value
 * into a new* field, updates the matching view and sets isChange. On submit, a cropped avatar is
 * uploaded through UpYunUtil first, and only after that upload completes does updateInfo post the
 * changed fields. The updateUserInfoResult observer then clears isChange and broadcasts a refresh
 * event.
 */
package com.quanono.yook.module.mine.ui.activity

import android.text.InputType
import android.view.View

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.kongzue.dialog.util.InputInfo
import com.kongzue.dialog.v3.InputDialog
import com.lxj.xpopup.XPopup
import com.quanono.yook.R
import com.quanono.yook.base.BaseActivity
import com.quanono.yook.module.mine.vm.MineViewModel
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

import java.io.File

import kotlinx.android.synthetic.main.activity_user_info.*

import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

/**
 * 个人信息界面
 */
class UserInfoActivity : BaseActivity<MineViewModel>() {

    /**
     * Set by every edit path and cleared only after a successful update; while false, the submit
     * button does nothing.
     */
    var isChange = false
    /**
     * True when the server reports isAuthentication as "0"; it shows the status badge and stops
     * the real-name page from opening.
     */
    var isTrueName = false
    var newDateStamp = 0L

    /**
     * Passed to the time picker as year, month, day, hour, minute and second flags, so only a date
     * is picked.
     */
    var dateType = arrayOf(true, true, true, false, false, false)

    private val present: WeChatPresenter by lazy {
        WeChatPresenter()
    }
    private val imageItem = arrayListOf<ImageItem>()

    var selectDate = ""
    /**
     * Local path of the cropped image; when non-empty, submit must upload it before updating.
     */
    var croppedAvatarPath = ""
    /**
     * Filled from the upload callback and sent as headPortrait.
     */
    var uploadedAvatarUrl = ""
    var newNickName = ""
    /**
     * Empty means unchanged and not sent; the codes match how gender is read back in the observer.
     */
    private var newSexType = "" // 1男 2女
    var newInfo = ""
    var newKG = ""
    var newBirthDay = ""

    override fun providerVMClass() = MineViewModel::class.java

    override fun getLayoutResId() = R.layout.activity_user_info

    override fun initView() {
        click(btnBirthDay, btnSex, btnAvatar, btnBack, btnSubmit, btnName, btnTrueName, btnInfo, btnKG)
        // Reloads the profile after the real-name flow posts its success event, so the badge and
        // button state refresh.
        LiveEventBus.get<Any>("realNameSuccess").observe(this, {
            mViewModel.getUserInfo()
        })
    }

    override fun initData() {
        mViewModel.getUserInfo()
    }

    override fun startObserve() {
        mViewModel.run {

            userInfoResult.observe(this@UserInfoActivity, { data ->

                tvBirthday.text = data.birthday
                tvUserName.text = data.userName
                tvInfo.text = data.intro
                tvKG.text = data.title
                // Any gender other than "1", including an empty one, shows as 女.
                tvSex.text = if (data.gender == "1") "男" else "女"
                ImageLoader.load(this@UserInfoActivity, data.headPortrait, mineAvatar)
                isTrueName = data.isAuthentication == "0"
                if (isTrueName) {
                    btnTrueNameStatus.visible()
                } else {
                    btnTrueNameStatus.gone()
                }

            })

            errorMsg.observe(this@UserInfoActivity, {
                ToastyUtil.show(it)
                dismissLoadingDialog()
            })

            updateUserInfoResult.observe(this@UserInfoActivity, {
                dismissLoadingDialog()
                ToastyUtil.show("修改成功")
                // Only the flag is reset; the new* fields and the uploaded URL keep their values,
                // so a later submit sends them again.
                this@UserInfoActivity.isChange = false
                // Tells other screens observing "updateUser" that the profile changed.
                LiveEventBus.get<String>("updateUser").post("refresh")
            })

        }
    }

    /**
     * Binds each given view to one throttled click handler that branches on which view fired; a
     * view matched by no branch does nothing.
     */
    private fun click(vararg view: View) {
        view.forEach { v ->
            v.clicksThrottleFirst().subscribe {

                if (v == btnBirthDay) {
                    // The picked date is stored as a yyyy-MM-dd string in both the label and
                    // newBirthDay; updateInfo later sends the label text.
                    TimePickerBuilder(this) { date, v ->
                        selectDate = TimeUtils.longToStringData(date.time, "yyyy-MM-dd")
                        newDateStamp = date.time
                        tvBirthday.text = selectDate
                        newBirthDay = selectDate
                        isChange = true
                    }.setType(dateType.toBooleanArray())
                            .build().show()

                } else if (v == btnName) {
                    InputDialog.show(this, "提示", "请输入新昵称", "确定", "取消")
                            .setOkButton { _, _, s ->
                                newNickName = s
                                tvUserName.text = s
                                isChange = true
                                false
                            }
                } else if (v == btnSex) {
                    showBottomMenu()
                } else if (v == btnAvatar) {
                    openImagePicker()
                } else if (v == btnBack) {
                    finish()
                } else if (v == btnSubmit) {

                    if (isChange) {

                        // With no new avatar the update is sent straight away; otherwise it waits
                        // for the upload result.
                        if (croppedAvatarPath.isEmpty()) {
                            showLoadingDialog()
                            updateInfo()
                        } else {
                            showLoadingDialog()
                            // On failure the loading dialog closes and isChange stays true, so the
                            // user can submit again.
                            UpYunUtil.formUpload(File(croppedAvatarPath), object : UpYunCompleteListener {
                                override fun complete(imageUrl: String?, upYunEntity: UpYunEntity) {
                                    uploadedAvatarUrl = imageUrl.toString()
                                    updateInfo()
                                }

                                override fun fail(error: String?) {
                                    dismissLoadingDialog()
                                    ToastyUtil.show("头像上传失败:$error")
                                }

                            })
                        }

                    }

                } else if (v == btnTrueName) {

                    // Opens the real-name screen only when the user is not already in the
                    // authenticated state.
                    if (!isTrueName) {
                        ARouterUtil.startActivity("/mine/real-name")
                    }

                } else if (v == btnInfo) {

                    InputDialog.show(this, "提示", "请输入一句话", "确定", "取消")
                            .setOkButton { _, _, s ->
                                newInfo = s
                                isChange = true
                                tvInfo.text = s
                                false
                            }
                } else if (v == btnKG) {

                    // Limits entry to digits, at most four characters.
                    InputDialog.show(this, "提示", "请输入体重（kg）", "确定", "取消")
                            .setInputInfo(InputInfo()
                                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                                    .setMAX_LENGTH(4))
                            .setOkButton { _, _, s ->
                                newKG = s
                                isChange = true
                                tvKG.text = s
                                false
                            }
                }
            }
        }
    }

    fun showBottomMenu() {

        val sexs = arrayOf("男", "女")

        XPopup.Builder(this)
                .asBottomList("性别", sexs) { position, text ->
                    isChange = true
                    tvSex.text = text
                    // Derives the code from the chosen label: picking 女 gives "2".
                    newSexType = if (tvSex.text.toString() == "男") "1" else "2"
                }
                .show()

    }

    /**
     * 修改用户信息
     */
    fun updateInfo() {

        // Only fields with a non-empty new value are included, so editing just the nickname sends
        // a one-entry map holding userName.
        val map = mutableMapOf<String, String>()

        if (newNickName.isNotEmpty()) {
            map["userName"] = newNickName
        }

        if (newSexType.isNotEmpty()) {
            map["gender"] = newSexType
        }

        if (uploadedAvatarUrl.isNotEmpty()) {
            map["headPortrait"] = uploadedAvatarUrl
        }

        // Birthday, intro and weight are read from their labels, which the edit paths set to the
        // same text as the new* fields.
        if (newBirthDay.isNotEmpty()) {
            map["birthday"] = tvBirthday.text.toString()
        }

        if (newInfo.isNotEmpty()) {
            map["intro"] = tvInfo.text.toString()
        }

        if (newKG.isNotEmpty()) {
            map["weight"] = tvKG.text.toString()
        }
        mViewModel.postUpdateUserInfo(map)
    }

    fun openImagePicker() {
        // Single pick with camera and a 1:1 crop, with video types filtered out; the result is
        // only previewed here and uploaded at submit.
        ImagePicker.withMulti(present) //指定presenter判断加载
                .setSinglePickWithAutoComplete(true) //单选时拍照和点击图片是否完成选择
                .showCamera(true) //显示拍照
                .cropSaveInDCIM(false) //裁剪图片保存到DCIM文件夹
                .cropRectMinMargin(50) //裁剪边框最小边距
                .setCropRatio(1, 1) //裁剪比例
                .cropStyle(1) //裁剪样式
                .filterMimeTypes(MimeType.ofVideo())
                .crop(this, object : OnImagePickCompleteListener {
                    override fun onImagePickComplete(items: ArrayList<ImageItem>) {
                        // The first item is the chosen image; its cropUrl is both shown and kept
                        // for upload.
                        ImageLoader.loadPath(this@UserInfoActivity, items[0].cropUrl, mineAvatar)
                        croppedAvatarPath = items[0].cropUrl
                        isChange = true
                    }

                })
    }

}
