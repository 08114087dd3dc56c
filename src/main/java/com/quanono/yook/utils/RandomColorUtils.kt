/*
 * Builds a random "#RRGGBB" colour string from three independent channels, each from 0 to 255.
 */
package com.quanono.yook.utils

import java.util.Random

object RandomColorUtils {
    fun getRandomColor(): String {
        val r: String
        val g: String
        val b: String
        val random = Random()
        r = Integer.toHexString(random.nextInt(256)).uppercase()
        g = Integer.toHexString(random.nextInt(256)).uppercase()
        b = Integer.toHexString(random.nextInt(256)).uppercase()
        // Single-digit hex values are zero-padded: channel 10 gives "A", which is written as "0A".
        return "#${if (r.length == 1) "0$r" else r}" +
                "${if (g.length == 1) "0$g" else g}" +
                if (b.length == 1) "0$b" else b
    }
}
