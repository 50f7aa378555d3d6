/*
 * Gives the home screen tests one fixture: before each test the statics are reset and the content
 * server is started, and after it the server is stopped. Helpers write a saved profile and saved
 * reminders into shared preferences before launch, since launch reads them. Other helpers launch
 * MainActivity and drain its looper, reach the home fragment's binding, lay out a list by hand,
 * and poll the looper until background work has posted its result.
 */
package com.aldavex.lawofattraction

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** What the home screen tests share: a clean process state, the content server, launching, waiting. */
abstract class HomeScreenBase {
    protected lateinit var server: ContentServer
    protected val app = RuntimeEnvironment.getApplication()

    @Before
    fun startClean() {
        resetStatics()
        server = ContentServer.start()
    }

    @After
    fun stopServer() = server.stop()

    /** Robolectric keeps statics between the methods of a class: put back what a new process has. */
    protected fun resetStatics() {
        MenuFragment.contentLoaded = false
        MenuFragment.lastProgress = 0
        MenuFragment.appsJson = ""
        MenuFragment.menuItems.clear()
        // goals has no public setter, so it is cleared by reflection; set(null, …) works only
        // because the field is static.
        MenuFragment::class.java.getDeclaredField("goals").apply { isAccessible = true }.set(null, null)
        MainActivity.serverContentLoaded = false
        MainActivity.audioTracks.clear()
        Affirmations.predefinedGroups.clear()
        lawofattraction.items.clear()
    }

    /**
     * The default name is the app's main store, while the profile lives in "user_data".
     */
    protected fun prefs(name: String = "PREFERENCE_NAME") = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    protected fun saveProfile() {
        // commit() writes synchronously, so the values are there before launch() reads them.
        prefs("user_data").edit().putString("name", "Noa").putString("gender", "fem")
            .putInt("day", 25).putInt("month", 3).putInt("year", 2000).commit()
    }

    /** Reminders stored by an earlier run, so that no reminder setup is offered. */
    protected fun storeReminders(vararg items: MenuFragment.ReminderItem = arrayOf(
        MenuFragment.ReminderItem("affirm", 8, 0, true, "A", "a"), MenuFragment.ReminderItem("medit", 19, 0, true, "M", "m"),
        MenuFragment.ReminderItem("gratitude", 21, 0, true, "G", "g"))) {
        // Gson writes the vararg array as a JSON array, the same form the tests read back as
        // Array<ReminderItem>.
        prefs().edit().putString("noti", Gson().toJson(items)).commit()
    }

    protected fun launch(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs what setup() posted to the main looper before the caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    /**
     * Goes from the nav host to its child fragments and returns the MenuFragment's binding; it
     * throws if the host or the fragment is missing.
     */
    protected fun home(activity: MainActivity) = MenuFragment.bindingOf(activity.supportFragmentManager
        .findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first { it is MenuFragment } as MenuFragment)

    /** The rows of a list in a scroll view, laid out by hand: nothing bounds its height. */
    protected fun rows(list: RecyclerView): List<View> {
        // The width is exactly 1080 px and the height at most 4000 px, so every row of a short
        // list gets a view holder; a row past that height would have none, and the !! would throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /** Runs the main looper (stepMs of its clock a step) until cond holds: worker threads post to it. */
    protected fun waitUntil(what: String, stepMs: Long = 0, cond: () -> Boolean) {
        // The deadline is 10 s of wall time, and the sleep lets worker threads post. With stepMs
        // 0, idleFor only runs tasks already due, so the looper clock moves only when a caller
        // passes a step.
        val end = System.currentTimeMillis() + 10000
        shadowOf(Looper.getMainLooper()).idle()
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMs))
        }
    }
}
