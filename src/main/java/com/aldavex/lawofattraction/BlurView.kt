/*
 * Produces a blurred background drawable for a target view in one of two ways. setupWith paints
 * the given drawable into a 64x64 bitmap, blurs it at a quarter of the radius, and posts the
 * result onto the view. setup posts drawBehind, which draws the window's decor view at one eighth
 * of its size, blurs it at an eighth of the radius, and layers the overlay color on top. Both the
 * picture and the radius are divided by eight, so the blur covers a similar share of the picture
 * as a full-size blur would.
 */
package com.aldavex.lawofattraction

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * A panel whose background is a blurred picture: of a given drawable (setupWith) or of what the
 * activity shows behind it (setup). Both may be called off the main thread; the background is
 * set on the main thread, and setup also draws the window there.
 */
class BlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    fun setupWith(activity: Activity, view: View, background: Drawable?, radius: Float) {
        val source = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        // With a null background the new bitmap stays fully transparent, so the blurred result is
        // transparent as well.
        background?.let {
            it.setBounds(0, 0, SIZE, SIZE)
            it.draw(Canvas(source))
        }
        val blurred = BitmapDrawable(activity.resources, BlurUtil.blur(activity, source, radius / 4))
        view.post { view.background = blurred }
    }

    fun setup(activity: Activity, view: View, radius: Float, overlayColor: Int) {
        view.post { drawBehind(activity, view, radius, overlayColor) }
    }

    private fun drawBehind(activity: Activity, view: View, radius: Float, overlayColor: Int) {
        val content = activity.window.decorView
        // Each size is clamped to at least 1 so that a window not yet laid out, with width 0,
        // still gives a valid bitmap.
        val w = maxOf(content.width / 8, 1)
        val h = maxOf(content.height / 8, 1)
        val source = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(source)
        // Scales the canvas so the full-size window fits the small bitmap; a window 1080 pixels
        // wide draws into 135.
        canvas.scale(w.toFloat() / maxOf(content.width, 1), h.toFloat() / maxOf(content.height, 1))
        content.draw(canvas)
        val blurred = BitmapDrawable(activity.resources, BlurUtil.blur(activity, source, radius / 8))
        // The overlay color sits above the blur as the second layer, tinting it.
        view.background = LayerDrawable(arrayOf(blurred, ColorDrawable(overlayColor)))
    }

    private companion object {
        const val SIZE = 64
    }
}
