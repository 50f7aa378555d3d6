/*
 * Drives the gratitude journal screen under Robolectric using the helpers from JournalScreenBase
 * (open, current, rows, idle, prefs). Entries are seeded as a Gson JSON list under the "gratitude"
 * preference before the screen opens. The form is then filled and saved by clicks, and the tests
 * check the visible rows, the stored JSON and the "gratitudeToday" marker. Other tests cover the
 * tutorial steps, the animations on blank fields, deletion, the daily challenge flag and the date
 * comparators. Seeding also sets "gratitudetuto" to 1 so the screen skips its tutorial;
 * tutorialStepsThenForm seeds nothing so that the tutorial shows.
 */
package com.aldavex.lawofattraction

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ads.Ads
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class GratitudeTest : JournalScreenBase() {
    /**
     * Full timestamps in this format are the dates stored on entries, and the comparators parse
     * them with it.
     */
    private val stamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * This is the date prefix of stamp; it is compared with saved dates and with "gratitudeToday".
     */
    private val today = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())

    /**
     * All three texts derive from the id, so entry("old", …) reads "old one", "old two", "old
     * three".
     */
    private fun entry(id: String, date: String?) = gratitude.Entry(id, "$id one", "$id two", "$id three", date)

    private fun store(vararg entries: gratitude.Entry) {
        // commit() writes synchronously, so the data is already in place when the screen opens and
        // reads it.
        prefs.edit().putFloat("gratitudetuto", 1f).putString("gratitude", Gson().toJson(entries.toList())).commit()
    }

    private fun stored(): List<gratitude.Entry> =
        Gson().fromJson(prefs.getString("gratitude", ""), object : TypeToken<List<gratitude.Entry>>() {}.type)

    /** Launches MainActivity and opens the journal; returns the activity and the journal's view. */
    private fun open() = open(R.id.gratitudeFragment).let { it to current(it).requireView() }

    private fun rows(view: View) = rows(view.findViewById<RecyclerView>(R.id.grat_recycler_view))

    private fun text(row: View) = row.findViewById<TextView>(R.id.grat_item_text).text.toString()

    /**
     * Missing texts become "". Clearing each animation means that after the save, only the fields
     * this save animated carry one.
     */
    private fun fill(view: View, vararg texts: String) {
        listOf(R.id.grat_input1, R.id.grat_input2, R.id.grat_input3).forEachIndexed { i, id ->
            view.findViewById<EditText>(id).apply { setText(texts.getOrElse(i) { "" }); clearAnimation() }
        }
        view.findViewById<View>(R.id.grat_save_button).performClick()
    }

    @Test
    fun addedEntryIsListedFirstStoredAndKeptAfterRestart() {
        store(entry("old", "2024-01-01 10:00:00"))
        // This is a var because both values are replaced after the restart further down.
        var (activity, view) = open()
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_form_layout))
        fill(view, "sun", "tea", "friends")
        // The list shows the newest entry first, and each row numbers the three lines.
        assertEquals(listOf("1. sun\n2. tea\n3. friends", "1. old one\n2. old two\n3. old three"), rows(view).map { text(it) })
        val saved = stored()
        // Storage keeps the opposite order from the list: the oldest entry comes first and the new
        // one is appended.
        assertEquals(listOf("old one", "sun"), saved.map { it.grat1 })
        assertEquals(today, saved[1].date!!.substring(0, 10))
        assertEquals(today, prefs.getString("gratitudeToday", ""))
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_entry_prompt))
        assertEquals("1. sun", view.findViewById<TextView>(R.id.grat_item1).text.toString())
        // The third line of the saved entry is still invisible right after the save and shows only
        // after 6000 ms of idling.
        assertEquals(View.INVISIBLE, view.visibilityOf(R.id.grat_item3))
        idle(6000)
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_item3))

        // Leaving the screen asks for an interstitial.
        val ads = Ads.interstitialRequests
        // Popping the back stack leaves the journal, which is expected to raise the interstitial
        // request count by exactly one.
        activity.navController().popBackStack()
        idle(100)
        assertEquals(ads + 1, Ads.interstitialRequests)

        // After a restart the entries are read back, newest first, and today's prompt shows.
        activity.finish()
        view = open().second
        assertEquals("1. sun\n2. tea\n3. friends", text(rows(view)[0]))
        assertEquals(2, rows(view).size)
        // "gratitudeToday" now holds today's date, so the reopened screen shows the prompt instead
        // of the form.
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_prompt_layout))
        assertEquals(View.GONE, view.visibilityOf(R.id.grat_form_layout))
    }

    @Test
    fun comingBackFromTheBackStackListsEachEntryOnce() {
        store(entry("old", "2024-01-01 10:00:00"))
        val activity = open().first
        // Navigating away and back rebuilds the view. The test expects one row, not the seeded
        // entry twice, and only old plus the new entry in storage.
        activity.navController().navigate(R.id.blogFragment)
        idle(100)
        activity.navController().popBackStack()
        idle(100)
        val view = current(activity).requireView()
        assertEquals(1, rows(view).size)
        fill(view, "sun", "tea", "friends")
        assertEquals(listOf("old one", "sun"), stored().map { it.grat1 })
    }

    @Test
    fun tutorialStepsThenForm() {
        val view = open().second
        val back = view.findViewById<View>(R.id.grat_tutorial_back_button)
        val next = view.findViewById<View>(R.id.grat_tutorial_next_button)
        // A step dot counts as reached when its GradientDrawable fill equals this ARGB value.
        fun blue(id: Int) = (view.findViewById<ImageView>(id).drawable as GradientDrawable).color!!.defaultColor == 0xFF3D7BF2.toInt()
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_tutorial_layout))
        assertFalse(back.isEnabled)
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_step1_content))
        next.performClick()
        assertTrue(back.isEnabled)
        assertEquals(listOf(true, true, false), listOf(R.id.grat_step1_dot, R.id.grat_step2_dot, R.id.grat_step3_dot).map { blue(it) })
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_step2_content))
        next.performClick()
        // On step 3 both buttons are disabled. The line appears after 2000 ms and the button after
        // another 2000 ms, and only then are both buttons enabled again.
        assertFalse(back.isEnabled || next.isEnabled)
        assertEquals(View.INVISIBLE, view.visibilityOf(R.id.grat_step3_line))
        idle(2000)
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_step3_line))
        assertFalse(next.isEnabled)
        idle(2000)
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_step3_button))
        assertTrue(back.isEnabled && next.isEnabled)
        next.performClick()
        // Finishing the tutorial stores 1 under "gratitudetuto", the same value that store() seeds
        // to skip it.
        assertEquals(1f, prefs.getFloat("gratitudetuto", -1f))
        assertEquals(View.GONE, view.visibilityOf(R.id.grat_tutorial_layout))
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_form_layout))
    }

    @Test
    fun blankFieldsWiggleInOrderAndNothingIsSaved() {
        store()
        val view = open().second
        assertFalse(view.findViewById<View>(R.id.grat_add_entry_button).isEnabled)
        val inputs = listOf(R.id.grat_input1, R.id.grat_input2, R.id.grat_input3).map { view.findViewById<EditText>(it) }
        fill(view)
        // Only the first blank field in order is animated per save. " " counts as blank, as the
        // second save shows.
        assertEquals(listOf(true, false, false), inputs.map { it.animation != null })
        fill(view, "a", " ", "c")
        assertEquals(listOf(false, true, false), inputs.map { it.animation != null })
        fill(view, "a", "b")
        assertEquals(listOf(false, false, true), inputs.map { it.animation != null })
        assertEquals("[]", prefs.getString("gratitude", ""))
        assertEquals(0, rows(view).size)
    }

    @Test
    fun todaysPromptAndDeletingTheLastEntry() {
        // An entry dated now, together with today's "gratitudeToday" marker, makes the screen open
        // on the prompt.
        store(entry("now", stamp.format(Date())))
        prefs.edit().putString("gratitudeToday", today).commit()
        val view = open().second
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_prompt_layout))
        assertEquals(View.GONE, view.visibilityOf(R.id.grat_form_layout))

        // Tapping a row shows its action panel. Deleting the only entry empties storage, resets
        // the marker to "" and brings the form back.
        rows(view)[0].performClick()
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_entry_actions_layout))
        view.findViewById<View>(R.id.grat_delete_button).performClick()
        assertEquals(View.GONE, view.visibilityOf(R.id.grat_entry_actions_layout))
        assertEquals(0, rows(view).size)
        assertEquals("[]", prefs.getString("gratitude", ""))
        assertEquals("", prefs.getString("gratitudeToday", null))
        assertEquals(View.VISIBLE, view.visibilityOf(R.id.grat_form_layout))
        assertFalse(view.findViewById<View>(R.id.grat_add_entry_button).isEnabled)
    }

    @Test
    fun challengeTaskIsCheckedOnce() {
        // These two keys mark today's challenge as started, so saving should check the "grat"
        // task.
        prefs.edit().putFloat("started$today", 1f).putString("started", today).commit()
        store()
        val (activity, view) = open()
        fill(view, "a", "b", "c")
        assertTrue(MenuFragment.menuItems.first { it.key == "grat" }.checked)
        assertEquals(1f, prefs.getFloat(today + "grat", -1f))
        // The message panel is shown on the first save that completes the task.
        assertEquals(View.VISIBLE, activity.binding.messagePanel.visibility)
        activity.binding.messageCloseButton.performClick()
        idle(6000)
        // The form is reopened and a second entry saved. Two entries are stored, but the panel
        // stays gone because the task is already checked.
        view.findViewById<View>(R.id.grat_entry_prompt).performClick()
        view.findViewById<View>(R.id.grat_dismiss_button).performClick()
        fill(view, "d", "e", "f")
        assertEquals(2, stored().size)
        assertEquals(View.GONE, activity.binding.messagePanel.visibility)
    }

    @Test
    fun comparatorsOrderDatesAndPlaceNullDates() {
        val entries = listOf(entry("b", "2024-01-02 10:00:00"), entry("n", null), entry("c", "2024-01-03 09:00:00"), entry("a", "2024-01-01 23:59:59"))
        // Full timestamps are compared, so "a" at 23:59:59 on an earlier day still sorts before
        // "b". A null date goes last descending and first ascending.
        assertEquals(listOf("c", "b", "a", "n"), entries.sortedWith(DateDescComparator(stamp)).map { it.id })
        assertEquals(listOf("n", "a", "b", "c"), entries.sortedWith(DateAscComparator(stamp)).map { it.id })
    }
}
