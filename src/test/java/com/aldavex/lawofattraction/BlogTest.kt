package com.aldavex.lawofattraction

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import audio.AudioPlayer
import contentserver.ContentServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class BlogTest {
    companion object {
        private lateinit var server: ContentServer

        @BeforeClass @JvmStatic fun startServer() { server = ContentServer.start() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    private val app: Context = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        ShadowChoreographer.setPaused(true) // frames follow the test's clock, never move it
        // A returning user: the home screen skips the first-run profile and reminder setup.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("name", "Ana")
            .putString("gender", "f").putInt("day", 1).putInt("month", 1).putInt("year", 1990).commit()
        val noti = listOf("affirm", "medit", "gratitude").joinToString(",", "[", "]") { """{"id":"$it","hour":9,"minute":0,"enabled":false,"title":"","desc":""}""" }
        app.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE).edit().putString("noti", noti).commit()
        lawofattraction.items.clear()
        lawofattraction.selectedItem = null
        MainActivity.serverContentLoaded = false
        MenuFragment.menuItems.clear()
        MenuFragment::class.java.getDeclaredField("goals").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper for ms, a 16 ms frame at a time (the Choreographer is paused). */
    private fun idle(ms: Long = 0) {
        shadowOf(getMainLooper()).idle()
        for (t in 0 until ms step 16) shadowOf(getMainLooper()).idleFor(minOf(16, ms - t), TimeUnit.MILLISECONDS)
    }

    private fun idleUntil(what: () -> Boolean) {
        repeat(400) { idle(); if (what()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    private fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun current(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    private fun article(id: String) = lawofattraction.Affirmation(id, "Title $id", "<p>Text $id</p>", "", "", "https://content.example/v/(lang)/$id.mp3")

    /** Opens the given article on a MainActivity whose content is already loaded. */
    private fun openArticle(items: List<lawofattraction.Affirmation>, selected: Int): Pair<MainActivity, Article> {
        lawofattraction.items.addAll(items)
        MainActivity.serverContentLoaded = true
        val activity = launch()
        lawofattraction.selectedItem = items[selected]
        activity.navController().navigate(R.id.articleFragment)
        idle(100)
        return activity to current(activity) as Article
    }

    private fun <T> field(owner: Any?, cls: Class<*>, name: String): T =
        @Suppress("UNCHECKED_CAST") (cls.getDeclaredField(name).apply { isAccessible = true }.get(owner) as T)

    @Test
    fun listOpensArticleWhichDownloadsAndPlaysMusicAndVoice() {
        val musica = File(app.filesDir, "musica")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(musica, "a1.mp3").absolutePath), ShadowMediaPlayer.MediaInfo(10000, 0))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(musica, "rain.mp3").absolutePath), ShadowMediaPlayer.MediaInfo(5000, 0))
        val activity = launch()
        idleUntil { lawofattraction.items.size == 3 }
        // The served articles carry no music: this one gets a track, as content with music would.
        lawofattraction.items[0].music = "https://content.example/media/rain.mp3"

        activity.navController().navigate(R.id.blogFragment)
        idle(100)
        val list = current(activity).requireView().findViewById<RecyclerView>(R.id.blog_recycler_view)
        val row = rows(list)
        assertEquals(3, row.size)
        assertEquals("What the law of attraction says", row[0].findViewById<TextView>(R.id.article_item_title).text.toString())
        row[0].performClick()
        idle(100)
        assertEquals(R.id.articleFragment, activity.navController().currentDestination!!.id)
        assertEquals(lawofattraction.items[0], lawofattraction.selectedItem)
        val fragment = current(activity) as Article
        val view = fragment.requireView()
        assertEquals("What the law of attraction says", view.findViewById<TextView>(R.id.article_title).text.toString())
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.article_audio_layout).visibility)

        val play = view.findViewById<ImageButton>(R.id.article_play_button)
        play.performClick()
        idleUntil { field<MediaPlayer?>(null, AudioPlayer::class.java, "player") != null }
        assertTrue(File(musica, "a1.mp3").length() > 0 && File(musica, "rain.mp3").length() > 0)
        assertEquals(1, server.requestCount("/wicca/static/articles/en/a1.mp3"))
        assertEquals(1, server.requestCount("/media/rain.mp3"))
        val music = field<MediaPlayer>(null, AudioPlayer::class.java, "player")
        assertTrue(music.isPlaying && music.isLooping)
        assertNull(field<MediaPlayer?>(fragment, Article::class.java, "mediaPlayer"))
        idle(2000)
        val voice = field<MediaPlayer>(fragment, Article::class.java, "mediaPlayer")
        assertTrue(voice.isPlaying)
        idle(1500)
        assertTrue(view.findViewById<android.widget.SeekBar>(R.id.article_seek_bar).progress >= 1000)
        assertEquals("00:01", view.findViewById<TextView>(R.id.article_current_time).text.toString())

        play.performClick()
        assertFalse(voice.isPlaying || music.isPlaying)
        play.performClick()
        assertTrue(voice.isPlaying && music.isPlaying)

        activity.navController().popBackStack()
        idle(100)
        assertNull(field<MediaPlayer?>(null, AudioPlayer::class.java, "player"))
        assertNull(field<MediaPlayer?>(fragment, Article::class.java, "mediaPlayer"))
    }

    @Test
    fun voiceEndFadesMusicOutAndFailedDownloadShowsError() {
        val musica = File(app.filesDir, "musica").apply { mkdirs() }
        File(musica, "m.mp3").writeText("x")
        File(musica, "a.mp3").writeText("x")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(musica, "m.mp3").absolutePath), ShadowMediaPlayer.MediaInfo(60000, 0))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(musica, "a.mp3").absolutePath), ShadowMediaPlayer.MediaInfo(3000, 0))
        val item = article("a").apply { music = "https://content.example/x/m.mp3" }
        val (activity, fragment) = openArticle(listOf(item, article("missing")), 0)
        fragment.requireView().findViewById<View>(R.id.article_play_button).performClick()
        idle(2000)
        val music = field<MediaPlayer>(null, AudioPlayer::class.java, "player")
        assertTrue(field<MediaPlayer>(fragment, Article::class.java, "mediaPlayer").isPlaying)
        idle(3100)
        // The voice has ended: the music is still fading out, and stops once the 3 s fade is over.
        assertNull(field<MediaPlayer?>(fragment, Article::class.java, "mediaPlayer"))
        assertTrue(music.isPlaying)
        idle(3200)
        assertFalse(music.isPlaying)

        // A voice the server does not have: the download fails and the error shows.
        lawofattraction.selectedItem = lawofattraction.items[1]
        activity.navController().navigate(R.id.articleFragment)
        idle(100)
        current(activity).requireView().findViewById<View>(R.id.article_play_button).performClick()
        idleUntil { activity.binding.relativeLayout1.visibility == View.VISIBLE }
        assertTrue(activity.binding.textView1.text.startsWith(app.getString(R.string.error_to_play).trim()))
    }

    @Test
    fun extractFileNameAndRelatedItems() {
        val a = Article()
        assertEquals("c.mp3", a.extractFileName("a/b/c.mp3"))
        assertNull(a.extractFileName("c.mp3"))
        assertNull(a.extractFileName("a/b/"))

        // The fourth of five: the fifth follows, then two random others, never itself nor twice.
        val items = (1..5).map { article("$it") }
        val (activity, fragment) = openArticle(items, 3)
        val related = rows(fragment.requireView().findViewById(R.id.article_related_list))
            .map { it.findViewById<TextView>(R.id.article_item_title).text.toString() }
        assertEquals(3, related.size)
        assertEquals("Title 5", related[0])
        assertEquals(3, related.toSet().size)
        assertFalse("Title 4" in related)

        // Tapping a related article opens it.
        val relatedRows = rows(fragment.requireView().findViewById(R.id.article_related_list))
        relatedRows[0].performClick()
        idle(100)
        assertEquals(items[4], lawofattraction.selectedItem)
        assertEquals("Title 5", current(activity).requireView().findViewById<TextView>(R.id.article_title).text.toString())
        // With only one other article, it is the only related one.
        lawofattraction.items.clear()
        lawofattraction.items.addAll(items.take(2))
        lawofattraction.selectedItem = items[1]
        activity.navController().navigate(R.id.articleFragment)
        idle(100)
        val few = rows(current(activity).requireView().findViewById(R.id.article_related_list))
        assertEquals(listOf("Title 1"), few.map { it.findViewById<TextView>(R.id.article_item_title).text.toString() })
    }

    @Test
    fun ratingBelowFourAndAtFour() {
        val (activity, fragment) = openArticle(listOf(article("1"), article("2")), 0)
        var view = fragment.requireView()
        val prefs = app.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        val stars = listOf(R.id.article_star1, R.id.article_star2, R.id.article_star3, R.id.article_star4, R.id.article_star5)
            .map { view.findViewById<ImageButton>(it) }
        assertEquals(View.GONE, view.findViewById<View>(R.id.article_send_rating_button).visibility)
        stars[4].performClick()
        stars[2].performClick()
        val on = 0xFFFFD54F.toInt() // star_on
        assertEquals(listOf(true, true, true, false, false), stars.map { (it.background as GradientDrawable).color!!.defaultColor == on })
        view.findViewById<View>(R.id.article_send_rating_button).performClick()
        assertEquals(1f, prefs.getFloat("rated", -1f))
        assertEquals(View.GONE, view.findViewById<View>(R.id.article_stars_layout).visibility)
        assertNull(shadowOf(activity).nextStartedActivity)

        prefs.edit().remove("rated").commit()
        activity.navController().navigate(R.id.articleFragment)
        idle(100)
        view = current(activity).requireView()
        view.findViewById<View>(R.id.article_star4).performClick()
        view.findViewById<View>(R.id.article_send_rating_button).performClick()
        assertEquals(1f, prefs.getFloat("rated", -1f))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.aldavex.lawofattraction", store.dataString)

        // Once rated, the block stays hidden.
        activity.navController().navigate(R.id.articleFragment)
        idle(100)
        assertEquals(View.GONE, current(activity).requireView().findViewById<View>(R.id.article_rating_layout).visibility)
    }

    @Test
    fun readingGoalChecksArtOnce() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        val prefs = app.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        prefs.edit().putFloat("started$today", 1f).putString("started", today).commit()
        val (activity, _) = openArticle(listOf(article("1")), 0)
        val art = MenuFragment.menuItems.first { it.key == "art" }
        idle(15000)
        assertFalse(art.checked)
        idle(6000)
        assertTrue(art.checked)
        assertEquals(1f, prefs.getFloat(today + "art", -1f))
        assertEquals(View.VISIBLE, activity.binding.relativeLayout1.visibility)
        activity.binding.button1.performClick()
        idle(30000)
        assertEquals(View.GONE, activity.binding.relativeLayout1.visibility)
    }
}
