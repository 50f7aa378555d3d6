/*
 * Plays a meditation track through MainActivity against the content server and checks what its
 * MediaPlayers do. A create listener records every player with the looper time it was made at, so
 * tests can find players by file and compare start times. setUp clears statics and writes a
 * returning user and a started daily challenge. openFirstTrack fixes each file's length, launches,
 * waits for the track list, navigates and picks track 0, and play() presses the status button.
 * Looper time moves only through idle(), so delays, pauses and the 180 s goal are checked without
 * real waiting.
 */
package com.aldavex.lawofattraction

import android.content.Context
import android.media.MediaPlayer
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import contentserver.ContentServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.Locale

/** The meditation screen, opened from MainActivity, with its files from the content-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MeditationTest {
    companion object {
        private lateinit var server: ContentServer

        @BeforeClass @JvmStatic fun startServer() { server = ContentServer.start() }

        @AfterClass @JvmStatic fun stopServer() { server.stop() }
    }

    /** Every MediaPlayer made, with its shadow and the (looper) time it was made at. */
    private val players = ArrayList<Triple<MediaPlayer, ShadowMediaPlayer, Long>>()
    private lateinit var activity: MainActivity
    /**
     * Preference keys are built from this date: "started<today>" here and "<today>med" for the
     * goal.
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    @Before fun setUp() {
        // Static state survives between the methods of this class.
        MainActivity.audioTracks.clear()
        MainActivity.serverContentLoaded = false
        MenuFragment.menuItems.clear()
        MenuFragment::class.java.getDeclaredField("goals").apply { isAccessible = true }.set(null, null)
        // A returning user, and the daily challenge runs (day 1: the goal is 180 seconds of meditation).
        val app = RuntimeEnvironment.getApplication()
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit()
            .putString("name", "Ana").putString("gender", "female").putInt("day", 3).putInt("month", 5).putInt("year", 1990).commit()
        app.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE).edit()
            .putFloat("started$today", 1f).putString("started", today).commit()
        // The listener runs for every MediaPlayer built, so players grows through the test.
        // uptimeMillis is the looper clock that idle() moves.
        ShadowMediaPlayer.setCreateListener { p, s -> players.add(Triple(p, s, SystemClock.uptimeMillis())) }
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun waitFor(cond: () -> Boolean) {
        // Polls for up to 15 s of wall time. Plain idle() runs due tasks without moving the clock,
        // so downloads on other threads get to post; the final assert reports a timeout.
        val end = System.currentTimeMillis() + 15000
        while (!cond() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(cond())
    }

    /** Looper time moves on by a frame (~16 ms) after view changes, so times match within 50 ms. */
    private fun assertNear(expected: Long, actual: Long) = assertEquals(expected.toDouble(), actual.toDouble(), 50.0)

    private fun file(name: String) = File(activity.filesDir, "musica/$name")

    /**
     * last picks the newest player for a file, so a sound started again is found afresh; it throws
     * if there is none.
     */
    private fun player(name: String) = players.last { it.second.dataSource == DataSource.toDataSource(file(name).absolutePath) }

    /** Opens meditation from MainActivity and picks the first track ("Morning calm"); every file plays voiceMs. */
    private fun openFirstTrack(voiceMs: Int) {
        // MediaInfo(duration, preparation delay): every file lasts voiceMs and is prepared at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(voiceMs, 0) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { MainActivity.audioTracks.isNotEmpty() }
        activity.navController().navigate(R.id.meditFragment)
        idle(100)
        // Row 0 is the first track; the 100 ms idles let navigation and the selection settle.
        activity.findViewById<RecyclerView>(R.id.screen_recycler_first).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle(100)
    }

    private fun play() {
        activity.findViewById<View>(R.id.screen_image_status).performClick()
        waitFor { players.isNotEmpty() }
    }

    @Test fun pickedTrackDownloadsItsFilesThenPlaysMusicAndFirstVoice() {
        // Counting requests before and after shows that play() fetched calm.mp3 exactly once.
        val before = server.requestCount("/wicca/static/meditation/calm.mp3")
        openFirstTrack(500)
        assertEquals("Morning calm", activity.findViewById<TextView>(R.id.screen_text_title).text.toString())
        // Picking a track downloads nothing; the files appear only after play.
        assertFalse(file("calm.mp3").exists())
        play()
        for (name in listOf("calm.mp3", "calm1.mp3", "calm2.mp3")) assertTrue(name, file(name).exists())
        assertEquals(before + 1, server.requestCount("/wicca/static/meditation/calm.mp3"))
        val (music, musicShadow, musicAt) = player("calm.mp3")
        assertTrue(music.isPlaying && music.isLooping)
        assertEquals(0.8f, musicShadow.leftVolume, 0.001f)
        // At first only the music player exists; the first voice starts 2000 ms later.
        assertEquals(1, players.size)
        idle(2100)
        val (voice, voiceShadow, voiceAt) = player("calm1.mp3")
        assertNear(2000, voiceAt - musicAt) // its delayBefore
        assertTrue(voice.isPlaying)
        assertEquals(1.0f, voiceShadow.leftVolume, 0.001f)
    }

    @Test fun voiceLinesKeepTheirDelaysThroughPauseAndTheEndReleasesTheMusic() {
        openFirstTrack(500)
        play()
        val music = player("calm.mp3").second
        idle(3500) // calm1 plays 2000..2500; calm2 waits calm1's 1000 after and its own 1000 before
        val calm1At = player("calm1.mp3").third
        activity.findViewById<View>(R.id.screen_image_status).performClick()
        val pausedAt = SystemClock.uptimeMillis()
        assertFalse(music.isReallyPlaying)
        idle(5000)
        // No new player is made while paused, so the voice delays stop with the music.
        assertEquals(2, players.size)
        val resumedAt = SystemClock.uptimeMillis()
        activity.findViewById<View>(R.id.screen_image_status).performClick()
        assertTrue(music.isReallyPlaying)
        idle(1500)
        val (_, calm2, calm2At) = player("calm2.mp3")
        // calm2 starts at calm1's start + 500 ms of play + 1000 after + 1000 before, pushed back
        // by the pause. With a 5000 ms pause that is calm1At + 7500, give or take a frame.
        assertNear(calm1At + 500 + 2000 + (resumedAt - pausedAt), calm2At)
        assertEquals(0.9f, calm2.leftVolume, 0.001f)
        idle(calm2At + 500 + 2900 - SystemClock.uptimeMillis()) // calm2 ends, then its 3000 after
        // At 2900 ms of the 3000 ms gap the music still plays; 200 ms later the gap is over and
        // the player is released (END).
        assertEquals(ShadowMediaPlayer.State.STARTED, music.state)
        idle(200)
        assertEquals(ShadowMediaPlayer.State.END, music.state)
    }

    @Test fun backgroundSoundsDownloadSelectOneAtATimeTakeTheSeekBarVolumeAndStopOnLeaving() {
        openFirstTrack(500)
        val sounds = activity.findViewById<RecyclerView>(R.id.screen_recycler_second)
        fun row(i: Int) = sounds.findViewHolderForAdapterPosition(i)!!.itemView
        // Tapping play on rows 0 and 1 downloads rain.mp3 and waves.mp3; row 1's overlay goes once
        // its file is ready.
        for (i in 0..1) row(i).findViewById<View>(R.id.music_play).performClick()
        waitFor { file("rain.mp3").exists() && file("waves.mp3").exists() && row(1).findViewById<View>(R.id.music_overlay).visibility == View.GONE }
        row(0).findViewById<View>(R.id.music_thumbnail).performClick()
        val (rain, rainShadow, _) = player("rain.mp3")
        assertTrue(rain.isPlaying && rain.isLooping)
        // The default volume is 0.7, and a seek bar progress of 30 gives 0.3, that is progress /
        // 100.
        assertEquals(0.7f, rainShadow.leftVolume, 0.001f)
        row(0).findViewById<SeekBar>(R.id.music_volume).progress = 30
        assertEquals(0.3f, rainShadow.leftVolume, 0.001f)
        // Selecting the other sound releases rain and shows row 0's title again. Tapping the sound
        // that is playing releases it, and leaving the screen releases whichever one still plays.
        row(1).findViewById<View>(R.id.music_thumbnail).performClick()
        idle(100)
        assertEquals(ShadowMediaPlayer.State.END, rainShadow.state)
        assertEquals(View.VISIBLE, row(0).findViewById<View>(R.id.music_title).visibility)
        val waves = player("waves.mp3").second
        assertTrue(waves.isReallyPlaying)
        row(1).findViewById<View>(R.id.music_thumbnail).performClick()
        assertEquals(ShadowMediaPlayer.State.END, waves.state)
        row(0).findViewById<View>(R.id.music_thumbnail).performClick()
        val again = player("rain.mp3").second
        activity.navController().navigateUp()
        idle(100)
        assertEquals(ShadowMediaPlayer.State.END, again.state)
    }

    @Test fun goalIsCheckedOnceAfterItsSecondsOfPlayNotCountingPauses() {
        // Each file lasts 500 s, so the voice never ends during the test.
        openFirstTrack(500_000)
        play()
        val key = today + "med"
        // 100 s played, 200 s paused, then 75 s more makes 175 s counted, 5 s short of the goal;
        // the next 10 s cross 180 s, which shows that pauses are not counted.
        idle(100_000)
        activity.findViewById<View>(R.id.screen_image_status).performClick()
        idle(200_000)
        activity.findViewById<View>(R.id.screen_image_status).performClick()
        idle(75_000) // 175 s played of the 180 s goal
        assertEquals(-1f, activity.getFloatPreference(key))
        idle(10_000)
        assertEquals(1f, activity.getFloatPreference(key))
        val task = MenuFragment.menuItems.first { it.key == "med" }
        assertTrue(task.checked)
        assertEquals(View.VISIBLE, activity.binding.messagePanel.visibility)
        assertTrue(activity.binding.messageText.text.toString().contains(task.label!!))
        // The panel is hidden by hand, and 60 s more of play does not show it again, so the goal
        // is marked only once.
        activity.binding.messagePanel.visibility = View.GONE
        idle(60_000)
        assertEquals(View.GONE, activity.binding.messagePanel.visibility)
    }
}
