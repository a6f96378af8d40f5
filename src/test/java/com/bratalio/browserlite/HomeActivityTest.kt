/*
 * Robolectric tests that drive HomeActivity from start to finish: the tab list stored by
 * PreferenceManager, the tab pages in MainFragment's pager, the grid page and the search screen.
 * Each test seeds the preferences, calls launch, and acts through clicks, back presses or WebView
 * shadows. It then runs the main looper before checking the stored list, the grid rows and the
 * current tab's WebView. quit runs after each test, and some tests also call it midway to relaunch
 * over the same stored tabs.
 */
package com.bratalio.browserlite

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bratalio.browserlite.grid.GridActivity
import com.bratalio.browserlite.home.HomeActivity
import com.bratalio.browserlite.home.MainFragment
import com.bratalio.browserlite.home.WebviewFragment
import com.bratalio.browserlite.search.SearchActivity
import com.bratalio.browserlite.util.CustomViewPager
import com.bratalio.browserlite.util.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The app's jobs, each through HomeActivity as the app joins its pages.
 */
@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    /**
     * The start page that each fresh tab loads, going by the assertions below. a, b and c are
     * distinct addresses, so their order in lists can be checked.
     */
    private val google = "https://www.google.com/"
    private val a = "https://a.example/"
    private val b = "https://b.example/"
    private val c = "https://c.example/"
    /**
     * Reads and writes the same application storage the activity uses, so a list saved before
     * launch decides which tabs open.
     */
    private val prefs = PreferenceManager(RuntimeEnvironment.getApplication())
    private var controller: ActivityController<HomeActivity>? = null
    /**
     * Throws a NullPointerException before launch or after quit.
     */
    private val home get() = controller!!.get()

    private fun launch() {
        // setup runs create, start, resume and visible. idle(0) then runs posted work such as
        // fragment transactions.
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        idle(0)
    }

    @After
    fun quit() {
        // The ?. chain lets quit run again in @After after a test has already called it.
        controller?.pause()?.stop()?.destroy()
        controller = null
    }

    /**
     * The extra 100 ms moves the clock past short delays even for idle(0). For example, idle(500)
     * runs everything due within 600 ms.
     */
    private fun idle(ms: Long) = ShadowLooper.idleMainLooper(ms + 100, TimeUnit.MILLISECONDS)

    /**
     * The outer pager: page 0 is the browser and page 1 the grid, as the checks after tabCount
     * clicks show.
     */
    private fun homePage() = home.findViewById<CustomViewPager>(R.id.viewPagerHome).currentItem

    private fun main() = home.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()

    private fun grid() = home.supportFragmentManager.fragments.filterIsInstance<GridActivity>().single()

    /**
     * Finds the tab page by "f" plus the inner pager's current index, for example "f1" for the
     * second tab.
     */
    private fun tab() = home.supportFragmentManager.findFragmentByTag("f${main().sampleViewPager.currentItem}") as WebviewFragment

    private fun click(fragment: Fragment, id: Int) {
        fragment.requireView().findViewById<View>(id).performClick()
        idle(0)
    }

    private fun gridItems(): List<View> {
        val list = grid().requireView().findViewById<RecyclerView>(R.id.my_recycler_view)
        // Only rows that are laid out are children, so in a scrolled grid index 0 is the first
        // visible row, not tab 0.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun gridUrls() = gridItems().map { it.findViewById<TextView>(R.id.url).text.toString() }

    @Test
    fun firstLaunchShowsOneStartTabAndALaterLaunchOpensTheStoredTabsOnTheLast() {
        launch()
        assertEquals(0, homePage())
        assertEquals(listOf(google), prefs.gettabUrls())
        assertEquals(google, tab().webView.url)
        quit()
        // Seeds two tabs between runs; the relaunch opens them with the last one current.
        prefs.savetabsUrl(arrayListOf(a, b))
        launch()
        assertEquals(1, main().sampleViewPager.currentItem)
        assertEquals(b, tab().webView.url)
    }

    @Test
    fun storedTabListIsNullUntilSavedThenComesBackWhole() {
        // Robolectric clears app storage for each test, so nothing is stored yet.
        assertNull(prefs.gettabUrls())
        prefs.savetabsUrl(arrayListOf(a, b))
        assertEquals(listOf(a, b), prefs.gettabUrls())
    }

    @Test
    fun aFinishedPageKeepsItsAddressInTheTabsTheGridAndTheNextLaunch() {
        prefs.savetabsUrl(arrayListOf(a, b))
        launch()
        val webView = tab().webView
        // The checks expect the WebViewClient's onPageFinished to rewrite position 1, the current
        // tab, from b to c, and the relaunch to restore c.
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks()
        webView.loadUrl(c)
        idle(0)
        assertEquals(listOf(a, c), main().savedTabList)
        assertEquals(listOf(a, c), gridUrls())
        quit()
        launch()
        assertEquals(c, tab().webView.url)
    }

    @Test
    fun backOnTheBrowserGoesBackInTheTabThenLeavesTheApp() {
        launch()
        // Two history entries allow one step back. The first back returns to google; the second
        // finds no history and finishes the activity.
        shadowOf(tab().webView).pushEntryToHistory(google)
        shadowOf(tab().webView).pushEntryToHistory(a)
        home.onBackPressed()
        assertEquals(google, tab().webView.url)
        assertFalse(home.isFinishing)
        home.onBackPressed()
        assertTrue(home.isFinishing)
    }

    @Test
    fun theTabButtonShowsTheCountAndOpensTheGrid() {
        prefs.savetabsUrl(arrayListOf(a, b))
        launch()
        assertEquals("2", tab().tabCount.text)
        click(tab(), R.id.tabCount)
        assertEquals(1, homePage())
    }

    @Test
    fun closeAllTabsLeavesOneStartTab() {
        prefs.savetabsUrl(arrayListOf(a, b, c))
        launch()
        click(tab(), R.id.closeAllTabs)
        assertEquals(listOf(google), prefs.gettabUrls())
        assertEquals(listOf(google), gridUrls())
        assertEquals(google, tab().webView.url)
    }

    @Test
    fun addNewTabOpensAStartTabAndReturnsToTheBrowser() {
        prefs.savetabsUrl(arrayListOf(a, b))
        launch()
        val before = tab()
        click(before, R.id.tabCount)
        click(grid(), R.id.addNewTab)
        assertEquals(listOf(a, b, google), prefs.gettabUrls())
        assertEquals(listOf(a, b, google), gridUrls())
        assertEquals(google, tab().webView.url)
        // The earlier tab page's button also shows 3 through UpdateTabCount. The view returns to
        // the browser page only after a delay, which idle(500) covers.
        assertEquals("3", before.tabCount.text)
        assertEquals(1, homePage())
        idle(500)
        assertEquals(0, homePage())
    }

    @Test
    fun tappingAGridItemShowsThatTab() {
        prefs.savetabsUrl(arrayListOf(a, b))
        launch()
        click(tab(), R.id.tabCount)
        gridItems()[0].performClick()
        idle(0)
        assertEquals(0, homePage())
        assertEquals(a, tab().webView.url)
    }

    @Test
    fun theCloseControlRemovesThatTabAndTheLastLeavesAStartTab() {
        prefs.savetabsUrl(arrayListOf(a, b, c))
        launch()
        // Row 1 is made current first, so closing it shows that the next tab, c, takes its place;
        // idle(1000) lets the delayed removal finish.
        gridItems()[1].performClick()
        idle(0)
        gridItems()[1].findViewById<View>(R.id.close).performClick()
        idle(1000)
        assertEquals(listOf(a, c), prefs.gettabUrls())
        assertEquals(listOf(a, c), gridUrls())
        assertEquals(2, main().sampleAdapter.itemCount)
        assertEquals(c, tab().webView.url)
        // Closing c and then a empties the list, which is refilled with a single start tab.
        gridItems()[1].findViewById<View>(R.id.close).performClick()
        idle(1000)
        gridItems()[0].findViewById<View>(R.id.close).performClick()
        idle(1000)
        assertEquals(listOf(google), prefs.gettabUrls())
        assertEquals(listOf(google), gridUrls())
        assertEquals(google, tab().webView.url)
    }

    @Test
    fun closingATabInAScrolledGridKeepsTheGridWhereItWas() {
        // Thirty tabs make the grid scroll, so the visible rows start well past tab 0.
        prefs.savetabsUrl(ArrayList((0..29).map { "https://$it.example/" }))
        launch()
        grid().requireView().findViewById<RecyclerView>(R.id.my_recycler_view).scrollToPosition(24)
        idle(0)
        val shown = gridUrls()
        gridItems()[1].findViewById<View>(R.id.close).performClick()
        idle(1000)
        // shown - shown[1] drops the closed URL. take compares only that many rows, because
        // another row may scroll into view at the end.
        assertEquals(shown - shown[1], gridUrls().take(shown.size - 1))
    }

    @Test
    fun theBackArrowAndDeviceBackLeaveTheGrid() {
        launch()
        click(tab(), R.id.tabCount)
        click(grid(), R.id.back)
        assertEquals(0, homePage())
        click(tab(), R.id.tabCount)
        home.onBackPressed()
        assertEquals(0, homePage())
    }

    /** Opens the search screen from the current tab and hands its result back; null cancels. */
    private fun search(keyword: String?) {
        launch()
        click(tab(), R.id.search)
        // The search control starts SearchActivity for a result. Robolectric records the intent
        // instead of launching, so the test builds the activity from it.
        val started = shadowOf(home).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchActivity::class.java, started.intent).setup().get()
        if (keyword != null) {
            val field = search.findViewById<EditText>(R.id.keyword)!!
            field.setText(keyword)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        // Home is paused and stopped, given the result, then restarted, as when returning from
        // another activity. WebviewFragment's onResume then loads the search URL.
        controller!!.pause().stop()
        val result = shadowOf(search)
        // With a null keyword the search screen sets no result, so the code is RESULT_CANCELED and
        // the intent null.
        shadowOf(home).receiveResult(started.intent, result.resultCode, result.resultIntent)
        controller!!.restart().resume()
        idle(0)
    }

    @Test
    fun aSearchLoadsTheEncodedQueryInTheCurrentTab() {
        search("a b&c")
        // The space becomes + and & becomes %26, as in form URL encoding.
        assertEquals("https://www.google.com/search?q=a+b%26c", tab().webView.url)
    }

    @Test
    fun aCancelledSearchChangesNoTab() {
        search(null)
        assertEquals(google, tab().webView.url)
    }
}
