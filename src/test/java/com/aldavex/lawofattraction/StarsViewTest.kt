/*
 * Checks AnimatedStarsView's particles. Laying out the view seeds stars inside its bounds, all
 * fully transparent. onStart animates them on the main looper, and over 15 s faded stars are
 * replaced while the count stays the same. onStop freezes their progress.
 */
package com.aldavex.lawofattraction

import android.os.Looper
import com.sofakingforever.stars.AnimatedStarsView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The starfield stand-in running the project's particles. */
@RunWith(RobolectricTestRunner::class)
class StarsViewTest {
    @Test
    fun startedStarsFadeInAreReplacedAndStopWithTheView() {
        val view = AnimatedStarsView(RuntimeEnvironment.getApplication())
        // Layout alone creates the particles, at pixel positions within 0..399 by 0..299.
        view.layout(0, 0, 400, 300)
        // toList copies the set, so later checks compare against these first stars.
        val first = view.particles.toList()
        assertTrue(first.isNotEmpty())
        assertTrue(first.all { it.x in 0 until 400 && it.y in 0 until 300 && it.alpha == 0 })

        view.onStart()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(view.particles.any { it.alpha > 0 })

        // Faded-out stars give way to new ones; the count stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15))
        assertEquals(first.size, view.particles.size)
        assertTrue(view.particles.any { it !in first })

        view.onStop()
        // Progress is recorded after onStop; 2 s of looper time later it has not changed.
        val progress = view.particles.map { it.progress }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(progress, view.particles.map { it.progress })
    }
}
