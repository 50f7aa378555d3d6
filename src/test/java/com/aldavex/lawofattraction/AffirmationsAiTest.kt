/*
 * Robolectric tests of personal affirmation groups made from a typed query. Each test starts a
 * ContentServer and resets shared statics, and the AffirmationsSupport helpers launch
 * MainActivity, run the main looper until worker results arrive and read the app's preferences.
 * Counting requests to the AI manifest path shows whether the premium gate let a request through.
 * Some tests point requests at a local HttpServer by setting the lawofattraction.server property,
 * which HttpResponse.resolve applies to every URL. They restore the content server's base URL in a
 * finally block so later steps reach it again.
 */
package com.aldavex.lawofattraction

import android.view.View
import billing.Billing
import com.aldavex.lawofattraction.AffirmationsSupport.launch
import com.aldavex.lawofattraction.AffirmationsSupport.prefs
import com.aldavex.lawofattraction.AffirmationsSupport.waitUntil
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import contentserver.ContentServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.util.concurrent.CountDownLatch

/** Personal groups: the AI request behind the premium gate, and deleting a group. */
@RunWith(RobolectricTestRunner::class)
class AffirmationsAiTest {
    private lateinit var server: ContentServer
    /**
     * The request count on this path tells how many group requests reached the server.
     */
    private val ai = "/wicca/getAIManifest.php"

