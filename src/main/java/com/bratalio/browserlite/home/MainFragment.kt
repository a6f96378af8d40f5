/*
 * Keeps the list of open tab URLs and shows one page per URL in a ViewPager2 whose swiping is
 * turned off, storing the list through PreferenceManager. The list is loaded, or seeded with one
 * Google page, in onActivityCreated. After that it changes only through EventBus events: NewTab
 * appends, DeleteFragment removes or resets, CloseAllTabs resets, UpdateGrid replaces a URL and
 * SelectFragment switches the shown page. Most changes post UpdateTabCount with the new size, and
 * resets post CloseTabsUpdateGrid. A result from SearchActivity is turned into a Google search URL
 * held in searchUrl.
 */
package com.bratalio.browserlite.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.bratalio.browserlite.BaseFragment
import com.bratalio.browserlite.R
import com.bratalio.browserlite.events.BackPress
import com.bratalio.browserlite.events.BackPressMain
import com.bratalio.browserlite.events.DeleteFragment
import com.bratalio.browserlite.events.NewTab
import com.bratalio.browserlite.events.SelectFragment
import com.bratalio.browserlite.search.SearchActivity
import com.bratalio.browserlite.util.PreferenceManager
import com.melvivo.events.CloseAllTabs
import com.melvivo.events.CloseTabsUpdateGrid
import com.melvivo.events.UpdateGrid
import com.melvivo.events.UpdateTabCount
import com.ixtavia.android.animalsample.DynamicWebviewAdapter
import java.net.URLEncoder

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class MainFragment : BaseFragment(){
    val resultList = ArrayList<String>()
    lateinit var mainSearch: LinearLayout
    lateinit var search: EditText
    lateinit var searchList: RecyclerView
    private var isFromSearch = false
    /**
     * Request code that onActivityResult matches to pick out the SearchActivity result.
     */
    private val SEARCH_REQUEST = 9
    private var searchUrl = ""
    private var isError = false
    private var isOffLimitSet = false
    lateinit var sampleViewPager : ViewPager2
    lateinit var sampleAdapter : DynamicWebviewAdapter
    /**
     * Tab URLs in page order, so index i is page i of sampleViewPager; several handlers swap in a
     * new list object, so other code should not keep a reference to it.
     */
    var savedTabList = ArrayList<String>()
    lateinit var mPref : PreferenceManager

    fun isFromSearch(): Boolean {
        return isFromSearch
    }

    fun setFromSearch(fromSearch: Boolean) {
        isFromSearch = fromSearch
    }

    fun getSearchUrl(): String {
        return searchUrl
    }

    fun setSearchUrl(url: String) {
        searchUrl = url
    }

    fun isError(): Boolean {
        return isError
    }
    fun setError(error: Boolean) {
        isError = error
    }
    fun isOffLimitSet(): Boolean {
        return isOffLimitSet
    }
    fun setOffLimitSet(offLimitSet: Boolean) {
        isOffLimitSet = offLimitSet
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view =  inflater.inflate(R.layout.activity_main, container, false)
        sampleViewPager = view.findViewById(R.id.sampleViewPager)


        return view

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Needs the attached activity, so it is built here and not at construction.
        mPref = PreferenceManager(activity!!)

        // Stores an empty list when none is saved, so the !! on the next read holds.
        if(mPref.gettabUrls() == null){
            mPref.savetabsUrl( ArrayList<String>())
        }
        savedTabList = mPref.gettabUrls()!!

        // An empty saved list gets one Google page, so the pager never starts with zero pages.
        if(savedTabList.size == 0){
            savedTabList.add("https://www.google.com/")
            mPref.savetabsUrl(savedTabList)
        }

        sampleAdapter = DynamicWebviewAdapter(activity!! as AppCompatActivity, savedTabList)
        sampleViewPager.adapter = sampleAdapter
        sampleViewPager.registerOnPageChangeCallback(samplePageChangeCallback)
        // Opens on the last tab, for example item 2 when three URLs are saved.
        sampleViewPager.setCurrentItem(savedTabList.size-1, false)
        // With swiping off, pages change only through the setCurrentItem calls in the event
        // handlers.
        sampleViewPager.isUserInputEnabled = false


    }

    fun openSearch() {
        startActivityForResult(Intent(activity, SearchActivity::class.java), SEARCH_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if ((requestCode == SEARCH_REQUEST) && (resultCode == Activity.RESULT_OK)) {
            var keyword = data?.getStringExtra("keyword").toString()
            // Set together with searchUrl, so readers of the flag find the URL already built.
            isFromSearch = true
            // The keyword is encoded into the query; a missing extra becomes the text "null".
            searchUrl = "https://www.google.com/search?q=" + URLEncoder.encode(keyword, "UTF-8")

        }




    }

    override fun onStart() {
        super.onStart()
        // onStart can run many times, and EventBus rejects a second registration of the same
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }


    }

    override fun onDestroy() {
        // Saves the list before unregistering, so no event changes it after this final save.
        mPref.savetabsUrl(savedTabList)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun customEventReceived(event: SelectFragment) {
        sampleViewPager.setCurrentItem(event.pos, false)
    }

    @Subscribe
    fun customEventReceived(event: NewTab) {
        try {

            loadIntersitialAd()
            // Builds a copy with the new page appended, then clears the old list and swaps in the
            // copy, which setItem passes to the adapter.
            var list = ArrayList<String>()
            list.addAll(savedTabList)
            list.add("https://www.google.com/")

            savedTabList.clear()
            savedTabList = list
            mPref.savetabsUrl(savedTabList)
            var position = list.size -1
            sampleAdapter.setItem(savedTabList)
            // Both branches select the new last page: one tab grows to two and item 1 is selected;
            // four tabs grow to five and item 4 is selected.
            if(savedTabList.size == 2){
                sampleViewPager.setCurrentItem(1, false)
            } else {
                sampleViewPager.setCurrentItem(position, false)
            }

            EventBus.getDefault().post(UpdateTabCount(savedTabList.size.toString()))
            Log.e(">>>new size" , savedTabList.size.toString())

        }catch (e:Exception){

        }
    }

    @Subscribe
    fun customEventReceived(event: DeleteFragment) {
        try {
            // Deleting the only tab resets to a single Google page instead of leaving no pages.
            if (savedTabList.size == 1) {


                var list = ArrayList<String>()

                savedTabList.clear()
                list.add("https://www.google.com/")
                savedTabList = list

                mPref.savetabsUrl(ArrayList<String>())
                mPref.savetabsUrl(savedTabList)
                // The old adapter is detached before a new one is built over the replacement list.
                sampleViewPager.adapter = null

                sampleAdapter = DynamicWebviewAdapter(activity!! as AppCompatActivity, savedTabList)
                sampleViewPager.adapter = sampleAdapter

                EventBus.getDefault().post(
                    CloseTabsUpdateGrid()
                )
            } else {
                // An out-of-range pos throws here and the empty catch swallows it, leaving the
                // list unchanged and skipping loadIntersitialAd.
                savedTabList.removeAt(event.pos)
                // Pages are keyed by position, so a new adapter makes them anew and each shows the
                // URL now at its position.
                sampleViewPager.adapter = null
                sampleAdapter = DynamicWebviewAdapter(activity!! as AppCompatActivity, savedTabList)
                sampleViewPager.adapter = sampleAdapter
                mPref.savetabsUrl(savedTabList)


                // With four tabs, deleting pos 3 leaves three, so pos equals the size and item 2
                // is selected; deleting pos 1 keeps item 1, which now shows the tab that was at 2.
                if (event.pos == savedTabList.size) {
                    sampleViewPager.setCurrentItem(savedTabList.size - 1, false)
                } else {
                    sampleViewPager.setCurrentItem(event.pos, false)
                }

                EventBus.getDefault().post(UpdateTabCount(savedTabList.size.toString()))


            }
            loadIntersitialAd()

        }catch (e:Exception){

        }
    }

    @Subscribe
    fun customEventReceived(event: BackPressMain) {

        // Answers with the index of the shown page, so receivers of BackPress can tell which page
        // to act on.
        EventBus.getDefault().post(
            BackPress(sampleViewPager.currentItem)
        )

    }

    @Subscribe
    fun customEventReceived(event: CloseAllTabs) {

        // Performs the same reset as deleting the only tab, but without a try block.
        loadIntersitialAd()

        var list = ArrayList<String>()
        savedTabList.clear()
        list.add("https://www.google.com/")
        savedTabList = list

        mPref.savetabsUrl(ArrayList<String>())
        mPref.savetabsUrl(savedTabList)
        sampleViewPager.adapter = null

        sampleAdapter = DynamicWebviewAdapter(activity as AppCompatActivity, savedTabList)
        sampleViewPager.adapter = sampleAdapter

        EventBus.getDefault().post(
            CloseTabsUpdateGrid()
        )

    }

    var samplePageChangeCallback = object : ViewPager2.OnPageChangeCallback(){
        override fun onPageSelected(position: Int) {
            // Reports the size, not the position, so the count is refreshed on every page change.
            EventBus.getDefault().post(UpdateTabCount(savedTabList.size.toString()))
        }
    }

    override fun onPause() {
        super.onPause()
        // Stores the list at each pause, which also saves URLs changed by UpdateGrid, since that
        // handler does not save.
        mPref.savetabsUrl(savedTabList)
    }

    @Subscribe
    fun updateGrid(event: UpdateGrid) {

        // Writes only when the URL differs, and leaves saving to the next pause, destroy or list
        // change.
        if(checkChange(event.pos, event.url)){
            savedTabList.set( event.pos, event.url)
        }

    }

    fun checkChange(position: Int, currentUrl: String): Boolean {
        try {
            if (!savedTabList.get(position).equals(currentUrl, ignoreCase = true)) {
                return true
            }
        } catch (e: Exception) {
        }
        return false
    }


}
