/*
 * Blurs a bitmap. It reads the pixels into an array, runs three rounds of a horizontal and then a
 * vertical box pass over that array in place, and builds a new ARGB_8888 bitmap from the result;
 * the source bitmap is only read.
 */
package com.aldavex.lawofattraction

import android.app.Activity
import android.graphics.Bitmap

/** A box blur (three passes approach a gaussian) on a copy of the bitmap. */
object BlurUtil {
    @JvmStatic
    fun blur(activity: Activity?, bitmap: Bitmap, radius: Float): Bitmap {
        val w = bitmap.width
        val h = bitmap.height
        val pixels = IntArray(w * h)
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h)
        // The radius is truncated to whole pixels and kept at 1 or more, so a radius of 0.5 or 0
        // still blurs with a 3-pixel window.
        val r = radius.toInt().coerceAtLeast(1)
        repeat(3) {
            // Horizontal pass: each row is a line of w pixels one index apart, with rows w apart.
            // The next call swaps these roles to process columns.
            boxPass(pixels, w, h, r, 1, w)
            boxPass(pixels, h, w, r, w, 1)
        }
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888)
    }

    /** Averages each line of length len (step apart) over a window of 2r+1 pixels. */
    private fun boxPass(p: IntArray, len: Int, lines: Int, r: Int, step: Int, lineStep: Int) {
        val line = IntArray(len)
        for (l in 0 until lines) {
            val base = l * lineStep
            // The line is copied first because the pass writes back into p while later pixels
            // still need the unblurred neighbours.
            for (i in 0 until len) line[i] = p[base + i * step]
            for (i in 0 until len) {
                var a = 0; var red = 0; var g = 0; var b = 0
                // At the edges the window is clipped, so the average covers fewer pixels; with i =
                // 0 and r = 2, only pixels 0 to 2 are averaged.
                val from = maxOf(0, i - r)
                val to = minOf(len - 1, i + r)
                for (j in from..to) {
                    val c = line[j]
                    a += c ushr 24; red += c shr 16 and 0xff; g += c shr 8 and 0xff; b += c and 0xff
                }
                val n = to - from + 1
                // Each channel, alpha included, is averaged on its own with integer division,
                // which drops the remainder.
                p[base + i * step] = (a / n shl 24) or (red / n shl 16) or (g / n shl 8) or (b / n)
            }
        }
    }
}
