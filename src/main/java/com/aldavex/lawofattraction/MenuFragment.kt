/*
 * Runs the app's home screen: a daily reto task list, a first-run profile wizard, reminder setup
 * with daily notification alarms, server-fed content and a grid of app cards. The companion object
 * holds process-wide state (menuItems, goals, appsJson, serverAffirm, userProfile and the one-time
 * flags), so it outlives the fragment's views while the binding exists only between onCreateView
 * and onDestroyView. onViewCreated drives the order: it sets the back handler, starts the content
 * download, calls refreshRetoState and loadApps, and waits for the first layout in which the
 * content is shown to load the saved profile. On that layout it either opens the wizard or
 * reschedules stored reminders. Network requests and blur setup run on worker threads and come
 * back to the main thread through runOnUiThread or View.post. The three nested receivers post the
 * reminder notifications when the alarms that setReminderAlarm schedules fire.
 */
package com.aldavex.lawofattraction

import adapters.CardAdapter
import adapters.GroupAdapter
import adapters.MenuAdapter
import android.Manifest
import android.animation.ValueAnimator
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.HomeScreenBinding
import com.aldavex.lawofattraction.Affirmations.Affirmation
import com.aldavex.lawofattraction.Affirmations.AffirmationGroup
import com.aldavex.lawofattraction.Meditation.MeditationTrack
import com.aldavex.lawofattraction.Meditation.VoiceLine
import kotlin.jvm.internal.Ref
import com.aldavex.lawofattraction.lawofattraction.Companion.items
import models.AppCard
import net.HttpResponse
import org.json.JSONArray
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Companion fields are shared by every instance and kept for the life of the process; instance
 * fields live with the fragment, and the binding only with its current view.
 */
class MenuFragment : Fragment() {

    /**
     * One reminder row: id picks both the notification channel (uppercased) and the receiver class
     * in setReminderAlarm, and the whole list is stored as JSON under the "noti" preference. hour
     * and minute are nullable, but every scheduling and display path unwraps them with !!, so a
     * stored entry without them throws.
     */
    class ReminderItem(
        val id: String?,
        var hour: Int?,
        var minute: Int?,
        var enabled: Boolean,
        val title: String,
        val desc: String
    )

    /**
     * Profile built by the wizard and rebuilt from the "user_data" preferences. zodiacIndex comes
     * from zodiacSign, so it is 1..12, or -1 when month is outside 1..12. The empty-string
     * defaults let the wizard's enable checks call length on name and gender without null
     * handling.
     */
    class UserProfile(
        var name: String? = "",
        var day: Int? = 0,
        var month: Int? = 0,
        var year: Int? = 0,
        var gender : String? = "",
        val zodiacIndex: Int = 0
    )

    /**
     * key is part of the daily done-flag preference key. destinationId is where the item's button
     * navigates.
     */
    class MenuItem(
        val key: String?,
        val label: String?,
        var checked: Boolean,
        val destinationId: Int
    )

    /**
     * count and seconds feed the task labels.
     */
    class Goals(
        val count: Int?,
        val seconds: Int?,
        val span: Int?,
        private val flag: Boolean?
    )

    /**
     * Process-wide state read by this fragment and by other screens; it survives view and fragment
     * recreation, which is why the one-time guards below live here.
     */
    companion object {
        /**
         * Assigned in onViewCreated; the lambda captures the fragment instance that created it,
         * and the setter is private so only this class replaces it.
         */
        var backHandler: (() -> Unit)? = null
            private set
        /**
         * Set on the first layout in which the profile exists, so stored reminders are rescheduled
         * at most once per process.
         */
        var contentLoaded = false
        var lastProgress = 0
        /**
         * App-list cache: empty means not fetched yet, so loadApps starts a request; "error" means
         * a body failed to render, and no further request is made in this process; anything else
         * is a list showAppsList accepted.
         */
        var appsJson = ""
        /**
         * Server affirmation text for primaryText; stays empty until parseServerContent succeeds.
         */
        private var serverAffirm = ""
        /**
         * Overwritten from the server's ad_freq field; 2 until then.
         */
        var adFrequency = 2
            private set
        /**
         * The reto tasks; filled once, when goals is first set, so the list keeps the day tier and
         * labels of that moment for the rest of the process.
         */
        val menuItems = ArrayList<MenuItem>()
        private var spanCount = 2
        /**
         * Replaced by loadUserProfile and by the wizard's last step.
         */
        var userProfile = UserProfile()
            private set
        /**
         * Null until refreshRetoState first takes the task-list branch; its non-null value is what
         * stops the task list from being built again.
         */
        var goals: Goals? = null
            private set

        /**
         * Gives other code the current binding; it throws like getBinding when no view exists.
         */
        fun bindingOf(fragment: MenuFragment): HomeScreenBinding = fragment.getBinding()
    }

    /**
     * Non-null only between onCreateView and onDestroyView; parseServerContent and
     * retryServerContent check it before touching views.
     */
    private var binding: HomeScreenBinding? = null
    private var appsAdapter: CardAdapter? = null
    /**
     * Kept so animateProgress can cancel a running animation before starting the next one.
     */
    private var progressAnimator: ValueAnimator? = null
    /**
     * refreshRetoState appends one Goals per call that reaches the task-list branch; only the
     * entry at index 0 is ever copied into goals.
     */
    private val goalList = ArrayList<Goals>()
    /**
     * Current wizard step; showMenu resets it to 1, and the back and next buttons pre-decrement or
     * pre-increment it before passing it to setupStep.
     */
    private var stepIndex: Int = 1

    /**
     * The !! throws NullPointerException when called while no view exists, including from worker
     * threads or delayed callbacks that outlive the view.
     */
    private fun getBinding(): HomeScreenBinding {
        return binding!!
    }

