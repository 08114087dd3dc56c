/*
 * Draws a progress pie. setProgress clamps the value to 0..100 and asks for a redraw. onDraw
 * paints a translucent white disc and a white wedge over it, both inside the largest square
 * centred in the view.
 */
package com.quanono.yook.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A round progress pie: a faint full circle with the done part (0 to 100) filled clockwise from
 * the top.
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var progress = 0
    private val back = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.argb(80, 255, 255, 255) }
    private val done = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val oval = RectF()

    fun setProgress(progress: Int) {
        // Clamping keeps the sweep between 0 and 360 degrees, so 150 becomes 100 (a full circle)
        // and -5 becomes 0.
        this.progress = progress.coerceIn(0, 100)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val size = minOf(width, height).toFloat()
        oval.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2)
        canvas.drawOval(oval, back)
        // A start angle of -90 degrees puts the wedge's first edge at twelve o'clock. Each percent
        // is 3.6 degrees, so 25 sweeps 90 degrees to three o'clock. useCenter true closes the arc
        // into a pie slice.
        canvas.drawArc(oval, -90f, progress * 3.6f, true, done)
    }
}
