/*
 * Tests the home screen's daily challenge using HomeScreenBase (launch, home, rows, waitUntil,
 * prefs, resetStatics). All challenge state sits in preferences: "started" holds the start date,
 * "started<date>" flags a started day and "<date><task key>" flags a finished task. restart()
 * clears static state before launching, so MenuFragment.menuItems is rebuilt from those stored
 * flags alone. nextDay() shifts every stored date back by one day, which makes the app see the
 * next day without the clock changing.
 */
package com.aldavex.lawofattraction

import android.view.View
import android.widget.Button
import android.widget.EditText
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Home screen: the daily challenge, its tasks and the congratulations. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenChallengeTest : HomeScreenBase() {
    private val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    /**
     * Formats the date n days before now, so daysAgo(0) is today and builds the same keys the
     * tests read back.
     */
    private fun daysAgo(n: Int) = day.format(Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -n) }.time)

    @Before
    fun setUp() {
        saveProfile()
        storeReminders()
    }

    /** A start as after a new process: the task list is built again from the stored flags. */
    private fun restart(): MainActivity {
        // Static state would otherwise carry the previous launch's task list into this one.
        resetStatics()
        MainActivity.serverContentLoaded = true
        return launch()
    }

    @Test
    fun startTheChallengeAndCheckGratitudeForTheRestOfTheDay() {
        prefs().edit().putFloat("gratitudetuto", 1f).commit()
        var activity = launch()
        val b = home(activity)
        // Before a start, the stack layout is shown and the task list is hidden.
        assertTrue(b.stackLayout.isShown)
        assertFalse(b.recyclerThird.isShown)
        b.confirmButton.performClick()
        waitUntil("challenge panel") { b.blurThird.visibility == View.VISIBLE }
        // buttonRow closes the panel without starting: no "started" flag is written, so the
        // default -1 comes back.
        b.buttonRow.performClick()
        assertEquals(listOf(View.GONE, -1f), listOf(b.blurThird.visibility, prefs().getFloat("started" + daysAgo(0), -1f)))
        b.confirmButton.performClick()
        waitUntil("challenge panel") { b.blurThird.visibility == View.VISIBLE }
        // cancelButton is the one that starts the challenge. It writes the day flag and the start
        // date, shows day "1" and builds four tasks.
        b.cancelButton.performClick()
        assertEquals(1f, prefs().getFloat("started" + daysAgo(0), -1f))
        assertEquals(daysAgo(0), prefs().getString("started", ""))
        assertEquals(View.GONE, b.blurThird.visibility)
        assertEquals("1", b.labelFourth.text.toString())
        assertEquals(listOf("art", "aff", "med", "grat"), MenuFragment.menuItems.map { it.key })

        // Row 3 is the "grat" task; its button opens the journal.
        rows(b.recyclerThird)[3].findViewById<Button>(R.id.menuBtn).performClick()
        waitUntil("journal") { activity.navController().currentDestination!!.id == R.id.gratitudeFragment }
        val journal = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!.childFragmentManager.fragments.first { it is gratitude }.requireView()
        listOf(R.id.grat_input1, R.id.grat_input2, R.id.grat_input3).forEach { journal.findViewById<EditText>(it).setText("sun") }
        journal.findViewById<View>(R.id.grat_save_button).performClick()
        assertEquals(1f, prefs().getFloat(daysAgo(0) + "grat", -1f))

        activity.finish()
        activity = restart()
        val rows = rows(home(activity).recyclerThird)
        // After a restart only "grat" is checked, and its row is faded to 0.5 alpha with the
        // button disabled while the other rows stay enabled.
        assertEquals(listOf(false, false, false, true), MenuFragment.menuItems.map { it.checked })
        assertEquals(0.5f, rows[3].alpha)
        assertFalse(rows[3].findViewById<Button>(R.id.menuBtn).isEnabled)
        assertTrue(rows[0].findViewById<Button>(R.id.menuBtn).isEnabled)
    }

    @Test
    fun dayTiersSetTheTasksAndGoals() {
        // Keys are days since the start. Day 1 has four tasks; days 5 and 10 drop the article and
        // raise the affirmation and meditation goals.
        val tiers = mapOf(
            0 to listOf("Read an article", "Swipe 10 affirmations", "Meditate for 3 minutes", "Write in your gratitude journal"),
            4 to listOf("Swipe 15 affirmations", "Meditate for 5 minutes", "Write in your gratitude journal"),
            9 to listOf("Swipe 20 affirmations", "Meditate for 5 minutes", "Write in your gratitude journal"))
        for ((back, labels) in tiers) {
            prefs().edit().putFloat("registry" + daysAgo(1), 1f).putString("started", daysAgo(back)).commit()
            val b = home(restart())
            assertEquals(labels, MenuFragment.menuItems.map { it.label })
            // The day label is the days back plus one, so starting 9 days ago shows "10".
            assertEquals((back + 1).toString(), b.labelFourth.text.toString())
            // Day one uses a different caption string from the later days.
            assertEquals(b.root.context.getString(if (back == 0) R.string.main_reto_textdown2 else R.string.main_reto_textdown), b.labelFourteenth.text.toString())
            assertTrue(b.recyclerThird.isShown)
            assertFalse(b.stackLayout.isShown)
        }
    }

    /** Moves every stored date (in keys and in values) back one day, as if the next day had come. */
    private fun nextDay() {
        val date = Regex("""\d{4}-\d{2}-\d{2}""")
        // Rewrites each yyyy-MM-dd match in a string to the date one day earlier, leaving the rest
        // of the string as it is.
        val back = { s: String -> date.replace(s) {
            day.format(Calendar.getInstance().apply { time = day.parse(it.value)!!; add(Calendar.DAY_OF_MONTH, -1) }.time)
        } }
        val edit = prefs().edit()
        // A dated key is removed and put back under its shifted name, so every dated key must hold
        // a float for the cast. A value is shifted only when the whole string is a date.
        prefs().all.forEach { (key, value) ->
            if (date.containsMatchIn(key)) edit.remove(key).putFloat(back(key), value as Float)
            else if (value is String && date.matches(value)) edit.putString(key, back(value))
        }
        // All changes go through one editor and are written by a single commit.
        edit.commit()
    }

    @Test
    fun aFinishedDayGoesOnTheNextDayAndAnUnfinishedOneEndsTheChallenge() {
        val today = daysAgo(0)
        // Every task key is flagged for today, so the congratulations stack shows instead of the
        // list.
        val flags = prefs().edit().putFloat("started$today", 1f).putString("started", today)
        listOf("art", "aff", "med", "grat").forEach { flags.putFloat(today + it, 1f) }
        flags.commit()
        assertTrue(home(restart()).stackLayout.isShown)

        // After one day shift, yesterday counts as finished: the challenge goes on to day "2" with
        // no task checked.
        nextDay()
        var b = home(restart())
        assertEquals("2", b.labelFourth.text.toString())
        assertTrue(b.recyclerThird.isShown)
        assertFalse(b.stackLayout.isShown)
        assertEquals(listOf(false, false, false, false), MenuFragment.menuItems.map { it.checked })

        // Day 2 had no task flagged, so after the next shift the challenge has ended and the start
        // button shows again.
        nextDay()
        b = home(restart())
        assertFalse(b.recyclerThird.isShown)
        assertTrue(b.stackLayout.isShown)
        assertEquals(View.VISIBLE, b.confirmButton.visibility)
    }

    @Test
    fun congratulationsReplaceTheListOnlyWhenEveryTaskIsChecked() {
        val today = daysAgo(0)
        val flags = prefs().edit().putFloat("started$today", 1f).putString("started", today)
        // Three of the four tasks are flagged, which keeps the list showing.
        listOf("art", "aff", "med").forEach { flags.putFloat(today + it, 1f) }
        flags.commit()
        var b = home(restart())
        assertTrue(b.recyclerThird.isShown)
        assertFalse(b.stackLayout.isShown)

        // Flagging the fourth task swaps the list for the congratulations text and hides the start
        // button.
        prefs().edit().putFloat(today + "grat", 1f).commit()
        b = home(restart())
        assertFalse(b.recyclerThird.isShown)
        assertTrue(b.stackLayout.isShown)
        assertEquals(View.GONE, b.confirmButton.visibility)
        assertEquals(b.root.context.getString(R.string.main_reto_congrats), b.labelEleventh.text.toString())
    }
}
