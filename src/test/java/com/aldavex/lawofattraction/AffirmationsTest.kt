/*
 * Shared helpers and Robolectric tests for the affirmations screen: selecting groups, building the
 * swipe deck, likes, backgrounds and the tutorial. AffirmationsSupport resets the statics and
 * preferences that survive between test methods, launches MainActivity, waits for the server
 * groups and navigates to the screen; AffirmationsAiTest uses the same helpers. Each test runs
 * against a fresh ContentServer started in setUp and stopped in tearDown. Because worker threads
 * post their results to the main looper, every wait runs that looper with idle rather than only
 * sleeping.
 */
package com.aldavex.lawofattraction

import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import billing.Billing
import com.aldavex.lawofattraction.AffirmationsSupport.launch
import com.aldavex.lawofattraction.AffirmationsSupport.prefs
import com.aldavex.lawofattraction.AffirmationsSupport.waitUntil
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Launches the app against the content stand-in and opens the affirmations screen (shared with AffirmationsAiTest). */
object AffirmationsSupport {
    /** Robolectric keeps statics between the methods of a class: put back what a new process has. */
    fun reset() {
        // Cleared so the next launch loads server content again and open can wait for it.
        MainActivity.serverContentLoaded = false
        Affirmations.predefinedGroups.clear()
        MenuFragment.lastProgress = 0
        Billing.setPaidForTest(false)
        // Default card limit; a test lowers it to cut the deck.
        MainActivity.maxCards = 30
        // A value of 1 marks the tutorial as done, so it stays closed unless a test removes the
        // key.
        prefs().edit().putFloat("tutoAffirm", 1f).commit()
        // A stored profile: the home screen's first-run setup stays closed.
        RuntimeEnvironment.getApplication().getSharedPreferences("user_data", 0).edit().putString("name", "Noa")
            .putString("gender", "fem").putInt("day", 25).putInt("month", 3).putInt("year", 2000).commit()
    }

    /**
     * The app's main preference file, where selected groups, likes, the background choice and the
     * "ai" groups are stored.
     */
    fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_NAME", 0)

    /**
     * setup runs the activity through create, start and resume; idle(0) then runs whatever that
     * posted.
     */
    fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle(0) }

    /** Runs the main looper until cond holds: worker threads post to it. */
    fun waitUntil(what: String, cond: () -> Boolean) {
        // Fails after 10 seconds of wall time; each round advances the looper's clock by 50 ms and
        // sleeps 10 ms so worker threads can progress.
        val end = System.currentTimeMillis() + 10000
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            idle(50)
            Thread.sleep(10)
        }
    }

    /** Starts the app, waits for the server's groups, and opens the affirmations screen. */
    fun open(activity: MainActivity = launch()): Affirmations {
        waitUntil("server content") { MainActivity.serverContentLoaded && Affirmations.predefinedGroups.isNotEmpty() }
        // Fixed limit and no group selected, so every test starts from the same selection state.
        MainActivity.maxSelectedAffirms = 3
        Affirmations.predefinedGroups.forEach { it.sel = false }
        activity.navController().navigate(R.id.affirmationFragment)
        idle(100)
        return current(activity)
    }

    /**
     * The affirmations fragment is a child of the nav host fragment; first throws if none is
     * shown.
     */
    fun current(activity: MainActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        .childFragmentManager.fragments.first { it is Affirmations } as Affirmations

    /**
     * idleFor moves the paused main looper's clock forward, running delayed posts such as
     * animations and timers due within ms.
     */
    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * The looper runs before the click so the RecyclerView has laid out the row, and after it so
     * the click's effects are applied; child 0 means the row itself, any other value an id inside
     * the row.
     */
    fun clickRow(list: RecyclerView, position: Int, child: Int = 0) {
        idle(50)
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        (if (child == 0) row else row.findViewById(child)).performClick()
        idle(50)
    }
}

