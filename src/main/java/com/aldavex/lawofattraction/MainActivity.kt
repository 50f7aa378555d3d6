/*
 * Hosts every screen through one navigation controller and gives the screens shared services: a
 * preference file, dates, toolbar control, the message, loading and unlock panels, ad pacing, the
 * premium purchase, the daily reminder and file downloads. App-wide state lives in companion
 * fields that other classes read and write directly. onCreate refills the liked affirmations,
 * selected groups and personal groups from preferences. Lists are stored as comma-joined strings,
 * and personal groups as JSON read through Gson with AffirmationGroupListType. The panels are
 * views in the content layout, shown and hidden by visibility.
 */
package com.aldavex.lawofattraction

import android.Manifest
import android.annotation.SuppressLint
import android.app.AlarmManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.MotionEvent
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import app.appbar.AppBarConfig
import app.appbar.ToolbarAppBarListener
import app.binding.ContentBinding
import ads.Ads
import billing.Billing
import com.google.gson.Gson
import net.HttpResponse
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * The single activity: the toolbar, the navigation host with every screen, and the panels that the
 * screens ask for (messages, loading, the unlock offer). Preferences of the screens are kept in
 * "PREFERENCE_NAME", the file MemoBroadcast reads.
 */
class MainActivity : AppCompatActivity() {

    /** Told when an unlock offer ends in a purchase. */
    interface Callback {
        fun onComplete()
    }

    companion object {
        @JvmField var serverContentLoaded = false
        @JvmField val audioTracks = ArrayList<Meditation.MeditationTrack>()
        /**
         * The limit on selected groups that GroupAdapter.toggle enforces.
         */
        @JvmField var maxSelectedAffirms = 3
        @JvmField var maxCards = 30
        @JvmField val likedAffirms = ArrayList<String>()
        @JvmField val selectedGroups = ArrayList<String>()
        @JvmField var isPremium = false
        /**
         * Set in onCreate to a top-to-bottom gradient from colorPrimary to colorPrimaryDark.
         */
        @JvmField var blurBackground: Drawable? = null
        @JvmField var blurRadius = 20f
        /**
         * #99000000 is black with alpha 0x99, about 60% opaque.
         */
        @JvmField var blurOverlayColor = Color.parseColor("#99000000")
        @JvmField var currentScreen = ""
        private var currentText = ""
        /**
         * Counts decks since the process started; it is never saved, so ad pacing starts again
         * with each launch.
         */
        private var decksShown = 0

        /** The text the current screen offers for sharing. */
        @JvmStatic
        fun setCurrentText(text: String) {
            currentText = text
        }
    }

