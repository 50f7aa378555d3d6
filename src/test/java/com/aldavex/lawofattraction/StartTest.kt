/*
 * Launches MainActivity with the content server running and checks how the app starts. It checks
 * that the home destination is current with its bottom card shown, that the toolbar title and
 * drawer arrow follow navigation to meditation and back, and that downloadFile writes a file or
 * reports a failure. collectTexts walks the visible view tree, and the first screen's non-blank
 * texts are printed. Each test method gets its own server, started before it and stopped after.
 */
package com.aldavex.lawofattraction

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import contentserver.ContentServer
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Starts the app as a user would and prints what the first screen shows (the README's start command). */
@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: ContentServer

    @Before
    fun startServer() {
        server = ContentServer.start()
    }

    @After
    fun stopServer() {
        server.stop()
    }

    @Test
    fun startsOnTheHomeScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // setup() leaves posted work behind; idle runs it before the destination is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.menuFragment, activity.navController().currentDestination!!.id)
        val home = activity.findViewById<View>(R.id.cardpaket_bottom)
        assertTrue(home.isShown)
        val shown = ArrayList<String>()
        collectTexts(activity.window.decorView, shown)
        println("First screen shows: " + shown.joinToString(" | "))
        assertTrue(shown.isNotEmpty())
    }

    @Test
    fun toolbarFollowsNavigation() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val toolbar = activity.binding.toolbar
        activity.navController().navigate(R.id.meditFragment)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(activity.getString(R.string.nav_meditation), toolbar.title.toString())
        assertTrue(toolbar.navigationIcon is DrawerArrowDrawable)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.menuFragment, activity.navController().currentDestination!!.id)
        assertEquals(activity.getString(R.string.app_name), toolbar.title.toString())
        assertNull(toolbar.navigationIcon)
    }

    @Test
    fun downloadFileWritesTheFileOrReportsFailure() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val outcomes = ArrayList<Boolean>()
        val errors = ArrayList<String>()
        for ((i, name) in listOf("rain.mp3", "missing.mp3").withIndex()) {
            // The callbacks are progress (ignored), outcome and error message. Each download is
            // awaited for up to 10 s before the next starts, so outcomes keep their order:
            // rain.mp3 succeeds, and missing.mp3 fails with one error.
            activity.downloadFile(activity, "https://content.example/media/$name", name, {}, { outcomes.add(it) }, { errors.add(it) }, "musica")
            val deadline = System.currentTimeMillis() + 10000
            while (outcomes.size <= i && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        assertEquals(listOf(true, false), outcomes)
        assertEquals(1, errors.size)
        // The downloaded file is non-empty under filesDir/musica, and the failed one leaves no
        // file behind.
        assertTrue(File(activity.filesDir, "musica/rain.mp3").length() > 0)
        assertFalse(File(activity.filesDir, "musica/missing.mp3").exists())
    }

    private fun collectTexts(view: View, out: MutableList<String>) {
        // isShown is false when the view or any of its ancestors is not visible, so returning here
        // skips hidden subtrees.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) out.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), out)
    }
}