    @Before
    fun setUp() {
        server = ContentServer.start()
        AffirmationsSupport.reset()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The host activity's binding holds the loading, message and unlock panels the tests inspect.
     */
    private fun act(f: Affirmations) = f.requireActivity() as MainActivity

    /**
     * Opens the query input (asserting it appears), types the query and presses the generate
     * control, in that order.
     */
    private fun typeAndGenerate(f: Affirmations, query: String) {
        f.binding.subtitleText.performClick()
        assertEquals(View.VISIBLE, f.binding.progressLayout.visibility)
        f.binding.searchInput.setText(query)
        f.binding.chipBar.performClick()
    }

    @Test
    fun premiumUserGeneratesAGroupThatIsShownStoredAndKept() {
        // Set before open, so the screen is built already knowing the user is premium.
        Billing.setPaidForTest(true)
        val f = AffirmationsSupport.open()
        assertEquals(View.GONE, f.binding.thirdCard.visibility) // no banner for premium users
        f.binding.menuLayout.performClick()
        assertEquals(View.VISIBLE, f.binding.tabBar.visibility)
        typeAndGenerate(f, "confidence at work")
        assertEquals(View.VISIBLE, act(f).binding.loadingPanel.visibility) // loading
        // The answer is handled after a worker thread posts to the main looper, so the looper is
        // run until the group lands.
        waitUntil("the new group") { Affirmations.personalGroups.size == 1 }
        val group = Affirmations.personalGroups[0]
        assertEquals("Confidence at work", group.title)
        // Each affirmation must belong to the new group and contain the query, ignoring case.
        assertTrue(group.affirms.size > 1 && group.affirms.all { it.catid == group.id && it.text.contains("confidence at work", true) })
        assertEquals(1, server.requestCount(ai))
        assertEquals(1, f.binding.gridRecycler.adapter!!.itemCount)
        assertEquals(View.GONE, f.binding.progressLayout.visibility)
        assertEquals(View.GONE, act(f).binding.loadingPanel.visibility)

        launch() // a new start reads "ai" back
        assertEquals(listOf(group.id), Affirmations.personalGroups.map { it.id })
        assertEquals(group.affirms.map { it.text }, Affirmations.personalGroups[0].affirms.map { it.text })
    }

    @Test
    fun otherUsersGetTheOfferAndOnlyAPaidPurchaseGenerates() {
        // No billing override, so after reset the user is unpaid and gets the offer.
        val f = AffirmationsSupport.open()
        assertEquals(View.VISIBLE, f.binding.thirdCard.visibility)
        typeAndGenerate(f, "abundance")
        val offer = act(f).binding.unlockPanel
        assertEquals(View.VISIBLE, offer.visibility)
        act(f).binding.unlockBuyButton.performClick() // the store answers unpaid
        // Runs the looper so the purchase result is handled; a request count of zero shows nothing
        // was sent while unpaid.
        AffirmationsSupport.idle(500)
        assertEquals(View.GONE, offer.visibility)
        assertFalse(MainActivity.isPremium)
        assertEquals(0, server.requestCount(ai))
        assertTrue(Affirmations.personalGroups.isEmpty())

        // Generating again reopens the offer; this time the purchase is paid and the query still
        // in the input is sent once.
        f.binding.chipBar.performClick()
        assertEquals(View.VISIBLE, offer.visibility)
        Billing.setPaidForTest(true)
        act(f).binding.unlockBuyButton.performClick()
        waitUntil("the new group") { Affirmations.personalGroups.size == 1 }
        assertTrue(MainActivity.isPremium)
        assertEquals(1, server.requestCount(ai))
    }

    @Test
    fun fourCharactersBadAnswerAndDelete() {
        // Two groups written straight into the "ai" preference as JSON before launch, so the
        // screen starts with them.
        val groups = listOf("g1", "g2").map { id ->
            Affirmations.AffirmationGroup(id, "Group $id", "#FFFFFF", arrayListOf(Affirmations.Affirmation("$id-a", id, "I am $id")))
        }
        prefs().edit().putString("ai", Gson().toJson(groups)).commit()
        Billing.setPaidForTest(true)
        val f = AffirmationsSupport.open()
        val b = f.binding
        b.menuLayout.performClick()
        assertEquals(2, b.gridRecycler.adapter!!.itemCount)

        b.subtitleText.performClick()
        assertFalse(b.chipBar.isEnabled)
        // Trimmed, this is three characters, so the generate control stays disabled and half
        // transparent; four characters enable it at full alpha.
        b.searchInput.setText("  abc ")
        assertFalse(b.chipBar.isEnabled)
        assertEquals(0.5f, b.chipBar.alpha)
        b.searchInput.setText("abcd")
        assertTrue(b.chipBar.isEnabled)
        assertEquals(1f, b.chipBar.alpha)
        b.actionButton.performClick()
        assertEquals(View.GONE, b.progressLayout.visibility)

        // An answer without a title ends in the error message and adds nothing.
        val bad = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        // Answers every path with a URL-encoded JSON that lacks a title; the server was bound to
        // port 0, so the system chose a free port.
        bad.createContext("/") { ex ->
            val body = URLEncoder.encode("{\"affirms\":[\"x\"]}", "UTF-8").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        bad.start()
        // Every request goes to this server until the finally block restores the content server's
        // base URL.
        System.setProperty("lawofattraction.server", "http://127.0.0.1:" + bad.address.port)
        try {
            typeAndGenerate(f, "abcd")
            waitUntil("the error") { act(f).binding.messagePanel.visibility == View.VISIBLE }
        } finally {
            bad.stop(0)
            System.setProperty("lawofattraction.server", server.baseUrl())
        }
        assertEquals(f.getString(R.string.err), act(f).binding.messageText.text.toString())
        assertEquals(2, Affirmations.personalGroups.size)
        b.actionButton.performClick()

        // A request that fails ends in the same message, and the loading panel goes.
        act(f).binding.messageCloseButton.performClick()
        // Nothing is expected to listen on loopback port 1, so the request throws and HttpResponse
        // reports no success.
        System.setProperty("lawofattraction.server", "http://127.0.0.1:1")
        try {
            typeAndGenerate(f, "abcd")
            waitUntil("the error") { act(f).binding.messagePanel.visibility == View.VISIBLE }
        } finally {
            System.setProperty("lawofattraction.server", server.baseUrl())
        }
        // The loading panel must be hidden even when the request fails.
        assertEquals(View.GONE, act(f).binding.loadingPanel.visibility)
        assertEquals(f.getString(R.string.err), act(f).binding.messageText.text.toString())
        b.actionButton.performClick()

        // The menu: close only hides it; delete removes the group, saves "ai" and refreshes the grid.
        AffirmationsSupport.clickRow(b.gridRecycler, 0, R.id.aff_group_menu)
        // The row's menu opens sortLayout; logoImage closes it and keeps both groups, while
        // thumbImage deletes the first row's group, g1.
        assertEquals(View.VISIBLE, b.sortLayout.visibility)
        b.logoImage.performClick()
        assertEquals(View.GONE, b.sortLayout.visibility)
        assertEquals(2, Affirmations.personalGroups.size)
        AffirmationsSupport.clickRow(b.gridRecycler, 0, R.id.aff_group_menu)
        b.thumbImage.performClick()
        assertEquals(View.GONE, b.sortLayout.visibility)
        assertEquals(listOf("g2"), Affirmations.personalGroups.map { it.id })
        // The stored JSON is rewritten without g1 but still holds g2.
        assertFalse(prefs().getString("ai", "")!!.contains("g1"))
        assertTrue(prefs().getString("ai", "")!!.contains("g2"))
        assertEquals(1, b.gridRecycler.adapter!!.itemCount)
    }

    @Test
    fun aGroupAnsweredAfterLeavingTheScreenIsStillStored() {
        Billing.setPaidForTest(true)
        // Holds the slow server's answer until the screen has been left, so the result arrives
        // with no fragment on screen.
        val answer = CountDownLatch(1)
        val slow = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        slow.createContext(ai) { ex ->
            answer.await()
            val body = URLEncoder.encode("{\"title\":\"Calm\",\"affirms\":[\"I am calm\"]}", "UTF-8").toByteArray()
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        slow.start()
        val f = AffirmationsSupport.open()
        val activity = act(f)
        System.setProperty("lawofattraction.server", "http://127.0.0.1:" + slow.address.port)
        try {
            typeAndGenerate(f, "calm down")
            // Leaves the affirmations screen while the request is still waiting for its answer.
            activity.navController().popBackStack()
            AffirmationsSupport.idle(100)
            // Releases the held answer.
            answer.countDown()
            waitUntil("the new group") { Affirmations.personalGroups.size == 1 }
        } finally {
            slow.stop(0)
            System.setProperty("lawofattraction.server", server.baseUrl())
        }
        // Though the fragment is gone, the result must still clear the activity's loading panel
        // and save the group.
        assertEquals(View.GONE, activity.binding.loadingPanel.visibility)
        assertTrue(prefs().getString("ai", "")!!.contains("Calm"))
    }
}