    lateinit var binding: ContentBinding
    private val gson = Gson()
    /**
     * Only one callback is held at a time; a later setUnlockCallback replaces the earlier one.
     */
    private var unlockCallback: Callback? = null
    /**
     * Set by setPaused and cleared on every onResume; while it is true, maybeShowInterstitial
     * shows no ad.
     */
    private var paused = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContentBinding.inflate(layoutInflater)
        setContentView(binding.root)
        blurBackground = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(ContextCompat.getColor(this, R.color.colorPrimary), ContextCompat.getColor(this, R.color.colorPrimaryDark))
        )
        // Read once here; buyPremium also sets it after a purchase.
        isPremium = Billing.isPaid(this)
        // What earlier runs stored: liked affirmations, chosen groups and personal groups.
        likedAffirms.clear()
        // Split on commas with empty parts dropped, so "" gives an empty list and "a,,b" gives a
        // and b.
        likedAffirms.addAll(getStringPreference("likedAffirms").split(",").filter { it.isNotEmpty() })
        selectedGroups.clear()
        selectedGroups.addAll(getStringPreference("selectedGroups").split(",").filter { it.isNotEmpty() })
        val ai = getStringPreference("ai")
        Affirmations.personalGroups.clear()
        // Gson may return null, and null elements are skipped, which is why the list type allows
        // nullable elements; a malformed JSON string throws here.
        if (ai != "") gson.fromJson<ArrayList<Affirmations.AffirmationGroup?>>(ai, AffirmationGroupListType().type)
            ?.forEach { if (it != null) Affirmations.personalGroups.add(it) }

        val navController = navController()
        // Only menuFragment is top level, so every other screen shows an up icon, which the click
        // listener below handles with navigateUp.
        navController.addOnDestinationChangedListener(
            ToolbarAppBarListener(binding.toolbar, AppBarConfig(setOf(R.id.menuFragment)))
        )
        binding.toolbar.setNavigationOnClickListener { navController.navigateUp() }
        // Back on the home screen reopens the profile panel; elsewhere it goes back.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val handler = MenuFragment.backHandler
                // The handler is read on each press; if MenuFragment has not set one, back
                // navigates up as on other screens, and finishes the activity when there is
                // nothing to go back to.
                if (currentScreen == "menu" && handler != null) handler()
                else if (!navController.navigateUp()) finish()
            }
        })
        binding.messageCloseButton.setOnClickListener { binding.messagePanel.visibility = View.GONE }
        binding.unlockCloseButton.setOnClickListener { binding.unlockPanel.visibility = View.GONE }
        binding.unlockBuyButton.setOnClickListener { buyPremium() }
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    fun navController(): NavController =
        (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    /**
     * Every call asks for the same named file in private mode; Android caches SharedPreferences,
     * so repeated calls are cheap.
     */
    private fun prefs() = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)

    /** -1 when never stored. */
    fun getFloatPreference(key: String): Float = prefs().getFloat(key, -1f)

    fun putFloatPreference(value: Float, key: String) {
        // apply writes asynchronously, so the value is visible in this process at once but may not
        // be on disk yet.
        prefs().edit().putFloat(key, value).apply()
    }

    /** "" when never stored. */
    fun getStringPreference(key: String): String = prefs().getString(key, "") ?: ""

    fun saveString(value: String, key: String) {
        prefs().edit().putString(key, value).apply()
    }

    fun getGson(): Gson = gson

    fun profilesToJson(value: Any?): String = gson.toJson(value)

    /**
     * The pattern yyyy-MM-dd with Locale.US makes stored dates format and parse the same under any
     * device language.
     */
    fun getTodayDate(): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())

    fun getYesterdayDateString(): String {
        val c = Calendar.getInstance()
        // Calendar rolls back across month and year boundaries, so the first of a month gives the
        // previous month's last day.
        c.add(Calendar.DAY_OF_MONTH, -1)
        return SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.time)
    }

    /** Whole days from a date stored by getTodayDate until today; 0 for an unreadable date. */
    fun daysSince(date: String): Int {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // The Elvis after the try turns both a parse exception and a null parse result into 0.
        val start = try { format.parse(date) } catch (e: Exception) { null } ?: return 0
        val today = format.parse(getTodayDate())!!
        // Half a day is added before truncating, so a daylight saving hour lost or gained between
        // the two midnights still rounds to whole days; 23 hours becomes 35 and gives 1 day.
        return TimeUnit.MILLISECONDS.toDays(today.time - start.time + TimeUnit.HOURS.toMillis(12)).toInt()
    }

    /** The server's bodies are URL-encoded. */
    fun decodeUrl(body: String): String = URLDecoder.decode(body, "UTF-8")

    fun getDeviceId(context: Context): String {
        // An id is made once and stored under deviceid; later calls return that same id until
        // preferences are cleared.
        var id = getStringPreference("deviceid")
        if (id == "") {
            id = UUID.randomUUID().toString()
            saveString(id, "deviceid")
        }
        return id
    }

    /** The bundled apps list in the user's language, or English. */
    fun getLocalizedApps(): String {
        val lang = Locale.getDefault().language
        // The language is the two-letter code such as de, so a language without its own file, such
        // as fr with no fr.json, falls back to en.json.
        val name = if (assets.list("apps")!!.contains("$lang.json")) "apps/$lang.json" else "apps/en.json"
        return assets.open(name).bufferedReader().use { it.readText() }
    }

    fun openApp(appId: String, appUrl: String) {
        val launch = packageManager.getLaunchIntentForPackage(appId)
        // An installed app is launched directly; otherwise appUrl is opened by whatever handles
        // ACTION_VIEW for it.
        startActivity(launch ?: Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)))
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    /** Shows or hides the toolbar; a text, when given, becomes its title. */
    @JvmOverloads
    fun showOverlay(show: Boolean, text: String = "") {
        binding.toolbar.visibility = if (show) View.VISIBLE else View.GONE
        // An empty text leaves the current title unchanged.
        if (text != "") binding.toolbar.title = text
    }

    /** Sets the toolbar's title (and logo, when icon is not 0); hidden hides the toolbar. */
    @JvmOverloads
    fun updateToolbar(hidden: Boolean, title: String, icon: Int = 0) {
        binding.toolbar.visibility = if (hidden) View.GONE else View.VISIBLE
        binding.toolbar.title = title
        // An icon of 0 keeps the existing logo rather than clearing it.
        if (icon != 0) binding.toolbar.setLogo(icon)
    }

    /** Makes a view shrink while pressed. */
    @SuppressLint("ClickableViewAccessibility")
    fun addAnimToBtnShare(view: View) {
        view.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(0.92f).scaleY(0.92f).setDuration(80).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.animate().scaleX(1f).scaleY(1f).setDuration(80).start()
            }
            // Returning false leaves the event to the view's own click handling, so the animation
            // runs alongside the click instead of replacing it.
            false
        }
    }

    /**
     * Shows an HTML message. A key marks that task of today's challenge as done ("<today><key>" =
     * 1), which is how the home screen finds it checked.
     */
    @JvmOverloads
    fun showMessage(message: String, key: String? = null) {
        // The preference key is today's date string followed by key, so the same key marks a
        // separate task on each day.
        if (!key.isNullOrEmpty()) putFloatPreference(1f, getTodayDate() + key)
        // The loading panel and any confetti from an earlier unlock alert are hidden first, so a
        // plain message never shows them.
        binding.loadingPanel.visibility = View.GONE
        binding.messageAnimation.visibility = View.GONE
        binding.messageText.text = Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY)
        binding.messagePanel.visibility = View.VISIBLE
    }

    /** A message that celebrates a finished challenge task. */
    fun showUnlockAlert(message: String, key: String) {
        // showMessage hides the animation, so it must run before the animation is made visible
        // again.
        showMessage(message, key)
        binding.messageAnimation.visibility = View.VISIBLE
        binding.messageAnimation.setAnimation(R.raw.confetti)
        binding.messageAnimation.playAnimation()
    }

    fun showLoading(show: Boolean, text: String) {
        binding.loadingText.text = text
        binding.loadingPanel.visibility = if (show) View.VISIBLE else View.GONE
        // The spinner animates only while its panel is visible.
        if (show) binding.loadingSpinner.start() else binding.loadingSpinner.stop()
    }

    fun showError(message: String) {
        // showMessage hides the loading panel but leaves the spinner running; this call also stops
        // the spinner.
        showLoading(false, "")
        showMessage(message)
    }

    fun setUnlockCallback(callback: Callback) {
        unlockCallback = callback
    }

    /** Offers premium; a purchase makes the user premium and runs the unlock callback. */
    fun showUnlockOffer() {
        binding.unlockPanel.visibility = View.VISIBLE
    }

    private fun buyPremium() {
        // The result may arrive off the main thread, so views are touched only inside
        // runOnUiThread.
        Billing.purchase(this) { paid ->
            runOnUiThread {
                binding.unlockPanel.visibility = View.GONE
                if (paid) {
                    isPremium = true
                    unlockCallback?.onComplete()
                }
            }
        }
    }

    /** Every adFrequency decks, an interstitial (never for premium users). */
    fun onDeckShown() {
        // With adFrequency 3, decks 3, 6 and 9 reach maybeShowInterstitial. A deck shown while the
        // activity is paused still counts, but the ad is then skipped.
        decksShown++
        if (!isPremium && decksShown % MenuFragment.adFrequency == 0) maybeShowInterstitial()
    }

    fun maybeShowInterstitial() {
        if (!isPremium && !paused) Ads.showInterstitial(this)
    }

    /** Stores the sign that the daily notification shows. */
    fun saveProfileSettings(zodiacSign: Float, profile: MenuFragment.UserProfile) {
        // The sign is stored as a float under zodiacsign, and a null name is stored as "".
        putFloatPreference(zodiacSign, "zodiacsign")
        saveString(profile.name ?: "", "name")
    }

    /** The daily MemoBroadcast notification at 09:15, tomorrow if that time has passed. */
    fun scheduleDailyReminder() {
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id is the package name; creating a channel that already exists only updates
        // it, so this can run every time the reminder is scheduled.
        manager.createNotificationChannel(
            NotificationChannel(packageName, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT)
        )
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 9)
            set(Calendar.MINUTE, 15)
            set(Calendar.SECOND, 0)
            // Called at 10:00, the first alarm moves to 09:15 tomorrow; called at 08:00, it stays
            // today.
            if (timeInMillis <= System.currentTimeMillis()) add(Calendar.DAY_OF_MONTH, 1)
        }
        // Request code 0 with the same intent gives a matching PendingIntent each time, so
        // rescheduling replaces the earlier alarm instead of adding another.
        val pendingIntent = PendingIntent.getBroadcast(
            this, 0, Intent(this, MemoBroadcast::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).setInexactRepeating(
            AlarmManager.RTC_WAKEUP, calendar.timeInMillis, AlarmManager.INTERVAL_DAY, pendingIntent
        )
    }

    fun requestPushPermission() {
        // Only API level 33 and later ask for this permission at run time; the request code is 1.
        if (Build.VERSION.SDK_INT >= 33 &&
            ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 1)
    }

    /**
     * Downloads fileUrl into filesDir/subDir/fileName off the main thread; progress (0-100) and
     * the outcome are reported on the main thread. A failed download leaves no file.
     */
    fun downloadFile(
        context: Context,
        fileUrl: String,
        fileName: String,
        onProgress: (Int) -> Unit,
        onDownloadComplete: (Boolean) -> Unit,
        onError: (String) -> Unit,
        subDir: String
    ) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            // mkdirs creates subDir when needed; the file is set up before the try so the failure
            // path can delete it.
            val file = File(File(context.filesDir, subDir).apply { mkdirs() }, fileName)
            try {
                val connection = URL(HttpResponse.resolve(fileUrl)).openConnection() as HttpURLConnection
                // A response outside 200 to 299 throws, so an error page is never saved as the
                // file.
                if (connection.responseCode !in 200..299) throw java.io.IOException("HTTP " + connection.responseCode)
                val total = connection.contentLengthLong
                var done = 0L
                connection.inputStream.use { input ->
                    file.outputStream().use { output ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            val n = input.read(buffer)
                            if (n < 0) break
                            output.write(buffer, 0, n)
                            done += n
                            // Progress is posted only when the server sent a length; 4096 of 16384
                            // bytes posts 25.
                            if (total > 0) main.post { onProgress((done * 100 / total).toInt()) }
                        }
                    }
                }
                // Posted after both streams are closed, so the file is complete when the callback
                // runs.
                main.post { onDownloadComplete(true) }
            } catch (e: Exception) {
                // Deletes a partly written file so that no half download is left behind.
                file.delete()
                main.post {
                    onError(e.toString())
                    // On failure both callbacks run, the error first, so callers that watch only
                    // onDownloadComplete still learn that it failed.
                    onDownloadComplete(false)
                }
            }
        }.start()
    }
}