    /**
     * Chooses between the reto invitation and the task list. Each key is a date-stamped float
     * preference; the code treats -1 as not set, so the task list shows when the reto was started
     * today or when every task was finished yesterday, which lets a run carry on from day to day.
     */
    private fun refreshRetoState() {
        val mainActivity = activity as MainActivity
        val todayDate = mainActivity.getTodayDate()
        val yesterdayDate = mainActivity.getYesterdayDateString()
        val startedKey = "started$todayDate"
        val registryKey = "registry$yesterdayDate"
        val startedFloat = mainActivity.getFloatPreference(startedKey)
        val registeredFloat = mainActivity.getFloatPreference(registryKey)
        // Neither flag is set: finishedReto is reset, the task row is hidden and the invitation's
        // button opens the start panel through showRetoPanel.
        if (startedFloat == -1.0f && registeredFloat == -1.0f) {
            mainActivity.putFloatPreference(-1.0f, "finishedReto")
            getBinding().rowLayout.visibility = View.GONE
            val fragment = this
            getBinding().confirmButton.setOnClickListener(View.OnClickListener { show: View ->
                showRetoPanel(fragment, mainActivity, todayDate, show)
            })
            getBinding().recyclerThird.visibility = View.GONE
            getBinding().stackLayout.visibility = View.VISIBLE
        } else {
            getBinding().stackLayout.visibility = View.GONE
            getBinding().recyclerThird.visibility = View.VISIBLE
            getBinding().rowLayout.visibility = View.VISIBLE
            val startDate = mainActivity.getStringPreference("started")
            // Counting is 1-based: a start date of today gives daysSince 0, so daysPassed is 1 and
            // the singular label is chosen.
            val daysPassed = mainActivity.daysSince(startDate) + 1
            getBinding().labelFourth.text = daysPassed.toString()
            getBinding().labelFourteenth.text = getString(if (daysPassed == 1) R.string.main_reto_textdown2 else R.string.main_reto_textdown)
            // Goal tier by day: days 1 to 4 give count 10 and 180 seconds, days 5 to 9 give 15 and
            // 300, day 10 on gives 20 and 300; span and flag are the same in every tier.
            if (daysPassed < 5) goalList.add(
                Goals(
                    10,
                    180,
                    20,
                    true
                )
            ) else if (daysPassed < 10) goalList.add(
                Goals(
                    15,
                    300,
                    20,
                    true
                )
            ) else goalList.add(
                Goals(
                    20,
                    300,
                    20,
                    true
                )
            )
            // The daily task list is built only once per process
            if (goals == null) {
                // Taken from index 0, the tier appended during the first call in this fragment
                // instance that reached this branch.
                goals = goalList[0]

                // The "art" task, which opens blogFragment, is only added during the first four
                // days.
                if (daysPassed < 5) {
                    val label = getString(R.string.main_reto_art)
                    menuItems.add(MenuItem("art", label, false, R.id.blogFragment))
                }
                // The literal "5" in the resource string is replaced by the goal count, so on day
                // 1 it becomes 10 and from day 10 on it becomes 20.
                var label = getString(R.string.main_reto_aff).replace("5", goals!!.count.toString())
                menuItems.add(MenuItem("aff", label, false, R.id.affirmationFragment))
                // seconds is turned into whole minutes for the label: 180 / 60 = 3 and
                // 300 / 60 = 5.
                label = getString(R.string.main_reto_med).replace("5", (goals!!.seconds!! / 60f).toInt().toString())
                menuItems.add(MenuItem("med", label, false, R.id.meditFragment))
                label = getString(R.string.main_reto_grat)
                menuItems.add(MenuItem("grat", label, false, R.id.gratitudeFragment))
                // A task counts as done when the preference under today's date followed by its key
                // reads 1, e.g. today's date plus "aff" for the affirmation task.
                for (j in menuItems.indices) {
                    val today = mainActivity.getTodayDate()
                    val isChecked =
                        mainActivity.getFloatPreference(today + menuItems[j].key)
                    if (isChecked == 1.0f) menuItems[j].checked = true
                }
            }
            getBinding().recyclerThird.setHasFixedSize(true)
            getBinding().recyclerThird.layoutManager =
                GridLayoutManager(context, 1)
            val context1 = context
            // A new adapter over the shared menuItems on every call; without a context the
            // recycler is left with no adapter.
            val menuAdapter =
                if (context1 != null) MenuAdapter(
                    context1,
                    activity as MainActivity,
                    menuItems
                ) else null
            getBinding().recyclerThird.adapter = menuAdapter
            menuAdapter?.notifyDataSetChanged()

            // The first unchecked task ends the scan; an empty menuItems leaves allChecked true.
            var allChecked = true
            for (k in menuItems.indices) {
                if (!menuItems[k].checked) {
                    allChecked = false
                    break
                }
            }
            // Once every task is done, the list is replaced by the congratulations panel with no
            // start button, and the finished day is recorded: tomorrow goes on from it.
            if (allChecked) {
                mainActivity.putFloatPreference(1.0f, "registry$todayDate")
                getBinding().recyclerThird.visibility = View.GONE
                getBinding().stackLayout.visibility = View.VISIBLE
                getBinding().confirmButton.visibility = View.GONE
                getBinding().labelTwelfth.text = getString(R.string.main_reto_textcongrats)
                getBinding().labelEleventh.text = getString(R.string.main_reto_congrats)
            }
        }
        // The start panel is hidden in both branches, which also covers the call that startReto
        // makes after the user starts the reto.
        getBinding().blurThird.visibility = View.GONE
    }

    /**
     * Clears shown notifications and cancels the four reminder alarms. Each PendingIntent is
     * rebuilt with the same receiver class, request code 0 and flags that setReminderAlarm uses;
     * AlarmManager cancels by intent equality, which compares the component and not extras, so the
     * rebuilt intent matches the scheduled one.
     */
    fun cancelAllReminders() {
        // 1️⃣ Cancelar notificaciones push visibles
        val notificationManager =
            requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // cancelAll removes every notification this app has posted, not only the reminders.
        notificationManager.cancelAll()

        // 2️⃣ Cancelar AlarmManager de todos los recordatorios
        val alarmManager =
            requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Lista de receivers programados
        val affirmIntent = Intent(requireContext(), MemoBroadcastAffirm::class.java)
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                context, 0, affirmIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        val gratitudeIntent = Intent(requireContext(), MemoBroadcastGrat::class.java)
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                context, 0, gratitudeIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        val meditIntent = Intent(requireContext(), MemoBroadcastMedit::class.java)
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                context, 0, meditIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )

        // Cancelled with the three reminder receivers; the callers in this file then call
        // scheduleDailyReminder.
        val dailyIntent = Intent(requireContext(), MemoBroadcast::class.java)
        alarmManager.cancel(
            PendingIntent.getBroadcast(
                context, 0, dailyIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        )
    }

    /**
     * Maps a birth date to a sign index where the period from 21 March is 1, counting up to 12;
     * each month splits at a cutoff day, e.g. 25 July gives 5 and 10 January gives 10. A month
     * outside 1..12, including the 0 read for a missing date, gives -1; day is not range-checked.
     */
    fun zodiacSign(day: Int, month: Int): Int {
        return when (month) {
            1 -> if (day < 20) 10 else 11
            2 -> if (day < 19) 11 else 12
            3 -> if (day < 21) 12 else 1
            4 -> if (day < 20) 1 else 2
            5 -> if (day < 21) 2 else 3
            6 -> if (day < 21) 3 else 4
            7 -> if (day < 23) 4 else 5
            8 -> if (day < 23) 5 else 6
            9 -> if (day < 23) 6 else 7
            10 -> if (day < 23) 7 else 8
            11 -> if (day < 22) 8 else 9
            12 -> if (day < 22) 9 else 10
            else -> -1
        }
    }

    /**
     * Only hour and minute are set on today's calendar, so the output depends on them alone: a
     * 12-hour time with the locale's AM/PM marker, e.g. 19 and 0 give 07:00 PM in an English
     * locale.
     */
    fun formatTime(h: Int, m: Int): String {
        val c = java.util.Calendar.getInstance()
        c.set(java.util.Calendar.HOUR_OF_DAY, h)
        c.set(java.util.Calendar.MINUTE, m)
        val sdf = java.text.SimpleDateFormat("hh:mm a", java.util.Locale.getDefault())
        return sdf.format(c.time)
    }

    /**
     * Returns null and leaves userProfile untouched until both name and gender are stored, which
     * only the wizard's last step does. Otherwise it replaces userProfile with a new instance
     * whose zodiac index is recomputed; date fields missing from the preferences read 0, which
     * gives a sign of -1.
     */
    fun loadUserProfile(context: Context): UserProfile? {
        val prefs = context.getSharedPreferences("user_data", Context.MODE_PRIVATE)
        val name = prefs.getString("name", null) ?: return null
        val gender = prefs.getString("gender", null)?: return null
        val day = prefs.getInt("day", 0)
        val month = prefs.getInt("month", 0)
        val year = prefs.getInt("year", 0)
        val zodiacIndex = zodiacSign(day, month)
        userProfile = UserProfile(name, day, month, year, gender, zodiacIndex)
        return userProfile
    }


    /**
     * Uses the view's window token, so the view must be attached for the keyboard to be hidden.
     */
    fun hideKeyboard(context: Context, view: View) {
        val imm =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }


    /**
     * Confirm saves hour and minute, which start at the reminder's time and change through the
     * time listener. The reminder with this id must exist and have an hour and minute, or the !!
     * throws.
     */
    private fun openTimePicker(
        list: ArrayList<ReminderItem>,
        fragment: MenuFragment,
        id: String,
        labelTime: TextView
    ) {
        // The reminder must exist here: r!! throws before the panel opens if the id is not in the
        // list.
        val r = list.firstOrNull { it.id == id }

        // Variables temporales
        var hour = r!!.hour!!
        var minute = r.minute!!

        fragment.getBinding().timePicker.setOnTimeChangedListener { _, newHour, newMinute ->
            hour = newHour
            minute = newMinute
        }


        // Mostrar hora actual según reminder
        fragment.getBinding().timePicker.currentHour = r!!.hour!!
        fragment.getBinding().timePicker.currentMinute = r.minute!!

        // Mostrar panel
        fragment.getBinding().formLayout.visibility = View.VISIBLE
        // Confirm and close listeners are replaced on every call, so confirm only saves the
        // reminder whose label was tapped last.
        fragment.getBinding().labelTenth.setOnClickListener {
            // Guardar la hora intermedia
            list.firstOrNull { it.id == id }!!.hour = hour
            list.firstOrNull { it.id == id }!!.minute = minute
            // Only the list entry and the label change here; alarms are rescheduled when the save
            // button in setupReminders is pressed.
            labelTime.text = fragment.formatTime(hour, minute)
            fragment.getBinding().formLayout.visibility = View.GONE
        }

        // Cerrar panel
        fragment.getBinding().endLayout.setOnClickListener { view ->
            hideTimePicker(fragment, view)
        }
    }

