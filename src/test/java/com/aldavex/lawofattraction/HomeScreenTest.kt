/*
 * Drives the home fragment through its binding. It checks the first-run profile panel (date,
 * gender and name steps), the zodiac cut-off dates, a start with a saved profile, reminder setup
 * and rescheduling, and the receivers that post notifications. Each test writes preferences
 * through HomeScreenBase before launch, because the fragment picks which panel to open from them.
 * alarms() reads the shadow AlarmManager back as a map from receiver to minute of the day, so the
 * schedules can be compared as plain numbers.
 */
package com.aldavex.lawofattraction

import android.Manifest
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/** Home screen: the first-run profile, a start with a saved profile, reminders and their receivers. */
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest : HomeScreenBase() {

    /**
     * Gives the resource id the view's background was made from, so option states can be compared
     * by drawable.
     */
    private fun drawableId(v: View) = shadowOf(v.background).createdFromResId

    /** Receiver (simple name) to the minute of the day its daily alarm first fires; all lie ahead. */
    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms.associate {
        // Every alarm must lie in the future and repeat daily. Because the map is built with
        // associate, a second alarm for the same receiver would replace the first.
        assertTrue(it.triggerAtTime > System.currentTimeMillis() && it.interval == AlarmManager.INTERVAL_DAY)
        val at = Calendar.getInstance().apply { timeInMillis = it.triggerAtTime }
        // Nested receiver classes carry '$' in their names, so cutting after '$' and then after
        // '.' gives the simple name for nested and top-level classes alike. The minute of the day
        // is hour * 60 + minute, so 20:30 gives 1230.
        shadowOf(it.operation).savedIntent.component!!.className.substringAfterLast('$').substringAfterLast('.') to
            at[Calendar.HOUR_OF_DAY] * 60 + at[Calendar.MINUTE]
    }

    @Test
    fun firstRunWalksThroughTheProfileToTheCategoryGrid() {
        val b = home(launch())
        waitUntil("profile panel") { b.blurTop.visibility == View.VISIBLE }
        // On first run the panel offers no iconFourteenth; it appears only when the panel is
        // reopened later.
        assertEquals(View.GONE, b.iconFourteenth.visibility)
        assertTrue(b.optionsLayout.isShown)
        val c = Calendar.getInstance()
        // The picker starts 16 years before today, with a zero-based month as in Calendar.
        assertEquals(listOf(c[Calendar.YEAR] - 16, c[Calendar.MONTH], c[Calendar.DAY_OF_MONTH]),
            listOf(b.datePicker.year, b.datePicker.month, b.datePicker.dayOfMonth))
        // Month 2 is March, because the month is zero-based. zodiacSign(25, 3) gives 1, as the
        // cut-off test traces, and that is the 1f saved below.
        b.datePicker.updateDate(2000, 2, 25)
        waitUntil("sign of 25 March", 50) { b.iconTwelfth.drawable != null && shadowOf(b.iconTwelfth.drawable).createdFromResId == R.drawable.signo1 }
        // Next is pressed on the date step, on the gender step after iconFourth is picked, and on
        // the name step; the last press saves the profile.
        b.tertiaryButton.performClick()
        b.iconFourth.performClick()
        b.tertiaryButton.performClick()
        b.searchInput.setText("Alma")
        b.tertiaryButton.performClick()

        val user = prefs("user_data")
        // The stored month is one-based (3, where the picker used 2). The sign is written both to
        // user_data and to the main preferences.
        assertEquals(listOf("Alma", "fem", 25, 3, 2000, 1f), listOf(user.getString("name", null), user.getString("gender", null),
            user.getInt("day", 0), user.getInt("month", 0), user.getInt("year", 0), user.getFloat("zodiacsign", 0f)))
        assertEquals(1f, prefs().getFloat("zodiacsign", -1f))
        assertEquals(View.GONE, b.blurTop.visibility)
        waitUntil("category grid") { b.blurFourth.visibility == View.VISIBLE }
        assertTrue(b.recyclerFirst.adapter is adapters.GroupAdapter)
        assertTrue(b.labelFifth.isShown)
        b.labelSixth.performClick()
        assertTrue(b.footerBar.isShown)
    }

    @Test
    fun nextButtonNeedsAGenderAndATwoLetterName() {
        val b = home(launch())
        waitUntil("profile panel") { b.blurTop.visibility == View.VISIBLE }
        b.tertiaryButton.performClick()
        assertTrue(b.groupLayout.isShown)
        // On the gender step, Next stays disabled until an option is picked.
        assertFalse(b.tertiaryButton.isEnabled)
        b.iconSixth.performClick()
        b.iconFifth.performClick()
        assertTrue(b.tertiaryButton.isEnabled)
        // Two options were clicked in turn, and exactly one of the three layouts ends up with
        // fifthbuttsquare, so picking one option resets the others.
        assertEquals(listOf(R.drawable.fourthbuttsquare, R.drawable.fourthbuttsquare, R.drawable.fifthbuttsquare),
            listOf(b.headerLayout, b.sectionLayout, b.bannerLayout).map { drawableId(it) })
        b.tertiaryButton.performClick()
        assertTrue(b.sideLayout.isShown)
        assertFalse(b.tertiaryButton.isEnabled)
        // The padded " a " has three characters but still keeps Next disabled, so spaces do not
        // count toward the two letters.
        b.searchInput.setText(" a ")
        assertFalse(b.tertiaryButton.isEnabled)
        b.searchInput.setText("Al")
        assertTrue(b.tertiaryButton.isEnabled)
        // iconFirst goes back one step per press. On the first step it is INVISIBLE, which keeps
        // its space.
        b.iconFirst.performClick()
        assertTrue(b.groupLayout.isShown)
        assertFalse(b.sideLayout.isShown)
        b.iconFirst.performClick()
        assertTrue(b.optionsLayout.isShown)
        assertEquals(View.INVISIBLE, b.iconFirst.visibility)
    }

    @Test
    fun zodiacSignCutOffDates() {
        val f = MenuFragment()
        // Each pair is the first day of a sign, in month order, and before[i] is the sign that
        // ends the day before. For 21/3: 20/3 gives 12, and 21/3 gives 12 % 12 + 1 = 1, so the
        // index wraps from 12 to 1.
        val days = listOf(20 to 1, 19 to 2, 21 to 3, 20 to 4, 21 to 5, 21 to 6, 23 to 7, 23 to 8, 23 to 9, 23 to 10, 22 to 11, 22 to 12)
        val before = listOf(10, 11, 12, 1, 2, 3, 4, 5, 6, 7, 8, 9)
        days.forEachIndexed { i, (d, m) ->
            assertEquals("day before $d/$m", before[i], f.zodiacSign(d - 1, m))
            assertEquals("$d/$m", before[i] % 12 + 1, f.zodiacSign(d, m))
        }
        // Months outside 1..12 give -1.
        assertEquals(-1, f.zodiacSign(10, 0))
        assertEquals(-1, f.zodiacSign(10, 13))
    }

    @Test
    fun savedProfileKeepsThePanelClosedAndBackReopensIt() {
        // With a saved profile and saved reminders, neither the profile panel nor the reminder
        // setup opens.
        saveProfile()
        storeReminders()
        val activity = launch()
        val b = home(activity)
        // The profile loads asynchronously, hence the wait. Its zodiacIndex of 1 comes from 25/3
        // and is copied into the main preferences.
        waitUntil("profile loaded") { MenuFragment.userProfile.name == "Noa" }
        assertEquals(1, MenuFragment.userProfile.zodiacIndex)
        assertEquals(1f, prefs().getFloat("zodiacsign", -1f))
        assertEquals(View.GONE, b.blurTop.visibility)
        assertEquals(View.GONE, b.blurFourth.visibility)

        // Back on the home screen reopens the profile panel, this time with iconFourteenth shown.
        // Clicking it closes the panel and leaves the toolbar visible.
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("profile panel") { b.blurTop.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.iconFourteenth.visibility)
        b.iconFourteenth.performClick()
        assertEquals(View.GONE, b.blurTop.visibility)
        assertEquals(View.VISIBLE, activity.binding.toolbar.visibility)
    }

    @Test
    fun reminderSetupSavesAlarmsForTheEnabledRemindersOnly() {
        saveProfile()
        val b = home(launch())
        // A saved profile with no saved reminders leads straight to reminder setup, with 8:00,
        // 19:00 and 21:00 shown in 12-hour form.
        waitUntil("reminder setup") { b.blurFourth.visibility == View.VISIBLE && b.footerBar.isShown }
        assertEquals(listOf("08:00 AM", "07:00 PM", "09:00 PM"), listOf(b.labelSeventh, b.labelEighth, b.labelNinth).map { it.text.toString() })
        // Clicking a time opens the picker at that reminder's hour, and labelTenth confirms the
        // new 20:30.
        b.labelEighth.performClick()
        assertTrue(b.formLayout.isShown)
        assertEquals(19, b.timePicker.hour)
        b.timePicker.hour = 20
        b.timePicker.minute = 30
        b.labelTenth.performClick()
        assertEquals("08:30 PM", b.labelEighth.text.toString())
        assertFalse(b.formLayout.isShown)
        // Reopened and confirmed as it is: the picker already shows that time and calls no listener.
        b.labelEighth.performClick()
        b.labelTenth.performClick()
        assertEquals("08:30 PM", b.labelEighth.text.toString())
        // labelNinth opens the picker for the third reminder, and endLayout closes it without a
        // change, so 21:00 is what gets saved.
        b.labelNinth.performClick()
        b.endLayout.performClick()
        assertFalse(b.formLayout.isShown)
        // Unchecking switchSecond disables gratitude, the only reminder saved with enabled false;
        // secondaryButton then saves.
        b.switchSecond.isChecked = false
        b.secondaryButton.performClick()

        // Only enabled reminders get alarms: affirm at 8*60 = 480 and medit at 20*60+30 = 1230,
        // with none for grat. MemoBroadcast is scheduled apart from the reminders, at 555 (09:15).
        assertEquals(mapOf("MemoBroadcastAffirm" to 480, "MemoBroadcastMedit" to 1230, "MemoBroadcast" to 555), alarms())
        val saved = Gson().fromJson(prefs().getString("noti", ""), Array<MenuFragment.ReminderItem>::class.java)
        assertEquals(listOf("affirm 8:0 true", "medit 20:30 true", "gratitude 21:0 false"), saved.map { "${it.id} ${it.hour}:${it.minute} ${it.enabled}" })
        assertEquals(View.GONE, b.blurFourth.visibility)
    }

    @Test
    fun laterStartReschedulesTheStoredReminders() {
        saveProfile()
        // The saved times differ from the defaults, so the alarms can only come from the saved
        // list.
        storeReminders(MenuFragment.ReminderItem("affirm", 7, 15, true, "A", "a"),
            MenuFragment.ReminderItem("medit", 19, 0, false, "M", "m"), MenuFragment.ReminderItem("gratitude", 22, 5, true, "G", "g"))
        val b = home(launch())
        waitUntil("reminders rescheduled") { alarms().isNotEmpty() }
        // 7:15 gives 435 and 22:05 gives 1325. The disabled medit gets no alarm, and MemoBroadcast
        // is again at 555.
        assertEquals(mapOf("MemoBroadcastAffirm" to 435, "MemoBroadcastGrat" to 1325, "MemoBroadcast" to 555), alarms())
        assertEquals(View.GONE, b.blurFourth.visibility)
    }

    @Test
    fun receiversPostOnlyWithThePermissionAndTheDailyOneRearms() {
        val nm = shadowOf(app.getSystemService(NotificationManager::class.java))
        val receivers = listOf(MenuFragment.MemoBroadcastAffirm(), MenuFragment.MemoBroadcastGrat(), MenuFragment.MemoBroadcastMedit())
        // Without POST_NOTIFICATIONS, none of the three receivers posts anything.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        receivers.forEach { it.onReceive(app, Intent()) }
        assertEquals(0, nm.size())

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        receivers.forEach { it.onReceive(app, Intent()) }
        // Each receiver posts under its own id and channel. Its title must end with one of the
        // strings remember_title_<key>1..3, found by name, and the test accepts any of the three.
        listOf(Triple(33, "AFFIRM", "affirm"), Triple(44, "GRATITUDE", "grat"), Triple(55, "MEDIT", "med")).forEach { (id, channel, key) ->
            val title = nm.getNotification(id).extras.getCharSequence(Notification.EXTRA_TITLE).toString()
            assertEquals(channel, nm.getNotification(id).channelId)
            assertTrue(title, (1..3).any { title.endsWith(app.getString(app.resources.getIdentifier("remember_title_$key$it", "string", app.packageName))) })
        }

        fun daily() = nm.getNotification(200).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
        // The daily receiver posts under id 200 on the channel named after the package, and it
        // rearms its own alarm at 555.
        MemoBroadcast().onReceive(app, Intent())
        assertTrue(daily(), daily().startsWith("✨ "))
        assertEquals(app.packageName, nm.getNotification(200).channelId)
        assertEquals(mapOf("MemoBroadcast" to 555), alarms())
        // With no sign saved, the text starts with the sparkle and a space. Once zodiacsign 1 is
        // saved, the symbol for sign 1 follows the sparkle.
        prefs().edit().putFloat("zodiacsign", 1f).commit()
        MemoBroadcast().onReceive(app, Intent())
        assertTrue(daily(), daily().startsWith("✨♈ "))
    }
}
