/*
 * Drives the meditation screen: a one-column list of tracks and, once one is picked through
 * onItemSelected, a player view in the same layout. Playing a track first downloads any of its
 * music or voice files that are absent from filesDir/musica. It then loops the music while voice
 * lines are scheduled one after another on a main-thread Handler, and a once-a-second ticker
 * counts the elapsed play time. Pause and resume carry the players and the pending voice line's
 * remaining delay across, and stopPlayback clears every handler callback at once. A three-column
 * grid of background sounds has its own player: pause and resume act on it too, but stopping a
 * track leaves it playing.
 */
package com.aldavex.lawofattraction

import adapters.MeditationAdapter
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.ScreenLayoutBinding
import com.bumptech.glide.Glide
import net.HttpResponse
import java.io.File
import java.util.Locale

/**
 * Lists the meditation tracks; a picked track opens the player, which plays the track's looping
 * music with its voice lines in order over it. One background sound at a time can play beside it.
 * Every file is played from filesDir/musica, downloaded there first when missing.
 */
class Meditation : Fragment() {

    /** duration is in minutes (the row's badge); musicVolume is a fraction. */
    class MeditationTrack(
        val id: Int,
        val title: String,
        val imageUrl: String,
        val voices: ArrayList<VoiceLine>,
        val musicUrl: String,
        val musicVolume: Float,
        val duration: Int
    )

    /** delayBefore and delayAfter are in milliseconds. */
    class VoiceLine(val url: String, val delayBefore: Long, val delayAfter: Long, val volume: Float)

    /** image is a drawable id; volume (a fraction) follows the row's seek bar. */
    class MusicItem(
        val title: String,
        val image: Int,
        val url: String,
        val fileName: String,
        var volume: Float = 0.7f,
        var isSelected: Boolean = false
    )

