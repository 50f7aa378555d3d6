/*
 * Shows one article screen for the item in lawofattraction.selectedItem: the title, blurred and
 * plain images, HTML content in a WebView, a two-track audio player, a short list of related items
 * and a one-time rating prompt. The play button resolves both file names and downloads any missing
 * file through MainActivity.downloadFile. Once every needed file exists, playWhenDownloaded starts
 * the looping music through AudioPlayer and, 2 s later, the voice track in a MediaPlayer tied to
 * the seek bar. When the voice ends, the music fades out. isIdle, isPlaying and mediaPlayer are
 * shared by all these paths, and onDestroyView clears the binding before releasing both players
 * and removing the handler callbacks.
 */
package com.aldavex.lawofattraction

import adapters.ArticleAdapter
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.widget.SeekBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import audio.AudioPlayer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import app.binding.ArticleBinding
import jp.wasabeef.glide.transformations.BlurTransformation
import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

class Article : Fragment() {

    /**
     * Voice-track player. It is null before the first play and after completion or onDestroyView,
     * and the play button treats null as "start a new session" rather than "resume".
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * Assigned only in startPlayback, so onDestroyView removes it inside a try, since reading an
     * unset lateinit throws.
     */
    private lateinit var updateSeekBar: Runnable
    /**
     * Created anew by each startPlayback call and used only for the seek-bar updater.
     */
    private lateinit var handler: Handler
    /**
     * Mirrors the play/pause icon. startPlayback reads it after prepare(), so a pause during the 2
     * s delay keeps the voice from starting.
     */
    private var isPlaying: Boolean = false
    /**
     * Music volume taken from selectedItem.musicvol. It is applied when the music starts and is
     * the starting level of the fade-out.
     */
    private var baseVolume: Float = 1F
    /**
     * Voice volume from selectedItem.voicevol, applied to both the left and right channels.
     */
    private var playbackVolume: Float = 1F
    /**
     * True while no session runs. playWhenDownloaded sets it false and voice completion sets it
     * back to true. A fade step exits as soon as it reads false.
     */
    private var isIdle: Boolean = true

    /**
     * Names of the files the current session needs. Each new session click appends again, but
     * repeated names do not change the all-files-exist check.
     */
    private val audioFiles = ArrayList<String>()


    /**
     * Returns the text after the last '/'. It returns null when the URL has no '/' or ends with
     * one, because the fallback value is "". Example: "a/b/c.mp3" gives "c.mp3".
     */
    fun extractFileName(url: String): String? {
        val lastSegment = url.substringAfterLast('/', "")
        return if (lastSegment.isNotEmpty()) lastSegment else null
    }
    /**
     * Non-null only between onCreateView and onDestroyView. Download callbacks test it before
     * touching views.
     */
    private var binding: ArticleBinding? = null

    /**
     * Throws on null, so it must not run after onDestroyView.
     */
    private fun b(): ArticleBinding = binding!!

    /**
     * Counts one-second ticks while resumed. It is never reset, so it keeps growing for the life
     * of the fragment instance.
     */
    private var sessionCount = 0
    /**
     * Set in onResume and cleared in onStop, not onPause, so ticks also count while the screen is
     * visible but paused.
     */
    private var isResumed = false
    /**
     * Assigned only when MenuFragment.goals is non-null.
     */
    private lateinit var ratingTicker: Runnable

    /**
     * Holds star1..star5 in that order, so list index i lights rating i+1. It stays null when the
     * app has already been rated.
     */
    private var starButtons: ArrayList<ImageButton>? = null
    /**
     * The last tapped rating, 1 to 5.
     */
    private var selectedRating: Int = 0

    // Fades the music volume in 100 ms steps; stops the music when fading to zero. A new session
    // (isIdle false) ends the fade, so it leaves the new music alone.
    fun fadeVolumeSafely(fromVolume: Float, toVolume: Float, durationSec: Float) {
        // Creates a new main-looper handler for each call, independent of the handler and
        // mainHandler fields.
        val handler = Handler(Looper.getMainLooper())
        // Each step lasts 100 ms, so a 3 s fade gives 30 steps.
        val steps = (durationSec * 1000 / 100).toInt()
        // Example: fading from 1.0 to 0 over 30 steps gives a delta of about -0.0333 per step.
        val delta = (toVolume - fromVolume) / steps

        var step = 0
        handler.post(object : Runnable {
            override fun run() {
                if (!isIdle) return
                // step runs from 0 through steps inclusive, so the last volume set equals toVolume
                // exactly: 31 settings over about 3 s.
                if (step <= steps) {
                    val volume = fromVolume + (delta * step)
                    AudioPlayer.setVolume(volume)
                    step++
                    handler.postDelayed(this, 100)
                } else if(toVolume == 0F){
                    AudioPlayer.stop()
                }
            }
        })
    }

