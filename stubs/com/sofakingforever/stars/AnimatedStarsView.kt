// Stand-in for the AnimatedStarsView library view (no registry serves it): a starfield drawn with
// the project's particles/*. onStart() starts the animation, onStop() stops it (so does leaving the
// window); a star that has faded out is replaced by a new one at a random place.
package com.sofakingforever.stars

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import particles.CircleParticle
import particles.DotParticle
import particles.Particle
import particles.RoundRectParticle
import starfield.ParticleConfig
import kotlin.random.Random

class AnimatedStarsView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val density = resources.displayMetrics.density
    private val config = ParticleConfig(4.0 * density, 12.0 * density)
    /**
     * The star colors are fixed here; the real view takes them from its layout attributes.
     */
    private val colors = intArrayOf(Color.WHITE, Color.rgb(255, 244, 200), Color.rgb(200, 225, 255))
    private val handler = Handler(Looper.getMainLooper())
    private val frame = object : Runnable {
        override fun run() {
            for (p in particles.toList()) p.update()
            invalidate()
            handler.postDelayed(this, FRAME_MS)
        }
    }
    /** The stars on screen, in drawing order. */
    val particles = ArrayList<Particle>()

    /** Starts the animation (filling the view with stars once it has a size). */
    fun onStart() {
        handler.removeCallbacks(frame)
        if (particles.isEmpty()) fill()
        handler.postDelayed(frame, FRAME_MS)
    }

    /** Stops the animation; the stars stay as they are. */
    fun onStop() = handler.removeCallbacks(frame)

    override fun onDetachedFromWindow() {
        onStop()
        super.onDetachedFromWindow()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        particles.clear()
        fill()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Only stars are drawn; the real view can also draw meteorites.
        for (p in particles) p.draw(canvas)
    }

    private fun fill() {
        if (width > 0 && height > 0) repeat(STAR_COUNT) { particles.add(newParticle()) }
    }

    private fun newParticle(): Particle {
        val x = Random.nextInt(width)
        val y = Random.nextInt(height)
        val color = colors[Random.nextInt(colors.size)]
        lateinit var p: Particle
        val listener = Particle.ParticleListener {
            val i = particles.indexOf(p)
            if (i >= 0) particles[i] = newParticle()
        }
        p = when (Random.nextInt(3)) {
            0 -> CircleParticle(config, x, y, color, listener)
            1 -> DotParticle(config, x, y, color, listener)
            else -> RoundRectParticle(config, x, y, color, listener)
        }
        return p
    }

    private companion object {
        /**
         * A fixed count, where the real view reads its star count from a layout attribute.
         */
        const val STAR_COUNT = 30
        const val FRAME_MS = 16L
    }
}