    /**
     * Schedules a repeating daily alarm for one reminder. The channel id is the reminder id
     * uppercased, so "affirm", "medit" and "gratitude" give AFFIRM, MEDIT and GRATITUDE, the
     * channels the three receivers post to; creating a channel that already exists does not create
     * a second one.
     */
    fun setReminderAlarm(notif: ReminderItem) {
        // Crear canal de notificación si no existe
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                notif.id!!.uppercase(),
                notif.title,
                NotificationManager.IMPORTANCE_HIGH // ⚠️ HIGH para overlay/heads-up
            ).apply {
                description = notif.desc
            }

            val manager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(channel)
        }
        // Today at the chosen time with seconds at zero; a time already past today moves to
        // tomorrow, e.g. 08:00 chosen at 09:30 first fires the next morning at 08:00.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, notif.hour!!)
            set(Calendar.MINUTE, notif.minute!!)
            set(Calendar.SECOND, 0)
        }
        if (Calendar.getInstance().after(calendar)) {
            calendar.add(Calendar.DAY_OF_MONTH, 1) // programa para mañana
        }
        // The affirmation receiver is the default, so an id matching none of the checks below
        // schedules it.
        var intent = Intent(requireContext(), MemoBroadcastAffirm::class.java)
        if (notif.id == "affirm") intent = Intent(requireContext(), MemoBroadcastAffirm::class.java)
        if (notif.id == "gratitude") intent = Intent(requireContext(), MemoBroadcastGrat::class.java)
        if (notif.id == "medit") intent = Intent(requireContext(), MemoBroadcastMedit::class.java)
        // All three reminders use request code 0; the receiver class in the intent is what keeps
        // their PendingIntents apart, and scheduling the same reminder again replaces its alarm
        // since AlarmManager keeps one alarm per PendingIntent.
        val pendingIntent = PendingIntent.getBroadcast(
            getContext(),
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val alarmManager =
            requireContext().getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Inexact, so the system may shift each delivery to batch alarms; repeats are one day
        // apart from the first trigger.
        alarmManager.setInexactRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }


    /**
     * Posts the affirmation reminder when its alarm fires. From Android 13 on it returns without
     * posting when notification permission has not been granted. Title and text are drawn at
     * random from three strings each, independently, so any title can appear with any text.
     */
    class MemoBroadcastAffirm : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
            }
            val idNoti = 0
            val urlIntent = Intent(context, MainActivity::class.java)
            // Tapping the notification opens MainActivity on top of its declared parent stack; the
            // same request code, 0, is used by all three receivers.
            val builder = TaskStackBuilder.create(context)
            builder.addNextIntentWithParentStack(urlIntent)
            val pendingIntent =
                builder.getPendingIntent(idNoti, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            val titles = arrayOf(
                context.getString(R.string.remember_title_affirm1),
                context.getString(R.string.remember_title_affirm2),
                context.getString(R.string.remember_title_affirm3)
            )
            val texts = arrayOf(
                context.getString(R.string.remember_text_affirm1),
                context.getString(R.string.remember_text_affirm2),
                context.getString(R.string.remember_text_affirm3)
            )

            // The channel id has to match the one setReminderAlarm creates; on Android 8 and later
            // a notification posted to a channel that does not exist is not shown.
            val builderNotification = NotificationCompat.Builder(context, "AFFIRM")
                .setSmallIcon(R.drawable.logotransp)
                .setContentTitle("\uD83D\uDD14✨ " + titles.random())
                .setContentText(texts.random())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.mediatatetrans), 128, 128, false))
                .setContentIntent(pendingIntent)
            // Fixed id 33: a newer affirmation reminder replaces one still showing, while the
            // gratitude (44) and meditation (55) notifications sit beside it.
            NotificationManagerCompat.from(context).notify(33, builderNotification.build())
        }
    }

    /**
     * Same steps as MemoBroadcastAffirm, with the gratitude strings, the GRATITUDE channel and
     * notification id 44.
     */
    class MemoBroadcastGrat : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
            }
            val idNoti = 0
            val urlIntent = Intent(context, MainActivity::class.java)
            val builder = TaskStackBuilder.create(context)
            builder.addNextIntentWithParentStack(urlIntent)
            val pendingIntent =
                builder.getPendingIntent(idNoti, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            val titles = arrayOf(
                context.getString(R.string.remember_title_grat1),
                context.getString(R.string.remember_title_grat2),
                context.getString(R.string.remember_title_grat3)
            )
            val texts = arrayOf(
                context.getString(R.string.remember_text_grat1),
                context.getString(R.string.remember_text_grat2),
                context.getString(R.string.remember_text_grat3)
            )

            val builderNotification = NotificationCompat.Builder(context, "GRATITUDE")
                .setSmallIcon(R.drawable.logotransp)
                .setContentTitle("\uD83D\uDD14\uD83D\uDE4F " + titles.random())
                .setContentText(texts.random())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.mediatate_touch), 128, 128, false))
                .setContentIntent(pendingIntent)
            NotificationManagerCompat.from(context).notify(44, builderNotification.build())
        }
    }

    /**
     * Same steps as MemoBroadcastAffirm, with the meditation strings, the MEDIT channel and
     * notification id 55.
     */
    class MemoBroadcastMedit : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(
                        context,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    return
                }
            }
            val idNoti = 0
            val urlIntent = Intent(context, MainActivity::class.java)
            val builder = TaskStackBuilder.create(context)
            builder.addNextIntentWithParentStack(urlIntent)
            val pendingIntent =
                builder.getPendingIntent(idNoti, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)

            val titles = arrayOf(
                context.getString(R.string.remember_title_med1),
                context.getString(R.string.remember_title_med2),
                context.getString(R.string.remember_title_med3)
            )
            val texts = arrayOf(
                context.getString(R.string.remember_text_med1),
                context.getString(R.string.remember_text_med2),
                context.getString(R.string.remember_text_med3)
            )

            val builderNotification = NotificationCompat.Builder(context, "MEDIT")
                .setSmallIcon(R.drawable.logotransp)
                .setContentTitle("\uD83D\uDD14\uD83E\uDDD8 " + titles.random())
                .setContentText(texts.random())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.resources, R.drawable.mediatate_senses), 128, 128, false))
                .setContentIntent(pendingIntent)
            NotificationManagerCompat.from(context).notify(55, builderNotification.build())
        }
    }

    /**
     * Animates from the bar's current value to newProgress over one second. Cancelling first means
     * a quick back tap starts from wherever the previous animation stopped, e.g. at 30 on its way
     * to 50, instead of two animators writing the bar at once.
     */
    fun animateProgress(progressBar: ProgressBar, newProgress: Int) {
        progressAnimator?.cancel() // cancelar animación previa

        progressAnimator = ValueAnimator.ofInt(progressBar.progress, newProgress).apply {
            duration = 1000 // milisegundos
            addUpdateListener { animation ->
                progressBar.progress = animation.animatedValue as Int
            }
            start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = HomeScreenBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    /**
     * Dropping the binding here is what the null checks in the content callbacks rely on;
     * currentScreen is cleared for MainActivity.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        MainActivity.currentScreen = ""
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Marks the home screen as the current one for MainActivity each time it returns to the
        // foreground.
        MainActivity.currentScreen = "menu"
    }

    /**
     * Builds the home screen on every new view. The profile check waits for layout, while
     * refreshRetoState and loadApps run right away, before the first layout pass.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getBinding().blurFourth.visibility = View.GONE
        val fragment = this
        // guardar el handler
        backHandler = {
            try {
                // Reopens the wizard with a close button; any exception, such as the one
                // getBinding throws once this fragment's view is gone, is swallowed.
                fragment.showMenu(true)
            } catch (ex1: Exception) {
            }
        }
        // Navegaciones
        getBinding().iconThird.setOnClickListener { Navigation.findNavController(requireView()).navigate(R.id.affirmationFragment) }
        getBinding().iconTenth.setOnClickListener { Navigation.findNavController(requireView()).navigate(R.id.meditFragment) }
        getBinding().iconThirteenth.setOnClickListener { Navigation.findNavController(requireView()).navigate(R.id.blogFragment) }

        val todayStr = SimpleDateFormat(
            "yyyy-MM-dd",
            Locale.getDefault()
        ).format(Date())
        // The gratitude badge is hidden when the gratitudeToday preference equals today's date in
        // the yyyy-MM-dd form built above.
        if ((activity as MainActivity).getStringPreference("gratitudeToday") == todayStr) getBinding().iconEighth.visibility =
            View.GONE else getBinding().iconEighth.visibility = View.VISIBLE
        getBinding().iconNinth.setOnClickListener { Navigation.findNavController(requireView()).navigate(R.id.gratitudeFragment) }
        // Shows the cached server affirmation at once; on the first load in a process it is empty
        // until showServerContent sets it.
        getBinding().primaryText.text = serverAffirm
        // Returns immediately when content was already loaded in this process.
        getServerContent()
        getBinding().primaryButton.visibility = View.GONE


        // Waits for the first layout pass in which contentLayout is shown, then removes itself, so
        // the body runs once per view.
        getBinding().contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (getBinding().contentLayout.isShown) {
                    // No stored name and gender means a first run: the wizard opens without a
                    // close button.
                    val savedProfile = loadUserProfile(requireContext())
                    if (savedProfile == null) {
                        showMenu()
                    } else {
                        // Stored reminders are rescheduled only once per process
                        if (!contentLoaded) {
                            contentLoaded = true
                            // A non-empty "noti" means reminders were saved earlier: they are
                            // parsed back and rescheduled. The stored list must hold all three
                            // ids, or one of the !! below throws.
                            val noti = (activity as MainActivity).getStringPreference("noti")
                            if (noti != "") {
                                // Also removes any reminder notifications currently shown.
                                cancelAllReminders()
                                val list = ArrayList<ReminderItem>()
                                val type = ReminderListType().type
                                list.addAll(
                                    (activity as MainActivity).getGson().fromJson<ArrayList<ReminderItem>>(
                                        noti,
                                        type
                                    )
                                )
                                val affReminder = list.firstOrNull { it.id == "affirm" }!!
                                val meditReminder = list.firstOrNull { it.id == "medit" }!!
                                val gratReminder = list.firstOrNull { it.id == "gratitude" }!!
                                if (affReminder.enabled) setReminderAlarm(affReminder)
                                if (meditReminder.enabled) setReminderAlarm(meditReminder)
                                if (gratReminder.enabled) setReminderAlarm(gratReminder)
                                (activity as MainActivity).scheduleDailyReminder()
                            } else {
                                getBinding().blurFourth.visibility = View.INVISIBLE
                                // The blur setup runs on a worker thread; blurCategories posts the
                                // reveal back to the view, which runs it on the main thread.
                                Thread {
                                    blurCategories(
                                        fragment,
                                        false
                                    )
                                }.start()
                                // setupReminders, called right after, hides labelFifth and shows
                                // footerBar again, so the panel opens on the reminder form rather
                                // than the category grid.
                                getBinding().labelFifth.visibility = View.VISIBLE
                                getBinding().footerBar.visibility = View.GONE
                                setupReminders()
                            }
                        }
                        (activity as MainActivity).showOverlay(true)
                        getBinding().blurTop.visibility = View.GONE
                        (activity as MainActivity).saveProfileSettings(userProfile.zodiacIndex.toFloat(), userProfile)
                    }
                    getBinding().contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        getBinding().blurBottom.visibility = View.GONE
        getBinding().iconSecond.visibility = View.GONE
        val c = Calendar.getInstance()
        val month = c[Calendar.MONTH] + 1
        val day = c[Calendar.DAY_OF_MONTH]
        // From 8 December to the end of the month the swinging icon and its backdrop are shown; on
        // other dates both stay hidden.
        if (month == 12 && day > 7) {
            val anim = AnimationUtils.loadAnimation(context, R.anim.swing)
            getBinding().iconSecond.startAnimation(anim)
            getBinding().blurBottom.visibility = View.VISIBLE
            getBinding().iconSecond.visibility = View.VISIBLE
        }
        getBinding().blurThird.visibility = View.GONE
        // Runs now, before any layout pass, so the reto rows are already set when the wizard or
        // reminder panel opens over them.
        refreshRetoState()
        loadApps()
    }

    /**
     * With closable true a close button is shown; the first-run flow passes false, so the profile
     * must be completed.
     */
    private fun showMenu(closable: Boolean = false) {
        (activity as MainActivity).showOverlay(false, "")
        // blurTop stays invisible until showHeader reveals it with an animation once the blur
        // setup has finished.
        getBinding().blurTop.visibility = View.INVISIBLE
        Thread { blurHeader(this, closable) }.start()
        getBinding().starsFirst.onStart()
        val handler = Handler(Looper.getMainLooper())
        // Shared with the sign preview task: time of the last date change and current step
        val lastDateChange = Ref.LongRef()
        lastDateChange.element = System.currentTimeMillis()
        val sign = Ref.IntRef()
        sign.element = 1
        // The task shares lastDateChange, sign and the main-thread handler with the date listener
        // below.
        val task = SignCycleTask(lastDateChange, this, sign, handler)
        stepIndex = 1
        val tempProfile = UserProfile()
        getBinding().datePicker.init(
            getBinding().datePicker.year,
            getBinding().datePicker.month,
            getBinding().datePicker.dayOfMonth
        ) { _, year, monthOfYear, dayOfMonth ->
            tempProfile.day = dayOfMonth
            // DatePicker months are 0-based; adding 1 gives the 1..12 range zodiacSign expects,
            // e.g. March arrives as 2 and is stored as 3.
            tempProfile.month = monthOfYear + 1
            tempProfile.year = year
            lastDateChange.element = System.currentTimeMillis()
            // Removing the pending run before posting keeps at most one copy of the task queued
            // however fast the date changes.
            handler.removeCallbacks(task)
            handler.post(task)
        }
        (activity as MainActivity).addAnimToBtnShare(getBinding().tertiaryButton)
        getBinding().tertiaryButton.isEnabled = true
        val calendar = Calendar.getInstance()
        // The picker opens on today's day and month, 16 years back.
        val maxYear = calendar[Calendar.YEAR] - 16
        getBinding().datePicker.updateDate(
            maxYear,
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH]
        )
        setupStep(this, tempProfile, 1)
        getBinding().iconFirst.visibility = View.INVISIBLE
        // Back and next both change stepIndex before passing it on; setupStep does nothing for
        // values outside 1..4.
        getBinding().iconFirst.setOnClickListener { setupStep(this, tempProfile, --stepIndex) }
        getBinding().tertiaryButton.setOnClickListener { setupStep(this, tempProfile, ++stepIndex) }
    }

    /**
     * Shows one wizard step: 1 shows optionsLayout at progress 10, 2 the gender options at 50, 3
     * the name field at 100, and 4 saves and moves on. The next button is disabled and drawn at
     * alpha 0.6 until the step's input is valid; step 1 always enables it.
     */
    private fun setupStep(
        fragment: MenuFragment,
        tempProfile: UserProfile,
        stepIndex: Int
    ) {
        when (stepIndex) {
            1 -> {
                fragment.getBinding().labelThirteenth.text =
                    fragment.getString(R.string.setup_what_name)
                fragment.getBinding().iconFirst.visibility = View.INVISIBLE
                fragment.animateProgress(fragment.getBinding().progressBar, 10)
                fragment.getBinding().optionsLayout.visibility = View.VISIBLE
                fragment.getBinding().groupLayout.visibility = View.GONE
                fragment.getBinding().sideLayout.visibility = View.GONE
                fragment.getBinding().tertiaryButton.isEnabled = true
                fragment.getBinding().tertiaryButton.alpha = 1f
            }

            2 -> {
                // Coming back to this step keeps next enabled if a gender was already picked; the
                // empty default keeps it disabled until one of the three buttons is tapped.
                if (tempProfile.gender!!.length > 0) {
                    fragment.getBinding().tertiaryButton.isEnabled = true
                    fragment.getBinding().tertiaryButton.alpha = 1f
                } else {
                    fragment.getBinding().tertiaryButton.isEnabled = false
                    fragment.getBinding().tertiaryButton.alpha = .6f
                }

                fragment.getBinding().labelThirteenth.text =
                    fragment.getString(R.string.setup_what_gender)
                fragment.getBinding().iconFirst.visibility = View.VISIBLE
                fragment.animateProgress(fragment.getBinding().progressBar, 50)
                fragment.getBinding().optionsLayout.visibility = View.GONE
                fragment.getBinding().groupLayout.visibility = View.VISIBLE
                fragment.getBinding().sideLayout.visibility = View.GONE

                (fragment.activity as MainActivity).addAnimToBtnShare(fragment.getBinding().iconSixth)
                (fragment.activity as MainActivity).addAnimToBtnShare(fragment.getBinding().iconFourth)
                (fragment.activity as MainActivity).addAnimToBtnShare(fragment.getBinding().iconFifth)
                // These listeners are set again on every visit, replacing the previous ones, and
                // all write into the same tempProfile.
                fragment.getBinding().iconSixth.setOnClickListener { v ->
                    onMaleSelected(tempProfile, fragment, v)
                }
                fragment.getBinding().iconFourth.setOnClickListener { v ->
                    onFemaleSelected(tempProfile, fragment, v)
                }
                fragment.getBinding().iconFifth.setOnClickListener { v ->
                    onOtherSelected(tempProfile, fragment, v)
                }
            }

            3 -> {
                // Counted after trim, so spaces don't help: " a " has length 3 but trims to 1 and
                // keeps next disabled, while "Al" enables it.
                if (tempProfile.name!!.trim().length >= 2) {
                    fragment.getBinding().tertiaryButton.isEnabled = true
                    fragment.getBinding().tertiaryButton.alpha = 1f
                } else {
                    fragment.getBinding().tertiaryButton.isEnabled = false
                    fragment.getBinding().tertiaryButton.alpha = .6f
                }
                fragment.getBinding().optionsLayout.visibility = View.GONE
                fragment.getBinding().groupLayout.visibility = View.GONE
                fragment.getBinding().sideLayout.visibility = View.VISIBLE

                fragment.getBinding().labelThirteenth.text =
                    fragment.getString(R.string.setup_called)
                fragment.animateProgress(fragment.getBinding().progressBar, 100)

                fragment.getBinding().searchInput.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {}

                    override fun onTextChanged(
                        s: CharSequence?,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {}

                    // The raw text is stored untrimmed; only the enable check trims it. EditText
                    // always passes a non-null Editable here, so the !! holds.
                    override fun afterTextChanged(s: Editable?) {
                        tempProfile.name = s.toString()
                        if (s?.length!! > 0 && s.trim().length >= 2) {
                            fragment.getBinding().tertiaryButton.isEnabled = true
                            fragment.getBinding().tertiaryButton.alpha = 1f
                        } else {
                            fragment.getBinding().tertiaryButton.isEnabled = false
                            fragment.getBinding().tertiaryButton.alpha = .6f
                        }
                    }
                })
            }

            // Stores the profile in "user_data", the same preferences loadUserProfile reads, and
            // the zodiac index both there and through putFloatPreference. tempProfile.day and
            // month must be set by then, or the !! throws.
            4 -> {
                fragment.getBinding().blurTop.visibility = View.GONE
                val context = fragment.requireContext()
                fragment.hideKeyboard(context, fragment.getBinding().searchInput)
                val prefs = fragment.requireContext().getSharedPreferences("user_data", Context.MODE_PRIVATE)
                val editor = prefs.edit()
                editor.putString("name", tempProfile.name)
                editor.putInt("day", tempProfile.day ?: 0)
                editor.putInt("month", tempProfile.month ?: 0)
                editor.putInt("year", tempProfile.year ?: 0)
                editor.putString("gender", tempProfile.gender)
                editor.putFloat("zodiacsign", fragment.zodiacSign(tempProfile.day!!, tempProfile.month!!).toFloat())
                (fragment.activity as MainActivity).putFloatPreference(fragment.zodiacSign(tempProfile.day!!, tempProfile.month!!).toFloat(), "zodiacsign")
                // apply() writes to disk in the background, but the in-memory preferences hold the
                // new values at once, so a later loadUserProfile finds them.
                editor.apply()
                // The wizard's object becomes the shared profile.
                userProfile = tempProfile
                (fragment.activity as MainActivity).saveProfileSettings(fragment.zodiacSign(tempProfile.day!!, tempProfile.month!!).toFloat(), userProfile)
                // Next comes the category grid, opened without a close button.
                fragment.showAffirmationGrid(false)
            }
        }
    }

    /**
     * Shows a list at once and refreshes it in the background. A request is only started while the
     * cache is empty; after "error" none is made for the rest of the process.
     */
    private fun loadApps() {
        if (appsJson == "") Thread {
                requestApps(
                    this
                )
            }.start()
        // Cached server list if available, otherwise the bundled one
        val json = if (appsJson != "" && appsJson != "error") appsJson else
            (activity as MainActivity).getLocalizedApps()
        showAppsList(json!!)
    }

    /**
     * Builds the cards from a JSON array. title, image, BitlyLink and appId are required, so a
     * missing one throws out of this method, which handleAppsResponse records as "error"; imglink
     * is optional and defaults to empty. The entry for this app's own id is left out.
     */
    private fun showAppsList(json: String) {
        val cards = ArrayList<AppCard>()
        val array = JSONArray(json)
        for (i in 0 until array.length()) {
            val card = AppCard(null, null, null, null, null)
            val title = array.getJSONObject(i).getString("title")
            val image = array.getJSONObject(i).getString("image")
            val bitlyLink = array.getJSONObject(i).getString("BitlyLink")
            val appId = array.getJSONObject(i).getString("appId")
            var imgLink = ""
            try {
                imgLink = array.getJSONObject(i).getString("imglink")
            } catch (ignored: Exception) {}
            card.title = title
            card.image = image
            card.bitlyLink = bitlyLink
            card.appId = appId
            card.imgLink = imgLink
            if (appId != "com.aldavex.lawofattraction") cards.add(card)
        }

        // Three columns; a new adapter replaces the previous one on every call, since this runs
        // for the cached list and again for the server's.
        getBinding().recyclerSecond.setHasFixedSize(true)
        getBinding().recyclerSecond.layoutManager =
            GridLayoutManager(context, 3)
        val context1 = context
        appsAdapter =
            if (context1 != null) CardAdapter(
                context1,
                activity as MainActivity,
                cards
            ) else null
        getBinding().recyclerSecond.adapter = appsAdapter
        appsAdapter?.notifyDataSetChanged()
    }

    /**
     * Called on a worker thread. Only a successful response with data reaches the main thread;
     * otherwise appsJson stays empty and the next loadApps asks again.
     */
    private fun requestApps(fragment: MenuFragment) {
        val response = HttpResponse(
            "https://content-server.example/wicca/getApps.php",
            "POST",
            arrayOf("lang", "appid"),
            arrayOf(Locale.getDefault().language, "com.aldavex.lawofattraction")
        )
        if (response.isSuccessful && response.hasData) fragment.requireActivity()
            .runOnUiThread {
                handleAppsResponse(
                    response,
                    fragment
                )
            }
    }

    /**
     * appsJson is set only after the body has rendered, so a body that throws is stored as "error"
     * rather than cached.
     */
    private fun handleAppsResponse(response: HttpResponse, fragment: MenuFragment) {
        val body = response.body
        try {
            fragment.showAppsList(body!!)
            appsJson = body
        } catch (ignored: Exception) {
            appsJson = "error"
        }
    }

    /**
     * Builds the reminder form with defaults 08:00, 19:00 and 21:00, all switched on. The list
     * exists only in the listeners below until the save button stores it under "noti", which
     * onViewCreated later reads to reschedule.
     */
    private fun setupReminders() {
        getBinding().formLayout.visibility = View.GONE

        val list = ArrayList<ReminderItem>()
        getBinding().labelFifth.visibility = View.GONE
        getBinding().footerBar.visibility = View.VISIBLE

        list.add(
            ReminderItem(
                id = "affirm",
                hour = 8,
                minute = 0,
                enabled = true,
                title = "Afirmaciones",
                desc = "Recordatorio para afirmar"
            )
        )

        list.add(
            ReminderItem(
                id = "medit",
                hour = 19,
                minute = 0,
                enabled = true,
                title = "Meditación",
                desc = "Recordatorio para meditar"
            )
        )

        list.add(
            ReminderItem(
                id = "gratitude",
                hour = 21,
                minute = 0,
                enabled = true,
                title = "Gratitud",
                desc = "Recordatorio para agradecer"
            )
        )

        // These are the same objects as the list entries, so changes made through the switches and
        // the time picker are what the save button schedules.
        val affReminder = list.firstOrNull { it.id == "affirm" }!!
        val meditReminder = list.firstOrNull { it.id == "medit" }!!
        val gratReminder = list.firstOrNull { it.id == "gratitude" }!!

        // Actualizar labels con las horas iniciales
        getBinding().labelSeventh.text =
            formatTime(affReminder.hour!!, affReminder.minute!!)
        getBinding().labelEighth.text =
            formatTime(meditReminder.hour!!, meditReminder.minute!!)
        getBinding().labelNinth.text =
            formatTime(gratReminder.hour!!, gratReminder.minute!!)

        getBinding().switchFirst.isChecked = true
        getBinding().switchSecond.isChecked = true
        getBinding().switchThird.isChecked = true


        // Configurar clicks en labels (abrir picker)
        (activity as MainActivity).addAnimToBtnShare(getBinding().labelTenth)
        (activity as MainActivity).addAnimToBtnShare(getBinding().endLayout)
        (activity as MainActivity).addAnimToBtnShare(getBinding().labelSeventh)
        (activity as MainActivity).addAnimToBtnShare(getBinding().labelNinth)
        (activity as MainActivity).addAnimToBtnShare(getBinding().labelEighth)
        getBinding().labelSeventh.setOnClickListener {
            openTimePicker(list, this, "affirm", getBinding().labelSeventh)
        }

        // labelNinth opens gratitude and labelEighth opens meditation, the same pairing used when
        // the labels were filled above.
        getBinding().labelNinth.setOnClickListener {
            openTimePicker(list, this, "gratitude", getBinding().labelNinth)
        }

        getBinding().labelEighth.setOnClickListener {
            openTimePicker(list, this, "medit", getBinding().labelEighth)
        }


        // Switches para activar/desactivar
        val colorState = ColorStateList(
            arrayOf(
                intArrayOf(android.R.attr.state_checked),   // Cuando está encendido
                intArrayOf(-android.R.attr.state_checked)  // Cuando está apagado
            ),
            intArrayOf(
                Color.parseColor("#FFFFFF"),             // Blanco cuando está ON
                Color.GRAY             // Gris cuando está OFF
            )
        )

        // One state list tints thumb and track of all three switches: checked gives white,
        // anything else gray. Order matters, since the first matching state set wins and the
        // second entry matches every unchecked state.
        DrawableCompat.setTintList(
            getBinding().switchFirst.thumbDrawable,
            colorState
        )
        DrawableCompat.setTintList(getBinding().switchFirst.trackDrawable, colorState)
        DrawableCompat.setTintList(
            getBinding().switchThird.thumbDrawable,
            colorState
        )

        DrawableCompat.setTintList(getBinding().switchThird.trackDrawable, colorState)
        DrawableCompat.setTintList(
            getBinding().switchSecond.thumbDrawable,
            colorState
        )

        DrawableCompat.setTintList(getBinding().switchSecond.trackDrawable, colorState)

        // switchFirst drives affirm, switchThird medit and switchSecond gratitude.
        getBinding().switchFirst.setOnCheckedChangeListener { _, isChecked ->
            list.firstOrNull { it.id == "affirm" }!!.enabled = isChecked
        }

        getBinding().switchThird.setOnCheckedChangeListener { _, isChecked ->
            list.firstOrNull { it.id == "medit" }!!.enabled = isChecked
        }

        getBinding().switchSecond.setOnCheckedChangeListener { _, isChecked ->
            list.firstOrNull { it.id == "gratitude" }!!.enabled = isChecked
        }

        // Save all checkbtn
        getBinding().secondaryButton.setOnClickListener {
            // Cancelling first means a reminder switched off is no longer scheduled after saving,
            // since only enabled ones are set again.
            cancelAllReminders()

            if (affReminder.enabled) setReminderAlarm(affReminder)
            if (meditReminder.enabled) setReminderAlarm(meditReminder)
            if (gratReminder.enabled) setReminderAlarm(gratReminder)
            (activity as MainActivity).saveString((activity as MainActivity).profilesToJson(list), "noti")
            (activity as MainActivity).scheduleDailyReminder()
            (activity as MainActivity).requestPushPermission()
            // Closes the panel; the saved "noti" makes later processes reschedule on the first
            // layout instead of opening this form.
            getBinding().blurFourth.visibility = View.GONE
            (activity as MainActivity).showOverlay(true, "")
        }
    }

    /**
     * Shows the category grid over predefinedGroups, which showServerContent extends with the
     * server's categories; labelSixth then leads to the reminder form.
     */
    private fun showAffirmationGrid(closable: Boolean) {
        getBinding().blurFourth.visibility = View.INVISIBLE
        val fragment = this
        Thread { blurCategories(fragment, closable) }.start()
        getBinding().recyclerFirst.setHasFixedSize(true)
        getBinding().recyclerFirst.layoutManager =
            GridLayoutManager(context, 2)
        val context1 = context
        val affAdapter: GroupAdapter? = if (context1 != null) GroupAdapter(
            context1,
            activity as MainActivity,
            Affirmations.predefinedGroups
        ) else null
        getBinding().recyclerFirst.adapter = affAdapter
        affAdapter?.notifyDataSetChanged()
        getBinding().labelFifth.visibility = View.VISIBLE
        getBinding().footerBar.visibility = View.GONE
        getBinding().labelSixth.setOnClickListener { v: View -> onCategoriesButton(closable, fragment, v) }
        getBinding().starsSecond.onStart()
    }

    /**
     * Runs on a worker thread; the reveal is posted to blurTop, so showHeader runs on the main
     * thread after the setup.
     */
    private fun blurHeader(fragment: MenuFragment, closable: Boolean) {
        fragment.getBinding().blurTop.setupWith(
            fragment.requireActivity(),
            fragment.getBinding().blurTop,
            MainActivity.blurBackground,
            MainActivity.blurRadius
        )
        fragment.getBinding().blurTop.post { showHeader(closable, fragment) }
    }

    /**
     * closable decides whether iconFourteenth is shown to dismiss the wizard; the first run hides
     * it so the profile must be completed.
     */
    private fun showHeader(closable: Boolean, fragment: MenuFragment) {
        if (closable) {
            fragment.getBinding().iconFourteenth.visibility = View.VISIBLE
            fragment.getBinding().iconFourteenth.setOnClickListener { v ->
                openMainFromBanner(
                    fragment,
                    v
                )
            }
        } else fragment.getBinding().iconFourteenth.visibility = View.GONE
        fragment.getBinding().blurTop.visibility = View.VISIBLE
        fragment.getBinding().blurTop.startAnimation(
            AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.spinner_show)
        )
    }

    /**
     * Leaves the wizard without saving; tempProfile is dropped.
     */
    private fun openMainFromBanner(fragment: MenuFragment, view: View) {
        (fragment.activity as MainActivity).showOverlay(true, "")
        fragment.getBinding().blurTop.visibility = View.GONE
    }

    /**
     * Starts the content download at most once per successful load per process, showing the
     * loading view; the result reaches parseServerContent on the main thread.
     */
    private fun getServerContent() {
        if (MainActivity.serverContentLoaded) return
        val languages = listOf("es", "pt", "fr", "de", "it", "en")
        var actualLang = Locale.getDefault().language
        // Voice scripts exist only for these languages; others fall back to English
        if (!languages.contains(actualLang)) actualLang = "en"
        // Sent with the request; parseServerContent stores a new value only when the affirms array
        // parses.
        val serverVer = (activity as MainActivity).getFloatPreference("affirm_version")
        getBinding().secondaryText.visibility = View.GONE
        getBinding().listLayout.visibility = View.VISIBLE
        getBinding().loadingView.start()
        val fragment = this
        Thread { requestAffirmContent(serverVer, fragment, actualLang) }.start()
    }

    private fun requestAffirmContent(
        serverVer: Float,
        fragment: MenuFragment,
        actualLang: String
    ) {
        // The request sends the device language unchanged; actualLang, with its English fallback,
        // is used only to build the voice URLs.
        val response = HttpResponse(
            "https://content-server.example/wicca/getAffirmContent.php",
            "POST",
            arrayOf("lang", "affirm_version"),
            arrayOf(Locale.getDefault().language, serverVer.toString())
        )
        // A failed request ends like a body that fails to parse: the message and a retry.
        fragment.requireActivity()
            .runOnUiThread {
                parseServerContent(
                    fragment,
                    response,
                    actualLang
                )
            }
    }

    /**
     * Parses the content response into process-wide lists: categories stay local until shown,
     * meditation tracks go to MainActivity.audioTracks and articles to items. Any missing required
     * field throws into the outer catch, which shows the offline message and retries after 8
     * seconds.
     */
    private fun parseServerContent(
        fragment: MenuFragment,
        response: HttpResponse,
        actualLang: String
    ) {
        // The home screen's view may be gone by now: its next view starts its own load.
        if (fragment.binding == null) return
        try {
            val data = (fragment.activity as MainActivity).decodeUrl(response.body)
            val json = JSONObject(data)
            val responseCategories = json.getJSONArray("categories")
            val sharedCategories = ArrayList<AffirmationGroup>()
            var obj: JSONObject
            for (i in 0 until responseCategories.length()) {
                obj = responseCategories.getJSONObject(i)
                val cat = AffirmationGroup(
                    obj.getString("id"),
                    obj.getString("title"), obj.getString("color")
                )
                sharedCategories.add(cat)
            }

            // Player
            val musics = json.getJSONArray("meditation")
            for (i in 0 until musics.length()) {
                obj = musics.getJSONObject(i)
                val id = obj.getInt("id")
                val bg = obj.getString("img")
                val title = obj.getString("title")
                val url = obj.getString("music")
                val time = obj.getInt("duration")
                val vol = obj.getString("musicVol")
                // musicVol is a percentage string: "80" becomes 0.8.
                val v = vol.toFloat() / 100
                // voiceScript carries comma-separated objects without brackets; wrapping them
                // makes a parseable JSON array.
                val voiceScript = "[" + obj.getString("voiceScript") + "]"
                val voices = JSONArray(voiceScript)
                val voiceArray = ArrayList<VoiceLine>()
                var voiceUrl: String
                for (o in 0 until voices.length()) {
                    obj = voices.getJSONObject(o)
                    voiceUrl = obj.getString("url")
                    voiceUrl =
                        voiceUrl.replace("(lang)", actualLang)
                    val before = obj.getLong("delayBefore")
                    val after = obj.getLong("delayAfter")
                    // Voice volume is used as given, unlike musicVol, which is divided by 100.
                    val voiceVol = obj.getString("vol")
                    voiceArray.add(
                        VoiceLine(
                            voiceUrl,
                            before,
                            after,
                            voiceVol.toFloat()
                        )
                    )
                }
                MainActivity.audioTracks.add(
                    MeditationTrack(
                        id,
                        title,
                        bg,
                        voiceArray,
                        url,
                        v,
                        time
                    )
                )
            }

            // Affirmations
            val sharedAffirms = ArrayList<Affirmation>()
            // Required: a missing max_affirms, ad_freq or affirm sends control to the outer catch.
            MainActivity.maxSelectedAffirms = json.getInt("max_affirms")
            adFrequency = json.getInt("ad_freq")
            serverAffirm = json.getString("affirm")

            // Load affirmations
            try {
                // When the array parses, the list and its affirm_version are stored for later
                // runs; any failure inside this block falls back instead of aborting the whole
                // parse.
                val responseAffirms = json.getJSONArray("affirms")
                for (i in 0 until responseAffirms.length()) {
                    obj = responseAffirms.getJSONObject(i)
                    val aff = Affirmation(
                        obj.getString("id"),
                        obj.getString("catid"),
                        obj.getString("title")
                    )
                    sharedAffirms.add(aff)
                }
                (fragment.activity as MainActivity).saveString(
                    ((fragment.activity as MainActivity).profilesToJson(sharedAffirms)),
                    "affirms"
                )
                (fragment.activity as MainActivity).putFloatPreference(
                    json.getInt("affirm_version").toFloat(),
                    "affirm_version"
                )
            } catch (exception: Exception) {
                // Fall back to the affirmations stored from a previous download
                val nonJSON = (fragment.activity as MainActivity).getStringPreference("affirms")
                val type = AffirmationListType().type
                sharedAffirms.addAll(
                    (fragment.activity as MainActivity).getGson().fromJson<ArrayList<Affirmation>>(
                        nonJSON,
                        type
                    )
                )
            }

            // Articles
            val responseArticles = json.getJSONArray("articles")
            for (i in 0 until responseArticles.length()) {
                obj = responseArticles.getJSONObject(i)
                val art = lawofattraction.ArticleItem(
                    obj.getString("id"), obj.getString("title"),
                    "", obj.getString("img")
                )
                art.views = obj.getInt("views")
                art.content = obj.getString("content")
                art.voice = obj.getString("voice")
                items.add(art)
            }
            // This code already runs on the main thread, so runOnUiThread runs the block
            // immediately.
            fragment.requireActivity().runOnUiThread {
                showServerContent(fragment, sharedCategories, sharedAffirms)
            }
            // Set only after showServerContent has run, so later views skip the request.
            MainActivity.serverContentLoaded = true
        } catch (exception: Exception) {
            fragment.getBinding().secondaryText.visibility = View.VISIBLE
            fragment.getBinding().secondaryText.text = fragment.getString(R.string.no_internet_first_time)
            // Handler() binds to the current thread's looper, the main one here, so the retry runs
            // on the main thread 8 seconds later.
            Handler().postDelayed({ retryServerContent(fragment) }, 8000)
        }
    }

    /**
     * Puts each affirmation into the category whose id equals its catid, then appends the
     * categories to predefinedGroups; an affirmation whose catid matches no category is not added
     * to any group. Each pass compares every category with every affirmation.
     */
    private fun showServerContent(
        fragment: MenuFragment,
        sharedCategories: ArrayList<AffirmationGroup>,
        sharedAffirms: ArrayList<Affirmation>
    ) {
        fragment.getBinding().primaryText.text = serverAffirm
        for (group in sharedCategories) for (aff in sharedAffirms) if (aff.catid == group.id) group.affirms.add(
            aff
        )
        Affirmations.predefinedGroups.addAll(sharedCategories)
        fragment.getBinding().listLayout.visibility = View.GONE
    }

    /**
     * Shows the retry text on primaryButton and starts another attempt; getServerContent returns
     * at once if a load has succeeded in the meantime.
     */
    private fun retryServerContent(fragment: MenuFragment) {
        // The home screen's view may be gone by now: its next view starts its own load.
        if (fragment.binding == null) return
        fragment.getBinding().primaryButton.visibility = View.VISIBLE
        fragment.getBinding().primaryButton.text = fragment.getString(R.string.retry)
        fragment.getServerContent()
    }

    /**
     * Opens the reto start panel: cancelButton starts the reto, buttonRow only closes. The panel
     * stays invisible until applyBlurToRetoPanel has set up the blur and reveals it with an
     * animation.
     */
    private fun showRetoPanel(
        fragment: MenuFragment,
        mainActivity: MainActivity,
        todayDate: String,
        show: View
    ) {
        fragment.getBinding().blurThird.visibility = View.VISIBLE
        fragment.getBinding().starsThird.onStart()

        // cancelButton starts the challenge; buttonRow (the close row) only hides the panel.
        fragment.getBinding().cancelButton.setOnClickListener { v: View ->
            startReto(
                fragment,
                mainActivity,
                todayDate,
                v
            )
        }
        fragment.getBinding().buttonRow.setOnClickListener { v: View ->
            cancelRetoPanel(
                fragment,
                v
            )
        }
        fragment.getBinding().blurThird.visibility = View.INVISIBLE
        Thread { applyBlurToRetoPanel(fragment) }.start()
    }

    /**
     * Stores today twice: as a flag keyed by date, which refreshRetoState checks, and as the start
     * date daysSince counts from. The redraw then takes the task-list branch.
     */
    private fun startReto(
        fragment: MenuFragment,
        mainActivity: MainActivity,
        todayDate: String,
        show: View
    ) {
        fragment.getBinding().starsThird.onStop()
        fragment.getBinding().blurThird.visibility = View.GONE
        mainActivity.putFloatPreference(1.0f, "started$todayDate")
        mainActivity.saveString(todayDate, "started")
        fragment.refreshRetoState()
    }

    /**
     * Only hides the panel; nothing is stored, so the invitation stays on the screen.
     */
    private fun cancelRetoPanel(fragment: MenuFragment, show: View) {
        fragment.getBinding().starsThird.onStop()
        fragment.getBinding().blurThird.visibility = View.GONE
    }


    /**
     * Runs on a worker thread; the reveal is posted to blurThird so it runs on the main thread
     * after the setup.
     */
    private fun applyBlurToRetoPanel(fragment: MenuFragment) {
        fragment.getBinding().blurThird.setupWith(
            fragment.requireActivity(), fragment.getBinding().blurThird, MainActivity.blurBackground, MainActivity.blurRadius)
        fragment.getBinding().blurThird.post { showRetoPanelAnimated(fragment) }
    }

    private fun showRetoPanelAnimated(fragment: MenuFragment) {
        fragment.getBinding().blurThird.visibility = View.VISIBLE
        fragment.getBinding().blurThird.startAnimation(AnimationUtils.loadAnimation(fragment.requireContext(), R.anim.spinner_show))
    }

    /**
     * Runs on a worker thread; the reveal is posted to blurFourth so showCategoriesPanel runs on
     * the main thread.
     */
    private fun blurCategories(
        fragment: MenuFragment,
        closable: Boolean
    ) {
        fragment.getBinding().blurFourth.setupWith(
            fragment.requireActivity(), fragment.getBinding().blurFourth, MainActivity.blurBackground, MainActivity.blurRadius)
        fragment.getBinding().blurFourth.post { showCategoriesPanel(closable, fragment) }
    }

    /**
     * closable decides whether iconEleventh is shown to close the grid; the first-run path passes
     * false.
     */
    private fun showCategoriesPanel(closable: Boolean, fragment: MenuFragment) {
        if (closable) {
            fragment.getBinding().iconEleventh.visibility = View.VISIBLE
            fragment.getBinding().iconEleventh.setOnClickListener { v: View? ->
                closeCategories(
                    fragment,
                    v!!
                )
            }
        } else fragment.getBinding().iconEleventh.visibility = View.GONE
        fragment.getBinding().blurFourth.visibility = View.VISIBLE
        fragment.getBinding().blurFourth.startAnimation(
            AnimationUtils.loadAnimation(
                fragment.requireContext(),
                R.anim.spinner_show
            )
        )
    }

    /**
     * Closes the grid and stops its stars animation; nothing is saved.
     */
    private fun closeCategories(fragment: MenuFragment, show: View) {
        (fragment.activity as MainActivity).showOverlay(true, "")
        fragment.getBinding().blurFourth.visibility = View.GONE
        fragment.getBinding().starsSecond.onStop()
    }

    /**
     * Moves from the category grid to the reminder form, showing the overlay first when the grid
     * was opened with a close button.
     */
    private fun onCategoriesButton(closable: Boolean, fragment: MenuFragment, v: View?) {
        if (closable) (fragment.activity as MainActivity).showOverlay(true, "")
        fragment.setupReminders()
    }

    /**
     * Closes the picker; the wheel values are dropped because only the confirm button writes them
     * back.
     */
    private fun hideTimePicker(fragment: MenuFragment, view: View) {
        fragment.getBinding().formLayout.visibility = View.GONE
    }

    /**
     * Stores "masc", dims every option, then highlights this one and enables next.
     */
    private fun onMaleSelected(tempProfile: UserProfile, fragment: MenuFragment, view: View) {
        tempProfile.gender = "masc"
        resetGenderButtons(fragment)
        fragment.getBinding().iconSixth.alpha = 1f
        fragment.getBinding().headerLayout.setBackgroundResource(R.drawable.fifthbuttsquare)
        fragment.getBinding().tertiaryButton.isEnabled = true
        fragment.getBinding().tertiaryButton.alpha = 1f
    }

    /**
     * Stores "fem", dims every option, then highlights this one and enables next.
     */
    private fun onFemaleSelected(tempProfile: UserProfile, fragment: MenuFragment, view: View) {
        tempProfile.gender = "fem"
        resetGenderButtons(fragment)
        fragment.getBinding().iconFourth.alpha = 1f
        fragment.getBinding().sectionLayout.setBackgroundResource(R.drawable.fifthbuttsquare)
        fragment.getBinding().tertiaryButton.isEnabled = true
        fragment.getBinding().tertiaryButton.alpha = 1f
    }

    /**
     * Stores "other", dims every option, then highlights this one and enables next.
     */
    private fun onOtherSelected(tempProfile: UserProfile, fragment: MenuFragment, view: View) {
        tempProfile.gender = "other"
        resetGenderButtons(fragment)
        fragment.getBinding().iconFifth.alpha = 1f
        fragment.getBinding().bannerLayout.setBackgroundResource(R.drawable.fifthbuttsquare)
        fragment.getBinding().tertiaryButton.isEnabled = true
        fragment.getBinding().tertiaryButton.alpha = 1f
    }

    /**
     * Puts all three gender options back to the unselected background and half alpha, so after
     * each selection exactly one option stands out.
     */
    private fun resetGenderButtons(fragment: MenuFragment) {
        fragment.getBinding().headerLayout.setBackgroundResource(R.drawable.fourthbuttsquare)
        fragment.getBinding().sectionLayout.setBackgroundResource(R.drawable.fourthbuttsquare)
        fragment.getBinding().bannerLayout.setBackgroundResource(R.drawable.fourthbuttsquare)
        fragment.getBinding().iconSixth.alpha = .5f
        fragment.getBinding().iconFourth.alpha = .5f
        fragment.getBinding().iconFifth.alpha = .5f
    }

}
