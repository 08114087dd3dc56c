/*
 * A RequestListener set up through a builder: with(url) creates one, use picks the swatch,
 * intoBackground adds target views and crossFade turns on fading. When Glide delivers a
 * BitmapDrawable, onResourceReady runs Palette over the bitmap and sets the chosen swatch's colour
 * as the background of each added view. Both callbacks return false, so Glide still shows the
 * image in its own target.
 */
package com.quanono.yook.view.glidePalette

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.view.View
import androidx.palette.graphics.Palette
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * A Glide listener that takes a colour from the loaded picture (a palette swatch) and paints it
 * onto views' backgrounds.
 */
class GlidePalette private constructor(private val url: String) : RequestListener<Drawable> {
    /**
     * Holds one of the companion's constants; any value other than 1 to 5 falls through to the
     * vibrant swatch.
     */
    private var profile = VIBRANT
    private var crossFade = false
    private val backgrounds = ArrayList<View>()

    companion object {
        const val VIBRANT = 0
        const val VIBRANT_DARK = 1
        const val VIBRANT_LIGHT = 2
        const val MUTED = 3
        const val MUTED_DARK = 4
        const val MUTED_LIGHT = 5

        fun with(url: String) = GlidePalette(url)
    }

    /** The swatch to take: one of the constants above. */
    fun use(profile: Int) = apply { this.profile = profile }

    /** Paints the swatch's colour (part 0: its background colour) onto the view. */
    fun intoBackground(view: View, part: Int) = apply { backgrounds.add(view) }

    fun crossFade(crossFade: Boolean) = apply { this.crossFade = crossFade }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean) = false

    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Drawables that are not a BitmapDrawable are skipped, and the backgrounds stay as they
        // were.
        val bitmap: Bitmap = (resource as? BitmapDrawable)?.bitmap ?: return false
        val palette = Palette.from(bitmap).generate()
        val swatch = when (profile) {
            VIBRANT_DARK -> palette.darkVibrantSwatch
            VIBRANT_LIGHT -> palette.lightVibrantSwatch
            MUTED -> palette.mutedSwatch
            MUTED_DARK -> palette.darkMutedSwatch
            MUTED_LIGHT -> palette.lightMutedSwatch
            else -> palette.vibrantSwatch
        } ?: return false
        // Each view gets its own ColorDrawable, so no two views share one drawable's state.
        backgrounds.forEach { view ->
            val color = ColorDrawable(swatch.rgb)
            // With crossFade on and an existing background, a TransitionDrawable fades from the
            // old background to the swatch colour over 300 ms. A view with no background gets the
            // colour at once.
            view.background = if (crossFade && view.background != null) {
                TransitionDrawable(arrayOf(view.background, color)).apply { startTransition(300) }
            } else color
        }
        // Returning false leaves Glide to put the image into the target itself.
        return false
    }
}
