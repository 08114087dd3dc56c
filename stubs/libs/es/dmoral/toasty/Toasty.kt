// Stand-in for es.dmoral.toasty.Toasty (not served here): makes a real Toast whose text sits on a
// rounded background coloured by kind (grey normal, blue info, green success, orange warning, red
// error), in the text size set through Config. Without allowQueue a new toast cancels the last one.
package es.dmoral.toasty

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.widget.TextView
import android.widget.Toast

object Toasty {
    private var lastToast: Toast? = null

    @JvmStatic
    @JvmOverloads
    fun normal(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        make(context, message, duration, 0xFF353A3E.toInt())

    /**
     * Toasty's info, success, warning and error toasts show an icon beside the text by default,
     * but here and in the three methods below only the tinted text is shown.
     */
    @JvmStatic
    @JvmOverloads
    fun info(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        make(context, message, duration, 0xFF3F51B5.toInt())

    @JvmStatic
    @JvmOverloads
    fun success(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        make(context, message, duration, 0xFF388E3C.toInt())

    @JvmStatic
    @JvmOverloads
    fun warning(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        make(context, message, duration, 0xFFFFA900.toInt())

    @JvmStatic
    @JvmOverloads
    fun error(context: Context, message: CharSequence, duration: Int = Toast.LENGTH_SHORT): Toast =
        make(context, message, duration, 0xFFD50000.toInt())

    @Suppress("DEPRECATION")
    @SuppressLint("ShowToast")
    private fun make(context: Context, message: CharSequence, duration: Int, tint: Int): Toast {
        val toast = Toast.makeText(context, message, duration)
        val density = context.resources.displayMetrics.density
        val text = TextView(context)
        text.text = message
        text.setTextColor(Color.WHITE)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, Config.textSize.toFloat())
        text.setPadding((16 * density).toInt(), (10 * density).toInt(), (16 * density).toInt(), (10 * density).toInt())
        text.background = GradientDrawable().apply {
            setColor(tint)
            cornerRadius = 24 * density
        }
        toast.view = text
        if (!Config.allowQueue) lastToast?.cancel()
        lastToast = toast
        return toast
    }

    class Config private constructor() {
        private var textSize = Companion.textSize
        private var allowQueue = Companion.allowQueue

        /** Kept for the chain; these toasts carry no icon. */
        fun tintIcon(@Suppress("UNUSED_PARAMETER") tintIcon: Boolean): Config = this

        /** Text size in sp. */
        fun setTextSize(sizeInSp: Int): Config {
            textSize = sizeInSp
            return this
        }

        fun allowQueue(allowQueue: Boolean): Config {
            this.allowQueue = allowQueue
            return this
        }

        fun apply() {
            Companion.textSize = textSize
            Companion.allowQueue = allowQueue
        }

        companion object {
            internal var textSize = 16
            internal var allowQueue = true

            @JvmStatic
            fun getInstance(): Config = Config()
        }
    }
}
