/*
 * A slide-to-unlock control: a rounded track with a knob circle as tall as the view. Touch moves
 * the knob by offset, clamped between 0 and maxOffset, which is the track width less the knob's
 * diameter. On release, the listeners hear slideEnd if the knob reached 90% of the way, and the
 * knob then returns to 0.
 */
package com.quanono.yook.view.slideLock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.quanono.yook.R

/**
 * Slide to unlock: a round knob on a track. Dragging the knob to the far end tells the listeners;
 * letting it go earlier sends it back to the start.
 */
class YProfileSlideView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    interface SlideListener {
        fun slideEnd()
    }

    private val listeners = mutableListOf<SlideListener>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var offset = 0f
    private var downX = 0f

    fun addSlideListener(listener: SlideListener) {
        listeners.add(listener)
    }

    fun reset() {
        offset = 0f
        invalidate()
    }

    /**
     * A view 300 px wide and 60 px high gives 240. A view narrower than it is high gives 0, and
     * then no slide can finish.
     */
    private val maxOffset: Float get() = (width - height).coerceAtLeast(0).toFloat()

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Storing the touch point less the current offset keeps the knob where it is relative
            // to the finger, so grabbing it does not make it jump.
            MotionEvent.ACTION_DOWN -> downX = event.x - offset
            MotionEvent.ACTION_MOVE -> offset = (event.x - downX).coerceIn(0f, maxOffset)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // With maxOffset at 240, a release at 216 or more counts as a finished slide.
                if (maxOffset > 0 && offset >= maxOffset * 0.9f) listeners.forEach { it.slideEnd() }
                offset = 0f
            }
        }
        invalidate()
        // Returning true claims the gesture, so the later MOVE and UP events arrive here.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        val r = height / 2f
        paint.color = ContextCompat.getColor(context, R.color.alphaPrimary)
        canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(), r, r, paint)
        paint.color = ContextCompat.getColor(context, R.color.colorPrimary)
        canvas.drawCircle(offset + r, r, r, paint)
    }
}
