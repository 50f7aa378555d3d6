/*
 * Sets up the blog and gratitude tests. One content server runs for the whole class. Before each
 * test, a returning user's profile and three disabled reminders go into preferences, and the
 * statics are reset, so the home screen opens with no first-run panel. While the Choreographer is
 * paused, idle() moves the looper clock in 16 ms frames, idleUntil() polls it while worker threads
 * post results, and open() launches the activity and navigates.
 */
package com.aldavex.lawofattraction

import android.content.Context
import android.os.Looper.getMainLooper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import contentserver.ContentServer
import org.junit.AfterClass
import org.junit.Before
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.util.concurrent.TimeUnit

/** What the blog and gratitude tests share: the content server, a returning user, clock and list helpers. */
abstract class JournalScreenBase {
    companion object {
        lateinit var server: ContentServer

        @BeforeClass @JvmStatic fun startServer() { server = ContentServer.start() }

        @AfterClass @JvmStatic fun stopServer() = server.stop()
    }

    protected val app: Context = RuntimeEnvironment.getApplication()
    protected val prefs get() = app.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)

    @Before
    fun resetState() {
        ShadowChoreographer.setPaused(true) // frames follow the test's clock, never move it
        // A returning user: the home screen skips the first-run profile and reminder setup.
        app.getSharedPreferences("user_data", Context.MODE_PRIVATE).edit().putString("name", "Ana")
            .putString("gender", "f").putInt("day", 1).putInt("month", 1).putInt("year", 1990).commit()
        // Raw JSON in ReminderItem's field layout (id, hour, minute, enabled, title, desc), with
        // all three reminders disabled.
        prefs.edit().putString("noti", listOf("affirm", "medit", "gratitude").joinToString(",", "[", "]") {
            """{"id":"$it","hour":9,"minute":0,"enabled":false,"title":"","desc":""}""" }).commit()
        // Robolectric keeps statics between test methods.
        lawofattraction.items.clear()
        lawofattraction.selectedItem = null
        // Content counts as already loaded here, whereas HomeScreenBase sets this flag false.
        MainActivity.serverContentLoaded = true
        MenuFragment.menuItems.clear()
        MenuFragment::class.java.getDeclaredField("goals").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper for ms, a 16 ms frame at a time (the Choreographer is paused). */
    protected fun idle(ms: Long = 0) {
        shadowOf(getMainLooper()).idle()
        // Steps are 16 ms, with a shorter last one: ms = 40 runs 16, 16 and 8. With ms = 0, only
        // the first idle() runs, which handles tasks already due.
        for (t in 0 until ms step 16) shadowOf(getMainLooper()).idleFor(minOf(16, ms - t), TimeUnit.MILLISECONDS)
    }

    /** Runs the main looper until what holds: worker threads post to it. */
    protected fun idleUntil(what: () -> Boolean) {
        // Up to 400 rounds of 16 ms of looper time and 25 ms of sleep, which is about 6.4 s of
        // looper time and at least 10 s of wall time, before it fails.
        repeat(400) { idle(16); if (what()) return; Thread.sleep(25) }
        throw AssertionError("timed out")
    }

    /**
     * Unlike HomeScreenBase.launch, this does not drain the looper, so callers idle it themselves.
     */
    protected fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /** Launches MainActivity and goes to destination. */
    protected fun open(destination: Int) = launch().also { it.navController().navigate(destination); idle(100) }

    /**
     * Takes the nav host's first child fragment, which is the current destination; it throws if
     * there is none.
     */
    protected fun current(activity: MainActivity): Fragment =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments[0]

    protected fun View.visibilityOf(id: Int) = findViewById<View>(id).visibility

    /** The rows of a list, laid out by hand (a list in a scroll view has no bound height). */
    protected fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }
}