/**
 * Tests of the affirmations screen, each starting from the state set by reset.
 */
@RunWith(RobolectricTestRunner::class)
class AffirmationsTest {
    private lateinit var server: ContentServer

    @Before
    fun setUp() {
        server = ContentServer.start()
        AffirmationsSupport.reset()
    }

    @After
    fun tearDown() = server.stop()

    private fun act(f: Affirmations) = f.requireActivity() as MainActivity

    /**
     * The predefined group ids in list order, used to check which selections were accepted.
     */
    private fun groupIds() = Affirmations.predefinedGroups.map { it.id }

    @Test
    fun selectAGroupSwipeTheWholeDeckAndGoHome() {
        val f = AffirmationsSupport.open()
        val b = f.binding
        assertEquals(View.GONE, b.filterLayout.visibility)
        assertFalse(b.bottomLayout.isEnabled) // nothing liked yet
        b.sideLayout.performClick()
        assertEquals(View.VISIBLE, b.filterLayout.visibility)
        assertEquals(Affirmations.predefinedGroups.size, b.recyclerView.adapter!!.itemCount)
        // Taking the first row selects that group and stores its id alone in selectedGroups.
        AffirmationsSupport.clickRow(b.recyclerView, 0)
        val group = Affirmations.predefinedGroups[0]
        assertEquals(listOf(group.id), MainActivity.selectedGroups)
        assertEquals(group.id, prefs().getString("selectedGroups", ""))

        // Builds the deck from the selected group and marks the swipe tutorial as seen.
        b.firstCard.performClick()
        AffirmationsSupport.idle(200)
        assertEquals(View.VISIBLE, b.dimLayout.visibility)
        assertEquals(View.GONE, b.bannerLayout.visibility)
        assertEquals(group.affirms.map { it.id }.sorted(), f.deck.map { it.id }.sorted())
        assertEquals(1f, act(f).getFloatPreference("tutoswipe2"))
        // Swipes every card, alternating left and right; 600 ms lets each fling finish, and the
        // overlay stays hidden until the last card is gone.
        repeat(group.affirms.size) {
            assertEquals(View.GONE, b.overlayLayout.visibility)
            if (it % 2 == 0) b.swipeFlingView.topCardListener.selectLeft() else b.swipeFlingView.topCardListener.selectRight()
            AffirmationsSupport.idle(600)
        }
        assertTrue(f.deck.isEmpty())
        assertEquals(View.VISIBLE, b.overlayLayout.visibility)
        // The overlay's like button leads back to the menu screen.
        b.likeButton.performClick()
        AffirmationsSupport.idle(100)
        assertEquals(R.id.menuFragment, act(f).navController().currentDestination!!.id)
    }

    @Test
    fun comingBackToTheScreenStartsWithNoOldCardsClosedSectionsAndOneBackgroundList() {
        val f = AffirmationsSupport.open()
        f.binding.sideLayout.performClick()
        AffirmationsSupport.clickRow(f.binding.recyclerView, 0)
        f.binding.firstCard.performClick()
        AffirmationsSupport.idle(200)
        f.binding.cardLayout.performClick()
        // The preset count before leaving, compared after the return to show the background list
        // is not filled twice.
        val presets = f.binding.secondRecycler.adapter!!.itemCount
        // Leaving mid-deck and coming back from the back stack gives the same fragment a new view.
        act(f).navController().navigate(R.id.blogFragment)
        AffirmationsSupport.idle(100)
        act(f).navController().popBackStack()
        AffirmationsSupport.idle(100)
        // The binding is read again, since the view is new.
        val b = f.binding
        b.cardLayout.performClick()
        assertEquals(presets, b.secondRecycler.adapter!!.itemCount)
        // Sections start closed: closing the background section works, and the group list opens
        // once more.
        b.closeIcon.performClick()
        assertEquals(View.GONE, b.contentLayout.visibility)
        b.sideLayout.performClick()
        assertEquals(View.VISIBLE, b.filterLayout.visibility)
        b.firstCard.performClick()
        // The deck is rebuilt from the selection, with no cards left over from before.
        assertEquals(Affirmations.predefinedGroups[0].affirms.map { it.id }.sorted(), f.deck.map { it.id }.sorted())
    }

