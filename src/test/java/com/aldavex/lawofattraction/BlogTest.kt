/*
 * Robolectric tests of the blog list and the article screen: voice and background music playback,
 * related articles, rating, and the daily reading goal. The server, app, prefs, open, rows and
 * idle helpers come from JournalScreenBase. Media files get durations through ShadowMediaPlayer by
 * their path under the app's musica folder, where downloads are saved, so players can prepare and
 * report progress. The article list lives in the static lawofattraction.items and selectedItem,
 * which tests fill before opening a screen.
 */
package com.aldavex.lawofattraction

import android.app.Application
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.media.MediaPlayer
import android.view.View
import android.widget.SeekBar
import android.widget.TextView
import audio.AudioPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BlogTest : JournalScreenBase() {
    /**
     * Folder for downloaded music and voice files; files written here count as already downloaded.
     */
    private val musica get() = File(app.filesDir, "musica")

    /**
     * An article with no music and a voice URL holding the (lang) placeholder, which appears as en
     * in the requested path.
     */
    private fun article(id: String) = lawofattraction.ArticleItem(id, "Title $id", "<p>Text $id</p>", "", "", "https://content.example/v/(lang)/$id.mp3")

    /** Opens items[selected] on a MainActivity whose content is already loaded. */
    private fun openArticle(items: List<lawofattraction.ArticleItem>, selected: Int): Pair<MainActivity, Article> {
        // The screen reads the shared static list; selectedItem decides which article opens.
        lawofattraction.items.addAll(items)
        lawofattraction.selectedItem = items[selected]
        val activity = open(R.id.articleFragment)
        return activity to current(activity) as Article
    }

    /**
     * Opens another article on the same activity.
     */
    private fun reopen(activity: MainActivity, item: lawofattraction.ArticleItem): Article {
        lawofattraction.selectedItem = item
        activity.navController().navigate(R.id.articleFragment)
        idle(100)
        return current(activity) as Article
    }

    /**
     * Registers a duration in ms for each file name at its path under musica, so a shadow
     * MediaPlayer can prepare it.
     */
    private fun media(vararg files: Pair<String, Int>) = files.forEach { (name, ms) ->
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(File(musica, name).absolutePath), ShadowMediaPlayer.MediaInfo(ms, 0))
    }

    /**
     * Reads AudioPlayer's private static player, the background music, by reflection; null when
     * none plays.
     */
    private fun music() = AudioPlayer::class.java.getDeclaredField("player").apply { isAccessible = true }.get(null) as MediaPlayer?
    private fun voice(a: Article) = Article::class.java.getDeclaredField("mediaPlayer").apply { isAccessible = true }.get(a) as MediaPlayer?
    private fun titles(list: View) = rows(list.findViewById(R.id.article_related_list)).map { it.findViewById<TextView>(R.id.article_item_title).text.toString() }
    /**
     * The play button toggles between playing and paused.
     */
    private fun play(a: Article) = a.requireView().findViewById<View>(R.id.article_play_button).performClick()

    @Test
    fun listOpensArticleWhichDownloadsAndPlaysMusicAndVoice() {
        media("a1.mp3" to 10000, "rain.mp3" to 5000)
        // Forces launch to load content from the server again.
        MainActivity.serverContentLoaded = false
        val activity = launch()
        idleUntil { lawofattraction.items.size == 3 }
        // The served articles carry no music: this one gets a track, as content with music would.
        lawofattraction.items[0].music = "https://content.example/media/rain.mp3"
        activity.navController().navigate(R.id.blogFragment)
        idle(100)
        val row = rows(current(activity).requireView().findViewById(R.id.blog_recycler_view))
        assertEquals(3, row.size)
        row[0].performClick()
        idle(100)
        assertEquals(lawofattraction.items[0], lawofattraction.selectedItem)
        val fragment = current(activity) as Article
        val view = fragment.requireView()
        assertEquals("What the law of attraction says", view.findViewById<TextView>(R.id.article_title).text.toString())

        play(fragment)
        idleUntil { music() != null }
        // One download each for the voice and the music.
        assertEquals(1, server.requestCount("/wicca/static/articles/en/a1.mp3"))
        assertEquals(1, server.requestCount("/media/rain.mp3"))
        val music = music()!!
        assertTrue(music.isPlaying && music.isLooping)
        // The voice player is created only after a delay, passed by the next 2000 ms.
        assertNull(voice(fragment))
        idle(2000)
        val voice = voice(fragment)!!
        assertTrue(voice.isPlaying)
        idle(1500)
        // After 1.5 s of playing, the seek bar is at least 1000 ms in and the time label shows one
        // second.
        assertTrue(view.findViewById<SeekBar>(R.id.article_seek_bar).progress >= 1000)
        assertEquals("00:01", view.findViewById<TextView>(R.id.article_current_time).text.toString())

        play(fragment)
        assertFalse(voice.isPlaying || music.isPlaying)
        play(fragment)
        assertTrue(voice.isPlaying && music.isPlaying)

        // Leaving the screen releases both players.
        activity.navController().popBackStack()
        idle(100)
        assertNull(music())
        assertNull(voice(fragment))
    }

    @Test
    fun voiceOnlyVoiceEndFadesMusicOutAndFailedDownload() {
        media("m.mp3" to 60000, "a.mp3" to 3000, "a2.mp3" to 3000)
        val withMusic = article("a").apply { music = "https://content.example/x/m.mp3" }
        val voiceOnly = article("2").apply { voice = "https://content.example/wicca/static/articles/(lang)/a2.mp3" }
        // No music, nothing downloaded yet: only the voice is fetched and played.
        val (activity, first) = openArticle(listOf(withMusic, voiceOnly, article("missing")), 1)
        play(first)
        idleUntil { voice(first) != null }
        assertNull(music())
        assertEquals(View.GONE, activity.binding.messagePanel.visibility)

        // Already present, so this article plays without downloading.
        File(musica, "m.mp3").writeText("x")
        File(musica, "a.mp3").writeText("x")
        val fragment = reopen(activity, withMusic)
        play(fragment)
        idle(2000)
        val music = music()!!
        assertTrue(voice(fragment)!!.isPlaying)
        // The 3000 ms voice has ended within these 3100 ms.
        idle(3100)
        // The voice has ended: the music is still fading out, and stops once the 3 s fade is over.
        assertNull(voice(fragment))
        assertTrue(music.isPlaying)
        idle(3200)
        assertFalse(music.isPlaying)

        // A voice the server does not have: the download fails and the error shows.
        play(reopen(activity, lawofattraction.items[2]))
        idleUntil { activity.binding.messagePanel.visibility == View.VISIBLE }
        // The message ends with the file name taken from the voice URL.
        assertEquals(app.getString(R.string.error_to_play) + "missing.mp3", activity.binding.messageText.text.toString())

        // Left before the download ends: its end finds no screen and does nothing.
        play(reopen(activity, lawofattraction.items[2]))
        activity.navController().popBackStack()
        // Waits for the second download of the missing file, then gives its worker time to finish
        // while no screen is shown.
        idleUntil { server.requestCount("/v/en/missing.mp3") == 2 }
        Thread.sleep(300)
        idle(100)
    }

    @Test
    fun extractFileNameAndRelatedItems() {
        val a = Article()
        // Returns the part after the last slash, or null when there is no slash or nothing follows
        // it.
        assertEquals("c.mp3", a.extractFileName("a/b/c.mp3"))
        assertNull(a.extractFileName("c.mp3"))
        assertNull(a.extractFileName("a/b/"))

        // The fourth of five: the fifth follows, then two random others, never itself nor twice.
        val items = (1..5).map { article("$it") }
        // Index 3 is the fourth of five articles.
        val (activity, fragment) = openArticle(items, 3)
        val related = titles(fragment.requireView())
        assertEquals("Title 5", related[0])
        assertEquals(3, related.toSet().size)
        assertFalse("Title 4" in related)
        // Opening the first related row selects and shows that article.
        rows(fragment.requireView().findViewById(R.id.article_related_list))[0].performClick()
        idle(100)
        assertEquals(items[4], lawofattraction.selectedItem)
        assertEquals("Title 5", current(activity).requireView().findViewById<TextView>(R.id.article_title).text.toString())

        // With only one other article, it is the only related one.
        lawofattraction.items.removeAll(items.drop(2))
        assertEquals(listOf("Title 1"), titles(reopen(activity, items[1]).requireView()))
    }

    @Test
    fun ratingBelowFourAtFourAndWithNoStore() {
        val (activity, fragment) = openArticle(listOf(article("1")), 0)
        var view = fragment.requireView()
        val stars = listOf(R.id.article_star1, R.id.article_star2, R.id.article_star3, R.id.article_star4, R.id.article_star5)
            .map { view.findViewById<View>(it) }
        // The later click wins, so three stars are lit.
        stars[4].performClick()
        stars[2].performClick()
        val on = 0xFFFFD54F.toInt() // star_on
        assertEquals(listOf(true, true, true, false, false), stars.map { (it.background as GradientDrawable).color!!.defaultColor == on })
        // Below four stars the rating is saved and the stars hide, but no store opens.
        view.findViewById<View>(R.id.article_send_rating_button).performClick()
        assertEquals(1f, prefs.getFloat("rated", -1f))
        assertEquals(View.GONE, view.visibilityOf(R.id.article_stars_layout))
        assertNull(shadowOf(activity).nextStartedActivity)

        prefs.edit().remove("rated").commit()
        view = reopen(activity, lawofattraction.items[0]).requireView()
        // Four stars also open the app's store page.
        view.findViewById<View>(R.id.article_star4).performClick()
        view.findViewById<View>(R.id.article_send_rating_button).performClick()
        assertEquals(1f, prefs.getFloat("rated", -1f))
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.aldavex.lawofattraction", store.dataString)
        // Once rated, the block stays hidden.
        val again = reopen(activity, lawofattraction.items[0]).requireView()
        assertEquals(View.GONE, again.visibilityOf(R.id.article_rating_layout))

        // With no app store to open, five stars are still saved.
        prefs.edit().remove("rated").commit()
        // checkActivities makes startActivity throw when no activity handles the intent, so the
        // store cannot open.
        shadowOf(app as Application).checkActivities(true)
        view = reopen(activity, lawofattraction.items[0]).requireView()
        view.findViewById<View>(R.id.article_star5).performClick()
        view.findViewById<View>(R.id.article_send_rating_button).performClick()
        assertEquals(1f, prefs.getFloat("rated", -1f))
    }

    @Test
    fun readingGoalChecksArtOnce() {
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        // Marks today as the start day, so the reading goal applies.
        prefs.edit().putFloat("started$today", 1f).putString("started", today).commit()
        val activity = openArticle(listOf(article("1"), article("2")), 0).first
        val art = MenuFragment.menuItems.first { it.key == "art" }
        // Away to another article and back: one ticker still counts once a second.
        reopen(activity, lawofattraction.items[1])
        activity.navController().popBackStack()
        // 15 s of reading is not yet enough; by 21 s the art goal is checked, saved for today and
        // announced.
        idle(15000)
        assertFalse(art.checked)
        idle(6000)
        assertTrue(art.checked)
        assertEquals(1f, prefs.getFloat(today + "art", -1f))
        assertEquals(View.VISIBLE, activity.binding.messagePanel.visibility)
        activity.binding.messageCloseButton.performClick()
        // The closed message does not come back.
        idle(30000)
        assertEquals(View.GONE, activity.binding.messagePanel.visibility)
    }

    @Test
    fun readingGoalDoesNothingFromDayFiveOn() {
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        fun daysAgo(n: Int) = day.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -n) }.time)
        // Started four days ago, so today is day five: menuItems has no art entry and nothing is
        // saved.
        prefs.edit().putFloat("registry" + daysAgo(1), 1f).putString("started", daysAgo(4)).commit()
        val activity = openArticle(listOf(article("1")), 0).first
        assertEquals(listOf("aff", "med", "grat"), MenuFragment.menuItems.map { it.key })
        idle(21000)
        assertEquals(-1f, prefs.getFloat(daysAgo(0) + "art", -1f))
        assertEquals(View.GONE, activity.binding.messagePanel.visibility)
    }
}
