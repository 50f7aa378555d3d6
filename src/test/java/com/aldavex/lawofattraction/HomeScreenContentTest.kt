/*
 * Checks the home screen's content load against the test server from HomeScreenBase, whose address
 * is passed through the "lawofattraction.server" system property. Each test points that property
 * at the server, or at a port that fails or hangs, and then waits with waitUntil or advances the
 * main looper. The tests cover the parsed groups, audio tracks, articles and daily text, the
 * bundled apps being replaced by the server's list, and the fallback to stored affirmations. They
 * also cover the failure message with its retry after eight seconds, and a retry or an answer that
 * arrives after the user left the home screen.
 */
package com.aldavex.lawofattraction

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Home screen: the content load from the content server and the apps list. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenContentTest : HomeScreenBase() {

    @Before
    fun setUp() {
        saveProfile()
        storeReminders()
    }

    /** Nothing listens there, so every request fails. */
    private fun serverDown() = System.setProperty("lawofattraction.server", "http://127.0.0.1:1")

    /**
     * Reads each row's title text from the apps list.
     */
    private fun titles(b: app.binding.HomeScreenBinding) = rows(b.recyclerSecond).map { it.findViewById<TextView>(R.id.title).text.toString() }

    @Test
    fun contentLoadFillsGroupsTracksArticlesAndTheDailyText() {
        val b = home(launch())
        // Both conditions are needed: the loaded flag and the loading list being hidden.
        waitUntil("content") { MainActivity.serverContentLoaded && b.listLayout.visibility == View.GONE }
        val groups = Affirmations.predefinedGroups
        assertEquals(listOf("Abundance" to 3, "Love" to 2, "Health" to 2), groups.map { it.title to it.affirms.size })
        // Every affirmation's catid must equal the id of the group that holds it.
        assertTrue(groups.all { g -> g.affirms.all { it.catid == g.id } })
        assertEquals(listOf("Morning calm", "Deep sleep"), MainActivity.audioTracks.map { it.title })
        // Each track needs at least one voice, and no voice URL may still contain the "(lang)"
        // placeholder.
        assertTrue(MainActivity.audioTracks.all { t -> t.voices.isNotEmpty() && t.voices.none { it.url.contains("(lang)") } })
        assertEquals(3, lawofattraction.items.size)
        assertTrue(lawofattraction.items.all { it.content!!.isNotEmpty() })
        assertEquals("Today I attract what I focus on with gratitude.", b.primaryText.text.toString())
        assertEquals(listOf(10, 4), listOf(MainActivity.maxSelectedAffirms, MenuFragment.adFrequency))
        // The version is stored as 3, along with all 7 affirmations (3 + 2 + 2) as JSON.
        assertEquals(3f, prefs().getFloat("affirm_version", -1f))
        assertEquals(7, Gson().fromJson(prefs().getString("affirms", ""), Array<Affirmations.Affirmation>::class.java).size)
    }

    @Test
    fun bundledAppsShowUntilTheServersListReplacesThem() {
        // With the server down the three bundled apps show, and appsJson stays "".
        serverDown()
        var activity = launch()
        waitUntil("bundled apps") { home(activity).recyclerSecond.adapter != null }
        assertEquals(listOf("Moon Phases", "Tarot Daily", "Crystal Guide"), titles(home(activity)))
        assertEquals("", MenuFragment.appsJson)

        System.setProperty("lawofattraction.server", server.baseUrl())
        activity.finish()
        activity = launch()
        // Once appsJson is filled, the server's two apps replace the bundled three.
        waitUntil("server's apps") { MenuFragment.appsJson != "" }
        assertEquals(listOf("Moon Phases", "Tarot Daily"), titles(home(activity)))
        // Tapping the second app's image starts an ACTION_VIEW intent for that app's URL.
        rows(home(activity).recyclerSecond)[1].findViewById<View>(R.id.image).performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://content.example/apps/tarot", opened.dataString)
    }

    @Test
    fun storedAffirmationsServeWhenTheAnswerHasNone() {
        // With version 3 already stored, the test expects the groups to come from the stored list.
        // Its one affirmation, in category "2", lands in the second of the three groups.
        prefs().edit().putFloat("affirm_version", 3f)
            .putString("affirms", Gson().toJson(listOf(Affirmations.Affirmation("s1", "2", "I am loved")))).commit()
        home(launch())
        waitUntil("content") { MainActivity.serverContentLoaded && Affirmations.predefinedGroups.isNotEmpty() }
        assertEquals(listOf(0, 1, 0), Affirmations.predefinedGroups.map { it.affirms.size })
        assertEquals("I am loved", Affirmations.predefinedGroups[1].affirms[0].text)
    }

    @Test
    fun failedLoadShowsTheMessageAndRetriesAfterEightSeconds() {
        serverDown()
        val b = home(launch())
        waitUntil("message") { b.secondaryText.visibility == View.VISIBLE }
        assertEquals(b.root.context.getString(R.string.no_internet_first_time), b.secondaryText.text.toString())
        // While the message shows, the primary button stays hidden and content counts as not
        // loaded.
        assertEquals(View.GONE, b.primaryButton.visibility)
        assertFalse(MainActivity.serverContentLoaded)

        // Once the server is reachable, advancing eight seconds should bring back the button and
        // send exactly one more affirmation request.
        System.setProperty("lawofattraction.server", server.baseUrl())
        val asked = server.requestCount("/wicca/getAffirmContent.php")
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(View.VISIBLE, b.primaryButton.visibility)
        waitUntil("content") { MainActivity.serverContentLoaded }
        assertEquals(asked + 1, server.requestCount("/wicca/getAffirmContent.php"))
        assertEquals(3, Affirmations.predefinedGroups.size)
    }

    @Test
    fun aRetryAfterLeavingTheHomeScreenDoesNothingAndTheNextVisitLoads() {
        serverDown()
        val activity = launch()
        waitUntil("message") { home(activity).secondaryText.visibility == View.VISIBLE }
        // The user leaves before the eight-second retry runs, so the retry must not load anything.
        // Returning to the home screen starts a fresh load.
        activity.navController().navigate(R.id.gratitudeFragment)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))

        System.setProperty("lawofattraction.server", server.baseUrl())
        activity.navController().popBackStack()
        waitUntil("content") { MainActivity.serverContentLoaded && home(activity).listLayout.visibility == View.GONE }
        assertEquals(3, Affirmations.predefinedGroups.size)
    }

    @Test
    fun anAnswerAfterLeavingTheHomeScreenIsDroppedAndTheNextVisitLoads() {
        // A server that holds each request until the test lets it fail.
        val held = java.net.ServerSocket(0)
        val calls = java.util.concurrent.CopyOnWriteArrayList<java.net.Socket>()
        Thread { try { while (true) calls.add(held.accept()) } catch (_: Exception) {} }.start()
        System.setProperty("lawofattraction.server", "http://127.0.0.1:${held.localPort}")
        val activity = launch()
        // Navigating away only after both requests are pending puts their answers after the user
        // has left.
        waitUntil("the requests") { calls.size >= 2 }
        activity.navController().navigate(R.id.gratitudeFragment)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Closing every socket makes the pending requests fail. The sleep lets those failures
        // arrive, and the 9-second idle passes the retry delay, yet content must still be
        // unloaded.
        held.close()
        calls.forEach { it.close() }
        Thread.sleep(500)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertFalse(MainActivity.serverContentLoaded)

        System.setProperty("lawofattraction.server", server.baseUrl())
        activity.navController().popBackStack()
        waitUntil("content") { MainActivity.serverContentLoaded && home(activity).listLayout.visibility == View.GONE }
        assertEquals(3, Affirmations.predefinedGroups.size)
    }
}