    @Test
    fun selectionBoundEmptyMessageAndDeckCut() {
        val f = AffirmationsSupport.open()
        val b = f.binding
        b.sideLayout.performClick()
        b.firstCard.performClick() // the section is open but nothing is selected
        assertEquals(View.VISIBLE, act(f).binding.messagePanel.visibility)
        assertEquals(f.getString(R.string.select), act(f).binding.messageText.text.toString())
        assertEquals(View.GONE, b.dimLayout.visibility)
        // Hidden directly so the next check starts without a message.
        act(f).binding.messagePanel.visibility = View.GONE

        // With a limit of 2, the third click is refused and shows the message.
        MainActivity.maxSelectedAffirms = 2
        for (i in 0..2) AffirmationsSupport.clickRow(b.recyclerView, i)
        assertEquals(groupIds().take(2), MainActivity.selectedGroups)
        assertEquals(View.VISIBLE, act(f).binding.messagePanel.visibility) // the third one is refused
        AffirmationsSupport.clickRow(b.recyclerView, 0) // unselect
        // After unselecting the first group, only the second id is stored.
        assertEquals(groupIds()[1], prefs().getString("selectedGroups", ""))
        // Selects the first group again, so two groups are selected.
        AffirmationsSupport.clickRow(b.recyclerView, 0)

        // With two groups and a limit of two cards, the deck holds two distinct cards from those
        // groups.
        MainActivity.maxCards = 2
        b.firstCard.performClick()
        val allowed = Affirmations.predefinedGroups.take(2).flatMap { g -> g.affirms.map { it.id } }
        assertEquals(2, f.deck.size)
        assertTrue(allowed.containsAll(f.deck.map { it.id }))
        assertEquals(2, f.deck.map { it.id }.distinct().size)
    }

    @Test
    fun likesAreSavedCountedAndMakeAFavouritesDeckWithoutDuplicates() {
        var f = AffirmationsSupport.open()
        f.binding.sideLayout.performClick()
        AffirmationsSupport.clickRow(f.binding.recyclerView, 0)
        f.binding.firstCard.performClick()
        AffirmationsSupport.idle(200)
        val top = f.deck[0].id
        // Each tap toggles the like of the top card; the preference holds liked ids joined by
        // commas, and is empty when none are liked.
        f.binding.swipeAnimation.performClick()
        assertEquals(listOf(top), MainActivity.likedAffirms)
        assertEquals(top, prefs().getString("likedAffirms", ""))
        f.binding.swipeAnimation.performClick()
        assertTrue(MainActivity.likedAffirms.isEmpty())
        assertEquals("", prefs().getString("likedAffirms", ""))
        // Likes the card again for the next part.
        f.binding.swipeAnimation.performClick()

        // A second like from a group that is not selected, then a new start reads both back.
        val other = Affirmations.predefinedGroups[1].affirms[0].id
        // Written straight to preferences, so the next launch must read both back.
        prefs().edit().putString("likedAffirms", "$top,$other").commit()
        f = AffirmationsSupport.open(launch())
        assertEquals(listOf(top, other), MainActivity.likedAffirms)
        assertEquals("2 ${f.getString(R.string.aff_)}", f.binding.countText.text.toString())
        assertTrue(f.binding.bottomLayout.isEnabled)
        f.binding.sideLayout.performClick()
        // Favourites build the deck from the selected group plus liked cards; the liked top card
        // is also in the group, so it must appear only once.
        f.binding.bottomLayout.performClick()
        f.binding.firstCard.performClick()
        val ids = f.deck.map { it.id }
        assertEquals(ids.distinct(), ids)
        assertEquals((Affirmations.predefinedGroups[0].affirms.map { it.id } + other).sorted(), ids.sorted())
    }

