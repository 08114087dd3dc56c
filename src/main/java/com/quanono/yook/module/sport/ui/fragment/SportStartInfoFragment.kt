/*
 * Shows live sport figures (speed, calories, distance, elapsed time) and the buttons that start,
 * pause, resume, stop and lock a session. Location updates arrive as "locationData" events on
 * LiveEventBus and are written straight into the text views. Throttled clicks on start, pause and
 * stop hand a callback to onFragmentChangeListener, and this fragment's UI changes only when that
 * callback runs. The shared countTimer is started, paused, resumed, read and then cancelled, in
 * that order. On stop and on map navigation, the hosting activity receives the texts currently on
 * screen through CallBackListener.
 */
package com.quanono.yook.module.sport.ui.fragment

import android.view.View
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.quanono.yook.R
import com.quanono.yook.base.BaseNormalFragment
import com.quanono.yook.module.sport.entity.SportMoveEntity
import com.quanono.yook.module.sport.ui.impl.OnFragmentChangeListener
import com.quanono.yook.utils.ARouterUtil
import com.quanono.yook.utils.ConvertUtil
import com.quanono.yook.utils.CountTimerUtil
import com.quanono.yook.utils.ImageLoader
import com.quanono.yook.utils.SpHelper
import com.quanono.yook.utils.clicksThrottleFirst
import com.quanono.yook.view.slideLock.YProfileSlideView
import kotlinx.android.synthetic.main.fragment_sport_start.*
import luyao.util.ktx.ext.gone
import luyao.util.ktx.ext.visible

/**
 * @describe  运动首页
 */
class SportStartInfoFragment : BaseNormalFragment() {

    /**
     * Multiplier that initKCAL applies to weight times distance.
     */
    val key = 1.036

    /**
     * Drives tvSportTime and holds the elapsed time that the stop branch reads through getTime.
     */
    private val countTimer = CountTimerUtil()

    /**
     * 停止运动时的计时时长
     */
    var timeCount = 0L

    /**
     * 体重,默认60
     */
    var weight = 0.0

    /**
     * Raw stored weight text; weight holds the parsed number.
     */
    var kg = ""

    override fun getLayoutResId(): Int {
        return R.layout.fragment_sport_start
    }

    override fun initView() {
        click(sportInfoBtnBack, btn_setting, btn_start_sport, btn_goto_map, btn_pause_sport, btn_stop_sport, btn_stop_lock)

        // Falls back to 60 when no weight is stored, and convertToDouble falls back to 60.0 when the
        // stored text is not a number.
        kg = SpHelper.getSp("userKG", "60").toString()

        weight = ConvertUtil.convertToDouble(kg, 60.0)

        // A null activity gives null here, but a non-null activity that does not implement
        // CallBackListener makes this cast throw.
        callBackListener = activity as CallBackListener?
    }

    override fun initData() {

        // Observing with this fragment as owner ties updates to its lifecycle; distance is shown
        // divided by 1000, and speed and kal are shown unchanged.
        LiveEventBus.get("locationData", SportMoveEntity::class.java).observe(this, Observer { it ->
            tvSportSpeed.text = it.speed
            tvSportKCal.text = it.kal
            tvSportDistance.text = (it.distance / 1000).toString()
        })

        // Sliding the lock to its end undoes btn_stop_lock by showing the operate panel again and
        // hiding the lock panel.
        sportStartLockView.addSlideListener(object : YProfileSlideView.SlideListener {
            override fun slideEnd() {
                sportStartOperateRoot.visible()
                sportStartLockRoot.gone()
            }
        })
    }


    /**
     * 计算卡路里
     */
    private fun initKCAL(distance: Double, weight: Double): String? {
        // Weight 60 and distance 5 give 60 × 5 × 1.036 = 310.8, formatted as "310.80".
        return String.format("%.2f", weight * distance * key)
    }

    /**
     * 计算配速
     */
    private fun initSpeed(time: Long, distance: Double): String? {
        var speed = "00'00\""

        // Distances at or below 0.1 keep the default "00'00\"".
        if (distance > 0.1) {//只有运动距离大于0.1 才计算配速

            // The fraction is truncated, for example time 600 and distance 2.0 give 300, which
            // becomes "5'0\"", and 45 becomes "00'45\"".
            val speeds: Int = (time / distance).toInt()
            var minutes = ""
            var seconds = ""
            if (speeds >= 60) {
                minutes = (speeds / 60).toString()
                seconds = (speeds % 60).toString()
            } else {
                minutes = "00"
                seconds = (speeds % 60).toString()
            }

            speed = "$minutes'$seconds\""
        }

        return speed
    }

