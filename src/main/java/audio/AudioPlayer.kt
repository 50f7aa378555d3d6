/*
 * Keeps at most one MediaPlayer in a shared slot, which Java code reaches through static calls.
 * The Builder collects the settings. Its start method releases the old player and then prepares
 * the new one synchronously, so start blocks the calling thread until the file is ready. A fade-in
 * is a Runnable reposted on the main looper that raises fadeStep by one each tick. setVolume
 * scales by the same fraction, so a volume change during a fade keeps the ramp.
 */
package audio

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper

/**
 * The one background-music player of the app, on android.media.MediaPlayer:
 * builder().filePath(path).looping(true).fadeIn(true).start(ctx) replaces any earlier track.
 * A fade-in raises the volume from 0 to the set volume over FADE_IN_MS. Calls made while no
 * track is loaded do nothing.
 */
object AudioPlayer {
    private const val FADE_IN_MS = 2000L
    private const val FADE_STEPS = 20
    private var player: MediaPlayer? = null
    private var volume = 1F
    /**
     * fadeStep / FADE_STEPS is the current fade fraction; at FADE_STEPS, with no fade or a
     * finished one, the full set volume applies.
     */
    private var fadeStep = FADE_STEPS
    private val handler = Handler(Looper.getMainLooper())
    private val fadeTick = object : Runnable {
        override fun run() {
            fadeStep++
            player?.setVolume(volume * fadeStep / FADE_STEPS, volume * fadeStep / FADE_STEPS)
            // A tick runs every 2000 / 20 = 100 ms, and after the 20th tick no more are posted.
            // With volume 0.5, the fifth tick sets 0.5 * 5 / 20 = 0.125.
            if (fadeStep < FADE_STEPS) handler.postDelayed(this, FADE_IN_MS / FADE_STEPS)
        }
    }

    class Builder {
        private var path = ""
        private var looping = false
        private var fadeIn = false
        fun filePath(path: String) = apply { this.path = path }
        fun looping(looping: Boolean) = apply { this.looping = looping }
        fun fadeIn(fadeIn: Boolean) = apply { this.fadeIn = fadeIn }

        /** Prepares and starts the track; a file that cannot be played leaves no track loaded. */
        fun start(context: Context) {
            // Clears any pending fade tick and the old player first, so two tracks never play at
            // once.
            release()
            val p = MediaPlayer()
            try {
                p.setDataSource(path)
                p.isLooping = looping
                p.prepare()
                fadeStep = if (fadeIn) 0 else FADE_STEPS
                p.setVolume(volume * fadeStep / FADE_STEPS, volume * fadeStep / FADE_STEPS)
                p.start()
            } catch (e: Exception) {
                e.printStackTrace()
                p.release()
                // player is already null here, because release cleared it.
                return
            }
            player = p
            // The first tick is posted only after player is set, since fadeTick works on the
            // player field.
            if (fadeIn) handler.postDelayed(fadeTick, FADE_IN_MS / FADE_STEPS)
        }
    }

    @JvmStatic fun builder() = Builder()

    /** Sets the volume (0..1) the track plays at, or reaches at the end of its fade-in. */
    @JvmStatic fun setVolume(volume: Float) {
        this.volume = volume
        // Scaled by the fade fraction, so a call made during a fade takes effect at the ramp's
        // current step.
        val v = volume * fadeStep / FADE_STEPS
        player?.setVolume(v, v)
    }

    @JvmStatic fun pause() {
        player?.let { if (it.isPlaying) it.pause() }
    }

    @JvmStatic fun resume(context: Context) {
        player?.start()
    }

    @JvmStatic fun stop() {
        handler.removeCallbacks(fadeTick)
        // Unlike release, stop leaves player set.
        player?.stop()
    }

    @JvmStatic fun release() {
        handler.removeCallbacks(fadeTick)
        player?.release()
        player = null
    }
}