    @Test
    fun backgroundPickerSavesAppliesAndPicksByMode() {
        var f = AffirmationsSupport.open()
        // pickBackground is private, so it is called through reflection.
        val pick = Affirmations::class.java.getDeclaredMethod("pickBackground", String::class.java).apply { isAccessible = true }
        fun picked(catid: String?) = pick.invoke(f, catid) as Affirmations.Background
        assertEquals(f.getString(R.string.automatic), f.binding.hintLabel.text.toString())
        assertEquals("3", picked("4").key) // "auto" maps a category to its gradient
        repeat(10) { assertTrue(picked("x").imageUrl.isNotEmpty()) } // and anything else to an image

        // Opens the background section; choosing a row stores its key and closes the section.
        f.binding.cardLayout.performClick()
        assertEquals(View.VISIBLE, f.binding.contentLayout.visibility)
        AffirmationsSupport.clickRow(f.binding.secondRecycler, 1) // "random1": gradients only
        assertEquals(View.GONE, f.binding.contentLayout.visibility)
        assertEquals("random1", prefs().getString("selectedBackground", ""))
        assertEquals(f.getString(R.string.onlycolors), f.binding.hintLabel.text.toString())
        repeat(10) { assertTrue(picked("1").imageUrl.isEmpty()) }
        f.binding.cardLayout.performClick()
        AffirmationsSupport.clickRow(f.binding.secondRecycler, 2) // "random2": images only
        repeat(10) { assertTrue(picked("1").startColor.isEmpty()) }

        f.binding.cardLayout.performClick()
        AffirmationsSupport.clickRow(f.binding.secondRecycler, 6) // key "3": a fixed gradient
        assertEquals("3", picked("1").key)
        // A fixed gradient is shown on upIcon as a GradientDrawable.
        assertTrue(f.binding.upIcon.background is GradientDrawable)
        assertEquals(View.VISIBLE, f.binding.statusText.visibility)
        assertEquals("Gradiente", f.binding.hintLabel.text.toString())

        f = AffirmationsSupport.open(launch()) // restored on the next visit
        assertEquals("Gradiente", f.binding.hintLabel.text.toString())
        // A fixed key is used whatever the category.
        assertEquals("3", picked("9").key)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // BlurView.setup draws the window for real
    fun tutorialStepsBackAndForthAndEndsForGood() {
        // Without the key the tutorial starts on open.
        prefs().edit().remove("tutoAffirm").commit()
        val f = AffirmationsSupport.open()
        val b = f.binding
        waitUntil("tutorial") { b.blurView.visibility == View.VISIBLE }
        assertTrue(b.blurView.background != null)
        assertEquals(View.VISIBLE, b.toolbarLayout.visibility)
        b.backIcon.performClick()
        assertEquals(View.VISIBLE, b.buttonBar.visibility)
        assertEquals(View.GONE, b.toolbarLayout.visibility)
        assertFalse(b.backIcon.isEnabled)
        // backIcon is disabled while a step plays and is enabled again within 8100 ms.
        AffirmationsSupport.idle(8100)
        assertTrue(b.backIcon.isEnabled)
        assertEquals(View.VISIBLE, b.timeText.visibility)
        // downIcon goes back a step.
        b.downIcon.performClick()
        assertEquals(View.VISIBLE, b.toolbarLayout.visibility)
        b.backIcon.performClick()
        AffirmationsSupport.idle(8100)
        // The last step closes the tutorial and saves it as done; the next launch keeps it hidden.
        b.backIcon.performClick()
        assertEquals(View.GONE, b.blurView.visibility)
        assertEquals(1f, (f.requireActivity() as MainActivity).getFloatPreference("tutoAffirm"))
        assertEquals(View.GONE, AffirmationsSupport.open(launch()).binding.blurView.visibility)
    }
}