    /**
     * 运动数据回调
     */
    interface CallBackListener {
        /**
         * Receives the formatted text shown on screen, not raw numbers.
         */
        fun setSportText(distance: String, speed: String, time: String, kcal: String)
    }

    var callBackListener: CallBackListener? = null

    /**
     * 事件监听
     */
    var onFragmentChangeListener: OnFragmentChangeListener? = null

    /**
     * Each view gets its own throttled subscription, and the when below matches the clicked view
     * against the synthetic layout references.
     */
    private fun click(vararg views: View) {
        views.forEach { v ->
            v.clicksThrottleFirst().subscribe {
                when (v) {
                    sportInfoBtnBack -> {
                        _mActivity.finish()
                    }
                    btn_setting -> {
                        ARouterUtil.startActivity("/sport/rankList")
                    }
                    //开始运动
                    btn_start_sport -> {
                        // The listener must be set before any click, because of the !!; on start,
                        // timeCount resets, the timer restarts and an empty string is posted on
                        // "sport_click_start".
                        onFragmentChangeListener!!.onInfoPageStartSport {
                            sportStartOperateRoot.visible()
                            btn_start_sport.gone()
                            sportInfoBtnBack.gone()
                            btn_setting.gone()

                            ImageLoader.load(_mActivity, R.mipmap.ic_sport_pause, sportInfoPauseImg)
                            sportInfoPauseText.text = "暂停"
                            timeCount = 0
                            countTimer.start(tvSportTime)

                            LiveEventBus.get("sport_click_start", String::class.java)
                                .post("")
                        }
                    }
                    //跳转到运动地图页
                    btn_goto_map -> {
                        // Navigation runs first, then the activity gets a snapshot of the current
                        // figures if it implements the callback.
                        onFragmentChangeListener!!.onGoMapFragment()
                        if (callBackListener != null) {
                            val distance: String = tvSportDistance.text.toString()
                            val speed: String = tvSportSpeed.text.toString()
                            val time: String = tvSportTime.text.toString()
                            val kCal: String = tvSportKCal.text.toString()
                            callBackListener!!.setSportText(distance, speed, time, kCal)
                        }
                    }
                    //暂停运动
                    btn_pause_sport -> {
                        onFragmentChangeListener!!.onInfoPagePauseSport {
                            // True means the session is now paused, so the button offers resume
                            // and the timer pauses; false reverses this.
                            if (it) {
                                ImageLoader.load(_mActivity, R.mipmap.ic_sport_resume, sportInfoPauseImg)
                                sportInfoPauseText.text = "继续"
                                countTimer.pause()
                            } else {
                                ImageLoader.load(_mActivity, R.mipmap.ic_sport_pause, sportInfoPauseImg)
                                sportInfoPauseText.text = "暂停"
                                countTimer.resume()
                            }
                        }
                    }
                    //停止运动
                    btn_stop_sport -> {
                        onFragmentChangeListener!!.onInfoPageStopSport {
                            sportStartOperateRoot.gone()
                            btn_start_sport.visible()
                            sportInfoBtnBack.visible()
                            btn_setting.visible()

                            // The elapsed time is read before cancel so the stopped duration is
                            // captured.
                            timeCount = countTimer.getTime()
                            countTimer.cancel()
                            if (callBackListener != null) {
                                val distance: String = tvSportDistance.text.toString()
                                val speed: String = tvSportSpeed.text.toString()
                                val time: String = tvSportTime.text.toString()
                                val kCal: String = tvSportKCal.text.toString()
                                callBackListener!!.setSportText(distance, speed, time, kCal)
                            }
                        }
                    }
                    //解锁操作项
                    btn_stop_lock -> {
                        // Hides the controls behind the slide lock, and reset returns the slider
                        // so that a full slide is needed again to unlock.
                        sportStartOperateRoot.gone()
                        sportStartLockRoot.visible()
                        sportStartLockView.reset()
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the timer when the fragment is destroyed so it does not keep running.
        countTimer.cancel()
    }
}
