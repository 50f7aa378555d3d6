/*
 * Draws a white 270° arc whose start angle a ValueAnimator turns through a full circle every
 * second without end, redrawing on each update. start shows the view and creates the animator
 * once; stop cancels and drops the animator and hides the view.
 */
package com.aldavex.lawofattraction

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator

/** A spinning arc: start() shows and starts it, stop() stops and hides it. */
class RotateLoading @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }
    private val oval = RectF()
    private var angle = 0f
    private var animator: ValueAnimator? = null

    fun start() {
        visibility = VISIBLE
        // A second start only makes the view visible again and keeps the running animator.
        if (animator != null) return
        animator = ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 1000
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener { angle = it.animatedValue as Float; invalidate() }
            start()
        }
    }

    fun stop() {
        animator?.cancel()
        animator = null
        visibility = GONE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The arc is inset 6 px on each side, the stroke width, so the stroke centred on the oval
        // stays inside the view.
        oval.set(6f, 6f, width - 6f, height - 6f)
        canvas.drawArc(oval, angle, 270f, false, paint)
    }
}