    companion object {
        /** Set while the list is shown; the track adapter reads it at tap time. */
        var onItemSelected: ((MeditationTrack) -> Unit)? = null
            /**
             * The private setter means only this fragment can set or clear the callback; the
             * adapter can only invoke it.
             */
            private set
    }

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
     * a callback that may arrive late, such as a download answer, checks _binding first.
     */
    private var _binding: ScreenLayoutBinding? = null
    private val binding get() = _binding!!
    /**
     * All timed work, the ticker and the pending voice line, is posted here on the main thread, so
     * stopPlayback can drop it with one removeCallbacksAndMessages call.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Rebuilt in each onViewCreated and cleared first there, so a recreated view does not add the
     * three sounds a second time.
     */
    private val sounds = ArrayList<MusicItem>()
    private var track: MeditationTrack? = null
    /**
     * Non-null from a track's start until stopPlayback; togglePlay reads a non-null musicPlayer
     * with isPlaying false as paused.
     */
    private var musicPlayer: MediaPlayer? = null
    private var voicePlayer: MediaPlayer? = null
    private var soundPlayer: MediaPlayer? = null
    private var soundItem: MusicItem? = null
    /**
     * Index into track.voices of the line playing or due next; when it reaches voices.size the
     * track ends.
     */
    private var voiceIndex = 0
    /**
     * The pending voice-line runnable, kept so pause can remove it and resume can post it again;
     * it clears itself when it runs.
     */
    private var nextVoice: Runnable? = null
    /** When nextVoice is due (uptime); while paused, the time it still has to wait. */
    private var nextVoiceAt = 0L
    private var isPlaying = false
    /** The track whose files are being downloaded. */
    private var loading: MeditationTrack? = null
    /** Seconds the current track has played, paused time excluded. */
    private var elapsed = 0
    /**
     * Posts itself again every second while playing; pause removes it and resume posts it afresh,
     * so after a resume the next tick comes a full second later.
     */
    private val ticker = object : Runnable {
        override fun run() {
            tick()
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ScreenLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared first so a tap in the old list no longer reaches this fragment; the track and
        // the sound are released before the binding is dropped.
        onItemSelected = null
        stopPlayback()
        stopSound()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast requires a MainActivity host, whose toolbar, track list, messages and download
        // helper are used throughout.
        val mainActivity = activity as MainActivity
        MainActivity.currentScreen = "medit"
        mainActivity.updateToolbar(false, getString(R.string.med_title))
        // Set again on every view creation, so the track adapter's taps open the player in the
        // current view.
        onItemSelected = { openPlayer(it) }
        binding.recyclerFirst.layoutManager = GridLayoutManager(context, 1)
        binding.recyclerFirst.adapter = MeditationAdapter(requireContext(), mainActivity, MainActivity.audioTracks)

        sounds.clear()
        sounds.add(MusicItem(getString(R.string.med_sound_rain), R.drawable.mediatatetrans, "https://content.example/media/rain.mp3", "rain.mp3"))
        sounds.add(MusicItem(getString(R.string.med_sound_waves), R.drawable.mediatate_touch, "https://content.example/media/waves.mp3", "waves.mp3"))
        sounds.add(MusicItem(getString(R.string.med_sound_forest), R.drawable.mediatate_senses, "https://content.example/media/forest.mp3", "forest.mp3"))
        binding.recyclerSecond.layoutManager = GridLayoutManager(context, 3)
        // A different adapter class with the same name, from another package; it reports selection
        // changes and seek-bar progress back through the two lambdas.
        binding.recyclerSecond.adapter = app.meditation.MeditationAdapter(requireContext(), mainActivity, sounds,
            { item: MusicItem, selected: Boolean -> selectSound(item, selected) }, { volume: Int -> setSoundVolume(volume) })

        binding.imageStatus.setOnClickListener { togglePlay() }
        // Back to the list: the track and the sound stop, every sound is unselected and the grid
        // is redrawn, so the next track starts from a cleared state.
        binding.actionButton.setOnClickListener {
            stopPlayback()
            stopSound()
            sounds.forEach { it.isSelected = false }
            binding.recyclerSecond.adapter!!.notifyDataSetChanged()
            binding.layoutSecond.visibility = View.GONE
            binding.layoutFirst.visibility = View.VISIBLE
        }
    }

    private fun openPlayer(item: MeditationTrack) {
        // Any running track is released first so its callbacks cannot reach the new one;
        // startTrack, not this method, resets elapsed and voiceIndex.
        stopPlayback()
        track = item
        binding.textTitle.text = item.title
        binding.textCaption.visibility = View.INVISIBLE
        binding.progressBar.progress = 0
        binding.textValue.text = "00:00"
        // The bar counts seconds: a 15-minute track gives a max of 900, which matches the
        // one-per-second ticks.
        binding.progressBar.max = item.duration * 60
        Glide.with(this).load(HttpResponse.resolve(item.imageUrl)).centerCrop().into(binding.imageFirst)
        Glide.with(this).load(HttpResponse.resolve(item.imageUrl)).centerCrop().into(binding.imageBanner)
        binding.layoutFirst.visibility = View.GONE
        binding.layoutSecond.visibility = View.VISIBLE
    }

    /** A URL's (or a plain name's) file in filesDir/musica. */
    private fun file(url: String) = File(requireContext().filesDir, "musica/" + url.substringAfterLast('/'))

    /** Playing pauses, paused resumes, and otherwise the track starts once its files are all here. */
    private fun togglePlay() {
        // With no opened track the tap does nothing. Otherwise isPlaying means pause, a non-null
        // musicPlayer while not playing means resume, and anything else means start, unless this
        // same track is already downloading.
        val item = track ?: return
        if (isPlaying) pause()
        else if (musicPlayer != null) resume()
        else if (loading !== item) {
            // The music and voice URLs, with duplicates dropped, keeping those that have no file
            // yet. For example, music plus voices a, a and b, with b already saved, leaves two
            // downloads, so left starts at 2.
            val missing = (listOf(item.musicUrl) + item.voices.map { it.url }).distinct().filter { !file(it).exists() }
            if (missing.isEmpty()) return startTrack(item)
            // Marks this track as downloading so further taps start no second round; the caption
            // stays visible until every answer is in.
            loading = item
            binding.textCaption.visibility = View.VISIBLE
            var left = missing.size
            val mainActivity = activity as MainActivity
            for (url in missing) {
                // Each answer counts left down, and at zero loading is released. The track then
                // starts only if nothing started it meanwhile and every file now exists. A failed
                // file shows a message and the track stays stopped; the next tap retries only the
                // files still missing.
                mainActivity.downloadFile(requireContext(), url, url.substringAfterLast('/'), {}, { success ->
                    left--
                    if (left == 0 && loading === item) loading = null
                    // A late answer for a track that is no longer shown is dropped.
                    if (_binding != null && track === item) {
                        if (!success) mainActivity.showMessage(getString(R.string.error_to_play) + url.substringAfterLast('/'))
                        if (left == 0) {
                            binding.textCaption.visibility = View.INVISIBLE
                            if (musicPlayer == null && missing.all { file(it).exists() }) startTrack(item)
                        }
                    }
                }, {}, "musica")
            }
        }
    }

    /**
     * Sets the source to the local file, prepares it synchronously and starts it; setDataSource or
     * prepare throws when the file is missing or unreadable, which startTrack and playVoice catch.
     */
    private fun player(url: String, volume: Float, looping: Boolean) = MediaPlayer().apply {
        setDataSource(file(url).absolutePath)
        isLooping = looping
        setVolume(volume, volume)
        prepare()
        start()
    }

    private fun startTrack(item: MeditationTrack) {
        try {
            musicPlayer = player(item.musicUrl, item.musicVolume, true)
        } catch (e: Exception) {
            // Releases whatever was set up, so the player returns to its stopped state with the
            // play icon.
            stopPlayback()
            (activity as MainActivity).showMessage(getString(R.string.error_to_play) + item.title)
            return
        }
        isPlaying = true
        elapsed = 0
        voiceIndex = 0
        binding.imageStatus.setImageResource(R.drawable.pause)
        // Only the first line's delayBefore is used here; each later one is added to the previous
        // line's delayAfter when that line completes. With no voice lines the delay is 0, and
        // playVoice ends the track at once.
        scheduleVoice(item.voices.firstOrNull()?.delayBefore ?: 0)
        handler.postDelayed(ticker, 1000)
    }

    private fun scheduleVoice(delay: Long) {
        val next = Runnable {
            nextVoice = null
            playVoice()
        }
        nextVoice = next
        // Recorded in uptime, the clock that Handler delays are measured in, so pause can turn it
        // into a remaining wait.
        nextVoiceAt = SystemClock.uptimeMillis() + delay
        handler.postDelayed(next, delay)
    }

    /** Plays voice line voiceIndex; its end waits its delayAfter and the next line's delayBefore. */
    private fun playVoice() {
        val item = track ?: return
        // After the last line's delayAfter the meditation is over.
        if (voiceIndex >= item.voices.size) return stopPlayback()
        val line = item.voices[voiceIndex]
        try {
            voicePlayer = player(line.url, line.volume, false)
        } catch (e: Exception) {
            stopPlayback()
            (activity as MainActivity).showMessage(getString(R.string.error_to_play) + line.url.substringAfterLast('/'))
            return
        }
        // On completion the line's player is released, and the gap before the next line is this
        // line's delayAfter plus the next line's delayBefore: 2000 and 500 give 2500 ms. After the
        // last line only its delayAfter is waited, and then playVoice finds the end.
        voicePlayer!!.setOnCompletionListener {
            it.release()
            voicePlayer = null
            voiceIndex++
            scheduleVoice(line.delayAfter + (item.voices.getOrNull(voiceIndex)?.delayBefore ?: 0))
        }
    }

    private fun pause() {
        isPlaying = false
        musicPlayer?.pause()
        voicePlayer?.pause()
        soundPlayer?.pause()
        handler.removeCallbacks(ticker)
        // This runs only when a voice line is pending. Its due time becomes the time still to
        // wait: due at 10000 and paused at 7000 leaves 3000.
        nextVoice?.let {
            handler.removeCallbacks(it)
            nextVoiceAt -= SystemClock.uptimeMillis()
        }
        binding.imageStatus.setImageResource(R.drawable.play)
    }

    private fun resume() {
        isPlaying = true
        musicPlayer?.start()
        voicePlayer?.start()
        soundPlayer?.start()
        // The remaining wait is posted again and then turned back into a due time: 3000 left and a
        // resume at 20000 make it due at 23000.
        nextVoice?.let {
            handler.postDelayed(it, nextVoiceAt)
            nextVoiceAt += SystemClock.uptimeMillis()
        }
        handler.postDelayed(ticker, 1000)
        binding.imageStatus.setImageResource(R.drawable.pause)
    }

    /** Ends the track: its players are released and the player waits for play again. */
    private fun stopPlayback() {
        // Removes the ticker, any pending voice line and anything else posted on this handler. The
        // background sound player is left to stopSound.
        handler.removeCallbacksAndMessages(null)
        nextVoice = null
        musicPlayer?.release()
        voicePlayer?.release()
        musicPlayer = null
        voicePlayer = null
        isPlaying = false
        // Goes through _binding, so with no view the icon update is skipped instead of throwing.
        _binding?.imageStatus?.setImageResource(R.drawable.play)
    }

    /** Counts a played second, shows it, and checks the challenge's "med" task at the goal. */
    private fun tick() {
        // 125 seconds shows as 02:05, and the bar moves by one per second toward its
        // minutes-times-60 max.
        elapsed++
        binding.progressBar.progress = elapsed
        binding.textValue.text = String.format(Locale.US, "%02d:%02d", elapsed / 60, elapsed % 60)
        // goals is set only while the daily challenge runs.
        val goals = MenuFragment.goals ?: return
        // The !! requires a menu item keyed "med"; it is checked once, so the message appears only
        // the first time the goal is reached.
        val task = MenuFragment.menuItems.firstOrNull { it.key == "med" }!!
        if (elapsed >= goals.seconds!! && !task.checked) {
            task.checked = true
            (activity as MainActivity).showMessage("<b>" + getString(R.string.congratulations) + "</b> " + task.label, task.key!!)
        }
    }

    /** Selecting a sound plays it (once downloaded) in place of the one before, which is unselected. */
    private fun selectSound(item: MusicItem, selected: Boolean) {
        // The old sound always stops first, so an unselect simply ends it.
        stopSound()
        if (!selected) return
        // Unselecting every other sound keeps one playing at a time; the grid is redrawn only when
        // some item changed.
        val others = sounds.filter { it !== item && it.isSelected }
        others.forEach { it.isSelected = false }
        if (others.isNotEmpty()) binding.recyclerSecond.adapter!!.notifyDataSetChanged()
        // With no file in filesDir/musica no player is made, and nothing is downloaded here.
        if (!file(item.fileName).exists()) return
        // The sound loops at the item's stored volume, so a level set earlier on this item carries
        // over.
        soundPlayer = player(item.fileName, item.volume, true)
        soundItem = item
    }

    /** The seek bar's 0-100 becomes the playing sound's volume. */
    private fun setSoundVolume(progress: Int) {
        // With no sound playing, the bar's change is neither applied nor stored; 50 on the bar
        // gives a volume of 0.5.
        val item = soundItem ?: return
        item.volume = progress / 100f
        soundPlayer?.setVolume(item.volume, item.volume)
    }

    private fun stopSound() {
        soundPlayer?.release()
        soundPlayer = null
        soundItem = null
    }
}
