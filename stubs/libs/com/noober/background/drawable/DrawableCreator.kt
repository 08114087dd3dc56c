// Stand-in for com.noober.background.drawable.DrawableCreator (not served here): builds a rounded
// GradientDrawable from solid colour, stroke and corner radius, or a StateListDrawable of two of
// them when a pressed colour is given (used for the bl_pressed_solid_color attribute).
package com.noober.background.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

class DrawableCreator {

    class Builder {
        private var radius = 0f
        private var solidColor: Int? = null
        private var pressedSolidColor: Int? = null
        private var strokeColor = 0
        private var strokeWidth = 0f

        fun setCornersRadius(radius: Float): Builder {
            this.radius = radius
            return this
        }

        fun setCornersRadius(radius: Int): Builder = setCornersRadius(radius.toFloat())

        fun setSolidColor(color: Int): Builder {
            solidColor = color
            return this
        }

        internal fun setPressedSolidColor(color: Int): Builder {
            pressedSolidColor = color
            return this
        }

        fun setStrokeColor(color: Int): Builder {
            strokeColor = color
            return this
        }

        fun setStrokeWidth(width: Float): Builder {
            strokeWidth = width
            return this
        }

        fun setStrokeWidth(width: Int): Builder = setStrokeWidth(width.toFloat())

        fun build(): Drawable {
            val pressed = pressedSolidColor ?: return shape(solidColor)
            val states = StateListDrawable()
            states.addState(intArrayOf(android.R.attr.state_pressed), shape(pressed))
            states.addState(intArrayOf(), shape(solidColor))
            return states
        }

        private fun shape(color: Int?): GradientDrawable {
            val drawable = GradientDrawable()
            // Every shape is a rectangle; the real builder also offers setShape (oval, ring,
            // line), gradients and per-corner radii, which this stub has no setters for.
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = radius
            if (color != null) drawable.setColor(color)
            if (strokeWidth > 0) drawable.setStroke(Math.round(strokeWidth), strokeColor)
            return drawable
        }
    }
}