    // Starts the music track, retrying the volume every 100 ms while setting it fails
    private fun playTrackSafely(fileName: String) {
        // Loops the music file from filesDir/musica, with fade-in enabled.
        AudioPlayer.builder()
            .filePath(File(requireContext().filesDir, "musica/$fileName").absolutePath)
            .looping(true)
            .fadeIn(true)
            .start(requireContext())

        var attempts = 0

        // Each failure schedules another attempt 100 ms later. The chain stops only when setVolume
        // returns without throwing.
        fun tryVolumeWithRetry() {
            try {
                AudioPlayer.setVolume(baseVolume)
            } catch (_: Exception) {
                // This Handler is bound to the calling thread's looper.
                Handler().postDelayed({
                    try {
                        attempts++
                        tryVolumeWithRetry()
                    } catch (_: Exception) {}
                }, 100)
            }
        }

        tryVolumeWithRetry()
    }


    /**
     * Reposts itself every 1000 ms while the view exists, whether or not the fragment is resumed,
     * so sessionCount goes up about once per second of resumed time; with span 60 the message
     * appears after about a minute.
     */
    private fun checkRatingPrompt() {
        // Ticks count only while resumed, but the next tick is scheduled either way.
        if(isResumed){
            sessionCount++
            // Looks up the "art" goal item
            val artTask = MenuFragment.menuItems.firstOrNull { it.key == "art" }
            // goals is non-null here because the ticker is started only when goals exists. span is
            // forced non-null and compared against the tick count.
            if (sessionCount >= MenuFragment.goals!!.span!!) {
                // The checked flag makes the message appear at most once for this item in
                // menuItems.
                if(artTask != null && !artTask.checked){
                    artTask.checked = true
                    val message = getString(R.string.brought_to_screen)
                    val menuActivity = activity as MainActivity
                    // The message body is the bold string followed by the item label, and the item
                    // key is passed with it.
                    menuActivity.showMessage("<b>"+message+"</b> "+artTask.label, artTask.key!!)
                }
            }
        }

        // Scheduling the next verification
        mainHandler.postDelayed(ratingTicker, 1000)
    }

    /**
     * Main-looper handler used only for the rating ticker, so onDestroyView can remove exactly
     * that callback.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Builds and prepares the voice player for one session, wires the seek bar to it and starts
     * the 100 ms position updater.
     */
    private fun startPlayback(path: String) {
        handler = Handler()

        // Only user drags seek the player. Progress set by the updater arrives with fromUser false
        // and is ignored.
        b().seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) {
                    mediaPlayer?.seekTo(progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        val filePath = File(requireContext().filesDir, "musica/"+path).absolutePath

        // Releases any earlier player before replacing it, so only one voice player exists at a
        // time.
        mediaPlayer?.release()
        val player = MediaPlayer()
        mediaPlayer = player

        // Any failure, such as a missing file or a failed prepare, is only printed, and the
        // seek-bar updater is not started then.
        try {
            player.apply {
                setDataSource(filePath)
                setVolume(playbackVolume, playbackVolume)
                // Ends the session. isIdle must become true before fadeVolumeSafely is called,
                // because each fade step returns immediately while isIdle is false.
                setOnCompletionListener {
                    isIdle = true
                    it.release()

                    handler.removeCallbacks(updateSeekBar)
                    b().playButton.setImageResource(R.drawable.play)
                    this@Article.isPlaying = false

                    b().playingOverlay.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out))
                    b().playingOverlay.visibility = View.INVISIBLE
                    // Cleared so the next play click starts a fresh session instead of calling
                    // start() on a released player.
                    mediaPlayer = null
                    // Gradually lower volume before closing
                    fadeVolumeSafely(baseVolume, 0f, 3f) // Reduce volume over 3 seconds

                    b().blurredImage.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_out))
                    b().blurredImage.visibility = View.INVISIBLE
                }

                // Synchronous prepare, so duration is valid right after this call.
                prepare() // Prepare the MediaPlayer
                if (this@Article.isPlaying) start() // Start playback, unless paused in the 2 s wait

