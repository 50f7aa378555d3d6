/*
 * Runs the gratitude journal screen: each entry holds three statements, kept as a JSON list in the
 * "gratitude" string preference and shown newest first in a RecyclerView. onViewCreated loads and
 * sorts that list, wires the buttons, then shows the first-run tutorial, the entry list when today
 * already has an entry, or the blank form. saveEntry validates the inputs, appends a timestamped
 * entry, persists and re-sorts, then reveals it line by line on delayed Handler callbacks. The
 * companion listener opens the entry actions overlay for a given entry; onDestroyView clears
 * binding, list and listener so the next view rebuilds from storage.
 */
package com.aldavex.lawofattraction

import adapters.GratitudeAdapter
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import databinding.GratitudeBinding
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class gratitude : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: GratitudeBinding? = null

    /**
     * Throws a NullPointerException once the view is destroyed, which is why the delayed reveal
     * and tutorial callbacks wrap their work in try/catch.
     */
    private val binding
        get() = _binding!!
    /**
     * Stays null if the fragment had no context when the view was created, so every use goes
     * through a safe call.
     */
    private var adapter: GratitudeAdapter? = null
    /**
     * In-memory copy of the stored entries; every change is followed by a save to the preference,
     * a re-sort and notifyDataSetChanged.
     */
    private val entries = ArrayList<Entry>()

    companion object {
        // Static, and replaced on every onViewCreated, so it always acts on the most recently
        // created view's binding; cleared when that view is destroyed. Only this class can assign
        // it.
        var listener: ((Entry) -> Unit)? = null
            private set
    }

    /**
     * Gson model for one stored entry; the SerializedName keys must match the JSON already saved.
     * date holds text in the "yyyy-MM-dd HH:mm:ss" form written by getCurrentTimestamp, which the
     * comparators and hasEntryToday parse back. As a plain class, equality is by instance.
     */
    class Entry(
        @SerializedName("id") var id: String? = "",
        @SerializedName("grat1") var grat1: String? = "",
        @SerializedName("grat2") var grat2: String? = "",
        @SerializedName("grat3") var grat3: String? = "",
        @SerializedName("date") var date: String? = ""
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        /**
         * attachToRoot is false because the fragment manager attaches the returned root itself.
         */
        _binding = GratitudeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        (activity as MainActivity).maybeShowInterstitial()
        // From here on any binding access throws, including from Handler callbacks still pending.
        _binding = null
        // The next view reads the stored entries again, and sets its own listener.
        entries.clear()
        listener = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainActivity = activity as MainActivity
        mainActivity.updateToolbar(false, getString(R.string.gratitude_title))

        // Both overlays start hidden; saveEntry and showEntryActions reveal them.
        binding.entryPrompt.visibility = View.GONE
        binding.entryActionsLayout.visibility = View.GONE

        // Captures this view's activity, so a listener left over from a destroyed view never
        // survives the reassignment.
        listener = { item ->
            showEntryActions(mainActivity, item)
        }

        // Nothing is parsed when the preference is empty, leaving entries empty.
        val jsonString = mainActivity.getStringPreference("gratitude")
        if (jsonString.isNotEmpty()) {
            // The anonymous TypeToken subclass keeps the generic type at runtime, so Gson builds
            // Entry objects instead of maps.
            val type = object : TypeToken<ArrayList<Entry>>() {}.type
            val loadedEntries = mainActivity.getGson().fromJson<ArrayList<Entry>>(jsonString, type)
            entries.addAll(loadedEntries)
        }

        // Newest first, the same order saveEntry and deleteEntry restore after each change.
        sortEntries(true)

        binding.recyclerView.setHasFixedSize(true)
        // A one-span grid lays entries out as a single column.
        val llm = GridLayoutManager(context, 1)
        binding.recyclerView.layoutManager = llm

        adapter= context?.let { GratitudeAdapter(it, mainActivity, entries) }
        binding.recyclerView.adapter = adapter
        adapter?.notifyDataSetChanged()

        binding.promptLayout.visibility = View.GONE

        binding.addEntryButton.setOnClickListener { showEntryPrompt(it) }
        mainActivity.addAnimToBtnShare(binding.dismissButton)
        binding.dismissButton.setOnClickListener { onPromptDismiss(it) }
        binding.saveButton.setOnClickListener { saveEntry(mainActivity, it) }

        mainActivity.addAnimToBtnShare(binding.addEntryButton)
        mainActivity.addAnimToBtnShare(binding.saveButton)

        binding.tutorialLayout.visibility = View.GONE

        // The tutorial runs while the stored flag equals -1f; finishing it at step 3 stores 1f
        // under the same key, so later views skip it.
        if (mainActivity.getFloatPreference("gratitudetuto")==-1f) {
            startTutorial()
        } else {
            // an entry already exists for today => show prompt instead of form
            if (entries.isNotEmpty() && hasEntryToday()) {
                // hide form and show prompt
                val animFade = AnimationUtils.loadAnimation(this.requireContext(), R.anim.result_anim)
                // Shorter fade than the 2000 ms used after a save.
                animFade.duration = 1000
                binding.promptLayout.startAnimation(animFade)
                binding.promptLayout.visibility = View.VISIBLE
                binding.formLayout.visibility = View.GONE
            } else {
                // show entry form and hide prompt
                binding.promptLayout.visibility = View.GONE
                // resetForm also enables the add-entry button only if entries exist.
                resetForm()
            }
        }

        // Localized long date for display only; it is never parsed.
        binding.dateText.text = getTodayDate()
    }

    /**
     * Wired to addEntryButton: swaps the form for the entry list.
     */
    private fun showEntryPrompt(view: View?) {
        binding.promptLayout.visibility = View.VISIBLE
        binding.formLayout.visibility = View.GONE
    }

    /**
     * Returns from the entry list to an empty form.
     */
    private fun onPromptDismiss(view: View?) {
        binding.promptLayout.visibility = View.GONE
        resetForm()
    }

    /**
     * Compares calendar days as "yyyy-MM-dd" strings in the default time zone, so an entry stamped
     * at 23:59 yesterday formats to yesterday's day and does not count. Entries with a null date
     * are skipped.
     */
    fun hasEntryToday(): Boolean {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val todayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val today = todayFormat.format(Date())
        if (entries.isNotEmpty()) {
            for (item in entries) {
                val itemDate = item.date?.let { dateFormat.parse(it) }
                if (itemDate != null && todayFormat.format(itemDate) == today) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Shows an empty form and hides the list. With no entries the add-entry button is dimmed to
     * half alpha and disabled, since there is nothing to show behind it.
     */
    fun resetForm() {
        binding.promptLayout.visibility = View.GONE
        binding.formLayout.visibility = View.VISIBLE
        binding.input1.setText("")
        binding.input2.setText("")
        binding.input3.setText("")
        if (entries.isEmpty()) {
            binding.addEntryButton.alpha = 0.5f
            binding.addEntryButton.isEnabled = false
        } else {
            binding.addEntryButton.alpha = 1.0f
            binding.addEntryButton.isEnabled = true
        }
    }

    /**
     * Checks the inputs in order and stops at the first one that is blank after trimming, wiggling
     * it without saving. The stored text is untrimmed.
     */
    private fun saveEntry(mainActivity: MainActivity, view: View?) {
        if (binding.input1.text.toString().trim().isEmpty()) {
            binding.input1.startAnimation(AnimationUtils.loadAnimation(requireContext(),
                R.anim.wiggle
            ))
        } else if (binding.input2.text.toString().trim().isEmpty()) {
            binding.input2.startAnimation(AnimationUtils.loadAnimation(requireContext(),
                R.anim.wiggle
            ))
        } else if (binding.input3.text.toString().trim().isEmpty()) {
            binding.input3.startAnimation(AnimationUtils.loadAnimation(requireContext(),
                R.anim.wiggle
            ))
        } else {

            // The random UUID gives each entry its own id; the timestamp has one-second precision.
            val newItem = Entry(id = UUID.randomUUID().toString(), grat1 = binding.input1.text.toString(),
                grat2 = binding.input2.text.toString(), grat3 = binding.input3.text.toString(),
                date = getCurrentTimestamp())
            entries.add(newItem)
            val animationView = binding.animationView
            animationView.setAnimation(R.raw.happy_smiley)
            animationView.playAnimation()

            // Persists before sorting, so the saved JSON is in list order at that moment;
            // onViewCreated re-sorts on load anyway.
            mainActivity.saveString(mainActivity.profilesToJson(entries), "gratitude")

            // Moves the new entry, which has the latest timestamp, to the front of the list.
            sortEntries(true)
            adapter?.notifyDataSetChanged()

            binding.entryPrompt.startAnimation(AnimationUtils.loadAnimation(requireContext(),
                R.anim.result_anim
            ))
            binding.formLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(),
                R.anim.abc_fade_out
            ))

            // The overlay replaces the form immediately while its fade-in runs.
            binding.entryPrompt.visibility = View.VISIBLE
            binding.formLayout.visibility = View.GONE

            // One Animation instance, started here on item1 and shown at each 2000 ms step below.
            val animFade = AnimationUtils.loadAnimation(this.requireContext(), R.anim.result_anim)
            animFade.duration = 2000

            // Registering a listener makes the overlay clickable, so taps during the reveal are
            // absorbed rather than reaching views beneath; showFourthItemAndButton later swaps in
            // dismissPrompt.
            binding.entryPrompt.setOnClickListener { _ ->
                // intentionally left empty
            }
            // All lines start hidden so they can fade in one after another.
            binding.doneButton.visibility = View.INVISIBLE
            binding.item1.visibility = View.INVISIBLE
            binding.item2.visibility = View.INVISIBLE
            binding.item3.visibility = View.INVISIBLE
            binding.item4.visibility = View.INVISIBLE
            binding.item1.startAnimation(animFade)
            binding.item1.visibility = View.VISIBLE

            binding.item1.text = "1. " + newItem.grat1
            binding.item2.text = "2. " + newItem.grat2
            binding.item3.text = "3. " + newItem.grat3

            // Timeline: item1 now, item2 at 2 s, item3 at 4 s, item4 and the done button at 6 s.
            // These callbacks are not cancelled if the view goes away first.
            Handler().postDelayed({
                showSecondItem()
            }, 2000)

            Handler().postDelayed({
                showThirdItem()
            }, 4000)

            Handler().postDelayed({
                showFourthItemAndButton()
            }, 6000)

            // Closes the soft keyboard left open by the text inputs.
            hideKeyboardFor(this)

            // The new entry is stamped now, so this normally stores today's day string;
            // deleteEntry clears it once no entry for today remains.
            if (hasEntryToday()) {
                val todayFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                val today = todayFormat.format(Date())
                mainActivity.saveString(today, "gratitudeToday")
            } else {
                mainActivity.saveString("", "gratitudeToday")
            }

            // goal option
            // Progress grows on every save, but the congratulation shows only the first time the
            // "grat" item becomes checked. A menu item keyed "grat" must exist, or !! throws.
            if (MenuFragment.goals != null) {
                MenuFragment.lastProgress += 1
                val item = MenuFragment.menuItems.firstOrNull { menu -> menu.key == "grat" }!!
                if (!item.checked) {
                    item.checked = true
                    // The label follows a bold congratulations prefix; the item key is passed
                    // along with it.
                    mainActivity.showMessage("<b>" + getString(R.string.congratulations) + "</b> " + item.label,
                        item.key!!)
                }
            }
        }
    }

    /**
     * Runs 2 s after a save. The try/catch silences failures when the view or context is already
     * gone, such as the binding getter throwing after onDestroyView or requireContext after
     * detach.
     */
    private fun showSecondItem() {
        try {
            val animFade = AnimationUtils.loadAnimation(requireContext(), R.anim.result_anim)
            animFade.duration = 2000
            binding.item2.startAnimation(animFade)
            binding.item2.visibility = View.VISIBLE
        } catch (e: Exception) {
            // intentionally left empty
        }
    }
    /**
     * Same as showSecondItem for the third line, 4 s after the save.
     */
    private fun showThirdItem() {
        try {
            val animFade = AnimationUtils.loadAnimation(requireContext(), R.anim.result_anim)
            animFade.duration = 2000
            binding.item3.startAnimation(animFade)
            binding.item3.visibility = View.VISIBLE
        } catch (e: Exception) {
            // intentionally left empty
        }
    }
    /**
     * Last step of the reveal at 6 s: shows item4 and the bouncing done button, and only now lets
     * a tap dismiss the overlay.
     */
    private fun showFourthItemAndButton() {
        try {
            val animFade = AnimationUtils.loadAnimation(requireContext(), R.anim.result_anim)
            animFade.duration = 2000
            binding.item4.startAnimation(animFade)
            binding.item4.visibility = View.VISIBLE
            binding.doneButton.visibility = View.VISIBLE
            val animButton = AnimationUtils.loadAnimation(requireContext(), R.anim.bounce)
            binding.doneButton.startAnimation(animButton)
            binding.entryPrompt.setOnClickListener { view -> dismissPrompt(view) }
        } catch (e: Exception) {
            // intentionally left empty
        }
    }

    /**
     * Leaves the overlay for the entry list rather than the form, since an entry was just saved.
     */
    private fun dismissPrompt(view: View?) {
        binding.entryPrompt.clearAnimation()
        binding.entryPrompt.visibility = View.GONE
        binding.promptLayout.visibility = View.VISIBLE
    }

    /**
     * Shows the actions overlay while the content layout plays the blur animation. The button
     * listeners are rebound on each call, so delete always targets the entry passed last.
     */
    private fun showEntryActions(mainActivity: MainActivity, item: Entry) {
        binding.entryActionsLayout.visibility = View.VISIBLE
        binding.entryActionsLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(),
            R.anim.result_anim
        ))
        binding.contentLayout.startAnimation(AnimationUtils.loadAnimation(requireContext(),
            R.anim.blur_it
        ))

        mainActivity.addAnimToBtnShare(binding.shareButton)
        mainActivity.addAnimToBtnShare(binding.deleteButton)

        binding.shareButton.setOnClickListener { view -> hideEntryActions(view) }
        binding.deleteButton.setOnClickListener { view -> deleteEntry(item, mainActivity, view) }
    }

    private fun hideEntryActions(view: View?) {
        binding.entryActionsLayout.visibility = View.GONE
    }

    /**
     * Removes the exact instance the listener handed over, since Entry equality is by instance; a
     * copy with the same id would not be removed.
     */
    private fun deleteEntry(item: Entry, mainActivity: MainActivity, view: View?) {
        binding.entryActionsLayout.visibility = View.GONE
        entries.remove(item)

        // The shortened list replaces the stored JSON.
        mainActivity.saveString(mainActivity.profilesToJson(entries), "gratitude")

        sortEntries(true)
        adapter?.notifyDataSetChanged()
        // With no entries left, the form returns and the add-entry button is disabled.
        if (entries.isEmpty()) {
            resetForm()
        }
        // Clears the day marker when the deleted entry was the last one for today.
        if (!hasEntryToday()) {
            mainActivity.saveString("", "gratitudeToday")
        }
    }

    /**
     * Every call in this class passes true. Lists of zero or one entry are left as they are.
     */
    private fun sortEntries(desc: Boolean) {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        // Newest first when desc, oldest first otherwise
        if (desc) {
            if (entries.size>1) {
                // sortWith is stable, so entries saved within the same second keep their relative
                // order.
                entries.sortWith(DateDescComparator(dateFormat))
            }
        } else {
            if (entries.size>1) {
                entries.sortWith(DateAscComparator(dateFormat))
            }
        }
    }

    /**
     * Starts the three-step tutorial overlay. currentStep is a local captured by both button
     * lambdas, so they share one counter. Back is disabled at step 0 and Next is disabled during
     * step 2 until its reveal ends, keeping the counter from going below 0 or skipping ahead; step
     * 3 closes the tutorial.
     */
    private fun startTutorial() {
        val animFade = AnimationUtils.loadAnimation(requireContext(), R.anim.result_anim)
        animFade.duration = 2000
        // A separate Animation for the intro, so it is not restarted when animFade plays on each
        // step.
        val animFadeTuto = AnimationUtils.loadAnimation(requireContext(), R.anim.result_anim)
        animFadeTuto.duration = 2000
        binding.tutorialIntro.startAnimation(animFadeTuto)
        binding.tutorialLayout.startAnimation(
            AnimationUtils.loadAnimation(
                requireContext(),
                R.anim.result_anim
            )
        )
        binding.tutorialLayout.visibility = View.VISIBLE
        // Trace: 0 -> Next -> 1 -> Next -> 2, then after 4 s Next is re-enabled -> 3, which hides
        // the tutorial.
        var currentStep = 0
        updateTutorialStep(currentStep, animFade)

        binding.tutorialBackButton.setOnClickListener {
            currentStep--
            updateTutorialStep(currentStep, animFade)
        }

        binding.tutorialNextButton.setOnClickListener {
            currentStep++
            updateTutorialStep(currentStep, animFade)
        }
        val mainActivity = activity as MainActivity
        mainActivity.addAnimToBtnShare(binding.tutorialBackButton)
        mainActivity.addAnimToBtnShare(binding.tutorialNextButton)
    }

    /**
     * Each step sets the progress dots, the back button state and which step content is visible. A
     * step outside 0..3 matches no branch and changes nothing.
     */
    private fun updateTutorialStep(step: Int, animFade: Animation) {
        when (step) {
            0 -> {
                binding.tutorialBackButton.alpha = 0.5f
                binding.tutorialBackButton.isEnabled = false

                binding.step1Dot.setImageResource(R.drawable.blue_dot)
                binding.step2Dot.setImageResource(R.drawable.dot)
                binding.step3Dot.setImageResource(R.drawable.dot)
                binding.tutorialText.text = getString(R.string.click_next_to_continue)


                // Clearing first lets the shared animFade restart when going back to this step.
                binding.step1Content.clearAnimation()
                binding.step2Content.clearAnimation()
                binding.step1Content.startAnimation(animFade)
                binding.step1Content.visibility = View.VISIBLE
                binding.step2Content.visibility = View.GONE
                binding.step3Content.visibility = View.GONE
            }

            1 -> {
                binding.step1Dot.setImageResource(R.drawable.blue_dot)
                binding.step2Dot.setImageResource(R.drawable.blue_dot)
                binding.step3Dot.setImageResource(R.drawable.dot)

                binding.tutorialBackButton.alpha = 1f
                binding.tutorialBackButton.isEnabled = true
                binding.tutorialText.text = getString(R.string.click_next_to_continue)
                binding.step2Content.visibility = View.VISIBLE
                binding.step2Content.clearAnimation()
                binding.step2Content.startAnimation(animFade)
                binding.step3Content.clearAnimation()
                binding.step3Content.visibility = View.GONE
                binding.step1Content.clearAnimation()
                binding.step1Content.visibility = View.GONE
            }

            // Disables both buttons, then reveals prefix now, line at 2 s and button at 4 s, when
            // animateStep3Button re-enables navigation.
            2 -> {
                binding.step1Dot.setImageResource(R.drawable.blue_dot)
                binding.step2Dot.setImageResource(R.drawable.blue_dot)
                binding.step3Dot.setImageResource(R.drawable.blue_dot)

                binding.tutorialBackButton.alpha = 1f
                binding.tutorialBackButton.isEnabled = true

                binding.tutorialText.text = getString(R.string.tutorial_final)

                binding.step2Content.clearAnimation()
                binding.step2Content.visibility = View.GONE
                binding.step3Content.clearAnimation()
                binding.step3Content.visibility = View.VISIBLE
                binding.step3Content.startAnimation(animFade)

                binding.step3Prefix.visibility = View.INVISIBLE
                binding.step3Line.visibility = View.INVISIBLE
                binding.step3Button.visibility = View.INVISIBLE

                // Overrides the enable just above, so both buttons stay off until the timed reveal
                // finishes.
                binding.tutorialBackButton.alpha = 0.5f
                binding.tutorialBackButton.isEnabled = false

                binding.tutorialNextButton.alpha = 0.5f
                binding.tutorialNextButton.isEnabled = false

                val animFade0 = AnimationUtils.loadAnimation(requireContext(), R.anim.result_anim)
                animFade0.duration = 2000
                binding.step3Prefix.startAnimation(animFade0)
                binding.step3Prefix.visibility = View.VISIBLE

                Handler().postDelayed({
                    animateStep3Line()
                }, 2000)

                Handler().postDelayed({
                    animateStep3Button()
                }, 4000)
            }

            // Closes the tutorial, shows the form and stores 1f, so onViewCreated skips the
            // tutorial from then on.
            3 -> {
                binding.tutorialLayout.startAnimation(
                    AnimationUtils.loadAnimation(
                        requireContext(),
                        R.anim.abc_fade_out
                    )
                )
                binding.tutorialLayout.visibility = View.GONE
                resetForm()
                val mainActivity = activity as MainActivity
                mainActivity.putFloatPreference(1f, "gratitudetuto")
            }
        }
    }
    /**
     * Runs 2 s into step 2; failures after the view is gone are silenced, as in showSecondItem.
     */
    private fun animateStep3Line() {
        try {
            val animFade1 = AnimationUtils.loadAnimation(requireContext(), R.anim.result_anim)
            animFade1.duration = 2000
            binding.step3Line.startAnimation(animFade1)
            binding.step3Line.visibility = View.VISIBLE
        } catch (e: Exception) {
            // intentionally left empty
        }
    }

    /**
     * Runs 4 s into step 2 and re-enables Back and Next, which is the only way past step 2.
     */
    private fun animateStep3Button() {
        try {
            val animFade2 = AnimationUtils.loadAnimation(requireContext(), R.anim.result_anim)
            animFade2.duration = 2000
            binding.step3Button.startAnimation(animFade2)
            binding.step3Button.visibility = View.VISIBLE
            binding.tutorialBackButton.alpha = 1f
            binding.tutorialBackButton.isEnabled = true

            binding.tutorialNextButton.alpha = 1f
            binding.tutorialNextButton.isEnabled = true
        } catch (e: Exception) {
            // intentionally left empty
        }
    }

    /**
     * Produces the format that the comparators and hasEntryToday parse, in the default locale and
     * time zone; two saves within one second get equal stamps.
     */
    fun getCurrentTimestamp(): String {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val date = Date()
        return dateFormat.format(date)
    }

    /**
     * Long localized form, for the header text only.
     */
    fun getTodayDate(): String {
        val today = Date()
        val formatter: DateFormat = DateFormat.getDateInstance(DateFormat.LONG, Locale.getDefault())
        return formatter.format(today)
    }

    /**
     * Uses the view's window token, so the keyboard closes for that window.
     */
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Does nothing if the fragment has no view or is not attached to an activity.
     */
    fun hideKeyboardFor(fragment: Fragment) {
        val view = fragment.view
        if (view != null) {
            fragment.activity?.let { hideKeyboard(it, view) }
        }
    }
}