                // The seek-bar range is in milliseconds, so progress equals currentPosition
                // directly.
                b().seekBar.max = duration

            }

            updateSeekBar = object : Runnable {
                override fun run() {
                    // Uses the captured player rather than the field, which completion sets to
                    // null.
                    b().seekBar.progress = player.currentPosition
                    // Update time labels (current position and remaining time)
                    updateTimeLabels()
                    handler.postDelayed(this, 100)
                }
            }
            handler.postDelayed(updateSeekBar, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * index is 1 to 5. All stars are switched off first, then the first index stars are lit.
     */
    private fun selectRating(index: Int) {

        // Posted so the scroll runs after the rating views shown below have been laid out.
        b().scrollView.post {
            b().scrollView.smoothScrollTo(0, b().ratingLayout.bottom)
        }

        // Iniciar animação
        b().sendRatingButton.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_away))
        b().star1.setBackgroundResource(R.drawable.star_off)
        b().star2.setBackgroundResource(R.drawable.star_off)
        b().star3.setBackgroundResource(R.drawable.star_off)
        b().star4.setBackgroundResource(R.drawable.star_off)
        b().star5.setBackgroundResource(R.drawable.star_off)

        // Example: index 3 lights list positions 2, 1 and 0, which are star1 to star3.
        for (i in index-1 downTo 0) { // From index - 1 backwards to 0
            starButtons!!.get(i).setBackgroundResource(R.drawable.star_on)
        }

        b().ratingHint.visibility = View.VISIBLE
        b().sendRatingButton.visibility = View.VISIBLE
        selectedRating = index
        b().sendRatingButton.alpha = 1f
        // The listener is replaced on every tap, and it reads selectedRating when clicked, so the
        // latest choice counts.
        b().sendRatingButton.setOnClickListener {

            // Ratings of 4 or 5 also open the store page for this package. A missing store app is
            // ignored. Both branches store rated = 1, so onViewCreated hides the prompt from then
            // on.
            if(selectedRating >= 4){
                b().starsLayout.visibility = View.GONE
                b().sendRatingButton.visibility = View.GONE
                b().ratingHint.visibility = View.GONE
                b().ratingTitle.text = getString(R.string.thank_you)
                (activity as MainActivity).setPaused(true)

                try {
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireContext().packageName}")))
                } catch (_: ActivityNotFoundException) {}
                (activity as MainActivity).putFloatPreference(1F, "rated")
            }else{
                b().starsLayout.visibility = View.GONE
                b().sendRatingButton.visibility = View.GONE
                b().ratingHint.visibility = View.GONE
                b().ratingTitle.text = getString(R.string.thank_you)
                (activity as MainActivity).putFloatPreference(1F, "rated")
            }



        }
    }

    /**
     * Called right away and from each download completion. It starts a session only when every
     * file in audioFiles exists and no session is running. Example: with both files missing, the
     * first finished download finds the other file absent and does nothing, and the second starts
     * playback.
     */
    private fun playWhenDownloaded(first: String, second: String) {
        val allPresent = (0 until audioFiles.size).all { i ->
            File(requireContext().filesDir, "musica/${audioFiles[i]}").exists()
        }
        if (allPresent && isIdle){
            // Blocks re-entry by later callbacks and stops any fade-out still running from the
            // previous session.
            isIdle = false
            // Set before the 2 s delay, so a pause tap in that window is seen by startPlayback.
            isPlaying = true
            b().seekBar.progress = 0
            b().playingOverlay.startAnimation(
                AnimationUtils.loadAnimation(
                    requireContext(),
                    R.anim.fade_in
                )
            )
            b().playingOverlay.visibility = View.VISIBLE
            b().playButton.setImageResource(R.drawable.pause)
            // 1) Play FIRST the music file
            if (first.isNotEmpty()) playTrackSafely(first)
            // 2) Start the voice track two seconds later
            Handler().postDelayed({
                // Failures of startPlayback are swallowed, leaving the music running without a
                // voice track.
                try { startPlayback(second) } catch (_: Exception) {}
            }, 2000)
        }
    }

    private fun populateArticle() {
        var activity = (activity as MainActivity)

        // Items without a voice URL hide the whole player.
        if(lawofattraction.selectedItem!!.voice.isNullOrBlank()){
            b().audioLayout.visibility = View.GONE
        }

        // Both volumes are forced non-null and read once, when the article is populated.
        baseVolume = lawofattraction.selectedItem!!.musicvol!!
        playbackVolume = lawofattraction.selectedItem!!.voicevol!!

        b().title.text = lawofattraction.selectedItem!!.title
        b().playingOverlay.visibility = View.INVISIBLE

        b().blurredImage.visibility = View.INVISIBLE
        // This handler has three cases: while playing it pauses both tracks, with a paused player
        // it resumes both, and otherwise it starts a new session.
        b().playButton.setOnClickListener {


            if(isPlaying){
                b().playButton.setImageResource(R.drawable.play)
                isPlaying = false
                mediaPlayer?.pause()
                AudioPlayer.pause()

            }else if(mediaPlayer!=null){
                b().playButton.setImageResource(R.drawable.pause)
                isPlaying = true
                mediaPlayer?.start()
                AudioPlayer.resume(requireContext())

            }else{
                // The icon stays empty until playWhenDownloaded sets the pause icon.
                b().playButton.setImageDrawable(null)
                // An empty music URL means the session has no music track, and it counts as
                // present.
                val s = lawofattraction.selectedItem!!.music
                val fileName = if (s.isEmpty()) "" else extractFileName(s)!!
                // Supported languages
                val supportedLanguages = listOf("es", "pt", "fr", "de", "it", "en")

                // Uses the default locale's language code, falling back to "en" when it is not in
                // the list.
                val firstTwoLetters = Locale.getDefault().language
                // Selects the language (uses English if not supported)
                val language = if (firstTwoLetters in supportedLanguages) firstTwoLetters else "en"

                // Fills the "(lang)" placeholder. Example: "voice_(lang).mp3" with French becomes
                // "voice_fr.mp3".
                val v = lawofattraction.selectedItem!!.voice!!.replace("(lang)", language)

                val fileName2 = v.let { extractFileName(it)}!!

                if(fileName.isNotEmpty()) {
                    audioFiles.add(fileName)
                }

                audioFiles.add(fileName2)

                // Checks if it already exists locally
                val existsAudio0 = fileName.isEmpty() || File(requireContext().filesDir, "musica/$fileName").exists()
                // Both files are checked in filesDir/musica, the directory the downloads write to.
                val existsAudio1 = File(requireContext().filesDir, "musica/$fileName2").exists()

                // When both files exist, playback starts at once without the loading view.
                if (existsAudio0 && existsAudio1) {
                    playWhenDownloaded(fileName, fileName2)
                    b().blurredImage.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
                    b().blurredImage.visibility = View.VISIBLE

                }else {
                    // The loading view runs until a download completes, and the first completion
                    // stops it.
                    b().loadingView.start()
                    // Each missing file gets its own download, and both may run at the same time.
                    if (!existsAudio0) {
                        // Download it if missing; playback starts once both files are present
                        activity.downloadFile(
                            context = requireContext(),
                            fileUrl = s,
                            fileName = fileName,
                            onProgress = { percentage ->
                            },
                            onDownloadComplete = { success ->
                                // The screen may have been left while the file downloaded.
                                if (binding == null) return@downloadFile
                                b().loadingView.stop()
                                if (success) {
                                    // Playback begins only if the other file is also present by
                                    // now; otherwise the other download's completion starts it.
                                    playWhenDownloaded(fileName, fileName2)
                                    b().blurredImage.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
                                    b().blurredImage.visibility = View.VISIBLE

                                } else {
                                    val message= requireContext().getString(R.string.error_to_play) // Gets the string from string.xml
                                    activity.showMessage(message) // Calls the showMessage() method with the returned string

                                }
                            },
                            onError = { errorMessage ->

                            },
                            subDir = "musica",
                        )
                    }

                    // Rechecks the voice file on disk instead of reusing existsAudio1.
                    if (!File(requireContext().filesDir, "musica/$fileName2").exists()) {
                        // Download it if missing; playback starts once both files are present
                        activity.downloadFile(
                            context = requireContext(),
                            fileUrl = v,
                            fileName = fileName2,
                            onProgress = { percentage ->
                            },
                            onDownloadComplete = { success ->
                                // The screen may have been left while the file downloaded.
                                if (binding == null) return@downloadFile
                                b().loadingView.stop()
                                if (success) {
                                    playWhenDownloaded(fileName, fileName2)
                                    b().blurredImage.startAnimation(AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in))
                                    b().blurredImage.visibility = View.VISIBLE

                                } else {

                                    // The failure message ends with the voice file name.
                                    activity.showMessage(requireContext().getString(R.string.error_to_play)+fileName2)

                                }
                            },
                            onError = { errorMessage ->

                            },
                            subDir = "musica",
                        )
                    }

                }
            }




        }

        // Hidden while the three image loads are queued.
        b().imageLayout.visibility = View.GONE
        val imageUrl = lawofattraction.selectedItem!!.img
        // Background copy: crop, then blur with radius 15 and sampling 3. RGB_565 uses 2 bytes per
        // pixel instead of 4.
        Glide.with(requireView())
            .load(imageUrl)
            .centerCrop()
            .apply(
                RequestOptions().transform(CenterCrop(), BlurTransformation(15, 3))
                    .format(DecodeFormat.PREFER_RGB_565)
            )
            .into(b().backgroundImage)
        // Dimmed to 70% so the white text in front stays readable.
        b().backgroundImage.alpha = 0.7F


        // A more strongly blurred copy, shown only during playback.
        Glide.with(requireView())
            .load(imageUrl)
            .centerCrop()
            .apply(
                RequestOptions().transform(BlurTransformation(20, 2))
                    .format(DecodeFormat.PREFER_RGB_565)
            )
            .into(b().blurredImage)

        // The plain, unblurred image.
        Glide.with(requireContext())
            .load(imageUrl)
            .centerCrop()
            .into(b().articleImage)
        b().imageLayout.visibility = View.VISIBLE

        // Configure WebView settings
        b().webView.settings.apply {
            // These flags let the article HTML run scripts, reach files and use DOM storage.
            javaScriptEnabled = true
            allowFileAccess = true
            domStorageEnabled = true
        }

        b().webView.setBackgroundColor(Color.TRANSPARENT)

        // Disable scrollbars on the WebView
        b().webView.isHorizontalScrollBarEnabled = false
        b().webView.isVerticalScrollBarEnabled = false
        // Keeps the WebView and its children from taking focus.
        b().webView.setDescendantFocusability(WebView.FOCUS_BLOCK_DESCENDANTS)
        b().webView.isFocusable = false
        b().webView.isFocusableInTouchMode = false

        // Returning false lets links load inside this WebView instead of another app.
        b().webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                return false // Allow load normally
            }
        }




        // Format the HTML
        val htmlContent = """
            <html>
            <head>
                <style>
                    body {
                        background-color: transparent;
                        color: white;
                        margin: 0;
                        padding: 10px;
                        font-family: Arial, sans-serif;
                        -webkit-user-select: none; /* Safari */
                        -moz-user-select: none;    /* Firefox */
                        -ms-user-select: none;     /* Internet Explorer/Edge */
                        user-select: none;   
                    }
                    .container {
                        font-family: Arial, sans-serif;
                    }
                    h1, h2, h3 {
                        color: white;
                    }
                    p {
                        color: white;
                    }
                </style>
            </head>
            <body>
                ${lawofattraction.selectedItem!!.content}
            </body>
            </html>
        """.trimIndent()




        // Load the HTML into the WebView
        b().webView.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8", null)


    }

    /**
     * Converts milliseconds to mm:ss. Example: position 75000 of 200000 gives "01:15" and
     * "-02:05". With no player both values are 0, giving "00:00" and "-00:00".
     */
    private fun updateTimeLabels() {
        val currentPosition = mediaPlayer?.currentPosition ?: 0
        val totalDuration = mediaPlayer?.duration ?: 0
        val remainingTime = totalDuration - currentPosition

        // Minutes do not wrap, so a 61-minute position shows "61".
        val currentMinutes = TimeUnit.MILLISECONDS.toMinutes(currentPosition.toLong())
        val currentSeconds = TimeUnit.MILLISECONDS.toSeconds(currentPosition.toLong()) % 60
        val remainingMinutes = TimeUnit.MILLISECONDS.toMinutes(remainingTime.toLong())
        val remainingSeconds = TimeUnit.MILLISECONDS.toSeconds(remainingTime.toLong()) % 60

        val currentFormatted = String.format("%02d:%02d", currentMinutes, currentSeconds)
        val remainingFormatted = String.format("-%02d:%02d", remainingMinutes, remainingSeconds)


        b().currentTime.text = currentFormatted
        b().remainingTime.text = remainingFormatted
    }

    /**
     * Creates the binding that b() reads until onDestroyView.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = ArticleBinding.inflate(inflater, container, false)
        return b().root


    }

    /**
     * The binding is cleared first so download callbacks arriving later return early. Each release
     * sits in its own try, so one failure does not skip the others.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        try{
            mediaPlayer?.release()
        }catch (_: Exception){

        }
        try{
            mediaPlayer = null
        }catch (_: Exception){

        }
        try {
            handler.removeCallbacks(updateSeekBar)
        } catch (_: Exception) {}
        try {
            // onViewCreated starts the rating ticker again.
            mainHandler.removeCallbacks(ratingTicker)
        } catch (_: Exception) {}

        try {
            // Stops the music before releasing it.
            AudioPlayer.stop()
            AudioPlayer.release()
        } catch (_: Exception) {}
    }


    /**
     * From here until onStop, rating ticks count.
     */
    override fun onResume() {
        super.onResume()
        try{
            isResumed = true


        }catch(error: Exception){

        }
    }

    /**
     * Clears isResumed so rating ticks stop counting.
     */
    override fun onStop(){
        super.onStop()
        try{
            isResumed = false
        }catch(error: Exception){

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The ticker relies on goals being non-null, so it starts only when goals exists.
        if(MenuFragment.goals != null){

            ratingTicker = Runnable { checkRatingPrompt() }
            mainHandler.post(ratingTicker) // runs immediately
        }

        // Records this screen as current in MainActivity.
        MainActivity.currentScreen = "article"
        populateArticle()

        val relatedItems = ArrayList<lawofattraction.ArticleItem>()
        // Up to three related items following the selected one

        var index = lawofattraction.items.indexOf(lawofattraction.items.firstOrNull { it.id == lawofattraction.selectedItem!!.id })

        // index is -1 when the selected item is missing, which makes the slots items 0 to 2. Each
        // slot takes the next item, or, when the index is out of range, a random item that is
        // neither the selected one nor already chosen. Example: with 10 items and the selection at
        // 8, item 9 is added, then two random picks.
        try {
            relatedItems.add(lawofattraction.items[index + 1])

        } catch (_: Exception) {
            try {
                val randomItem =
                    lawofattraction.items
                        .filter { it.id != lawofattraction.selectedItem!!.id && it !in relatedItems }
                        .takeIf { it.isNotEmpty() }
                        ?.random()           // escolhe um item aleatório (se houver candidatos)

                if (randomItem != null) relatedItems.add(randomItem)

            } catch (e2: Exception) {

            }
        }


        try {
            relatedItems.add(lawofattraction.items[index + 2])

        } catch (_: Exception) {
            try {
                val randomItem =
                    lawofattraction.items
                        .filter { it.id != lawofattraction.selectedItem!!.id && it !in relatedItems }
                        .takeIf { it.isNotEmpty() }
                        ?.random()           // escolhe um item aleatório (se houver candidatos)

                if (randomItem != null) relatedItems.add(randomItem)

            } catch (_: Exception) {
            }
        }

        try {
            relatedItems.add(lawofattraction.items[index + 3])

        } catch (_: Exception) {
            try {
                val randomItem =
                    lawofattraction.items
                        .filter { it.id != lawofattraction.selectedItem!!.id && it !in relatedItems }
                        .takeIf { it.isNotEmpty() }
                        ?.random()           // escolhe um item aleatório (se houver candidatos)

                if (randomItem != null) relatedItems.add(randomItem)

            } catch (e2: Exception) {
            }
        }

        // A single-column grid, which gives a plain vertical list.
        binding!!.relatedList.setLayoutManager(GridLayoutManager(context, 1))

        // The adapter is null when the fragment has no context, and the list is then left empty.
        var adapter = context?.let {
            ArticleAdapter(
                it,
                activity as MainActivity,
                relatedItems
            )
        }
        binding!!.relatedList.setAdapter(adapter)
        adapter?.notifyDataSetChanged()

        // A stored value of 1 means a rating was already sent.
        val rated = (activity as MainActivity).getFloatPreference("rated")

        if(rated == 1F){
            b().ratingLayout.visibility = View.GONE
        }else{
            // Each star passes its 1-based position to selectRating.
            b().star1.setOnClickListener {
                selectRating(1)

            }

            b().star2.setOnClickListener {
                selectRating(2)

            }

            b().star3.setOnClickListener {
                selectRating(3)
            }

            b().star4.setOnClickListener {
                selectRating(4)

            }

            b().star5.setOnClickListener {
                selectRating(5)

            }
            // Filled only when the prompt is shown, which is the only case where selectRating can
            // run.
            starButtons = arrayListOf(b().star1, b().star2, b().star3, b().star4, b().star5)

            // The hint and send button stay hidden until the first star tap.
            b().ratingLayout.visibility = View.VISIBLE
            b().ratingHint.visibility = View.GONE
            b().sendRatingButton.visibility = View.GONE
        }

    }
}
