/*
 * Fragment that shows the saved tab URLs as a two-column grid and keeps that list in step with the
 * rest of the app over EventBus. It reads the list from PreferenceManager in onActivityCreated and
 * hands it to GridAdapter. Each later edit to mList is followed by a notify call on the adapter.
 * Clicks post SelectHome, SelectFragment, NewTab or DeleteFragment events. Incoming UpdateGrid and
 * CloseTabsUpdateGrid events rewrite one entry or reload the whole list.
 */
package com.bratalio.browserlite.grid

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bratalio.browserlite.BaseFragment
import com.bratalio.browserlite.R
import com.bratalio.browserlite.events.DeleteFragment
import com.bratalio.browserlite.events.NewTab
import com.bratalio.browserlite.events.SelectFragment
import com.bratalio.browserlite.util.PreferenceManager
import com.bratalio.browserlite.util.ProgressBarHandler
import com.melvivo.events.CloseTabsUpdateGrid
import com.melvivo.events.SelectHome
import com.melvivo.events.UpdateGrid
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class GridActivity : BaseFragment(), GridAdapter.ItemClick , View.OnClickListener {


    /**
     * Given to GridAdapter in onActivityCreated and afterwards changed in place, with adapter
     * notifications after each change.
     */
    var mList: ArrayList<String> = ArrayList()


    /**
     * The [RecyclerView] used to display the open tabs.
     */
    private var recyclerView: RecyclerView? = null


    /**
     * The GridLayoutManager for RecyclerView
     */
    private var layoutManager: GridLayoutManager? = null


    lateinit var mAdapter: GridAdapter
    lateinit var mPref: PreferenceManager
    lateinit var mProgress: ProgressBarHandler

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.gridfragment, container, false)
        recyclerView =
            view.findViewById(R.id.my_recycler_view)

        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        requireView().findViewById<ImageView>(R.id.back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.addNewTab).setOnClickListener(this)
        mPref = PreferenceManager(activity!!)
        mProgress = ProgressBarHandler(activity!!)
        // Replaces the empty starting list with the saved URLs. The !! throws if the preferences
        // return null.
        mList = mPref.gettabUrls()!!

        // A span count of 2 puts two tabs in each row.
        layoutManager = GridLayoutManager(activity!!, 2)

        recyclerView!!.setLayoutManager(layoutManager)


        mAdapter = GridAdapter(mList,this, activity!!)


        // Set GridAdapter as the adapter for RecyclerView.
        recyclerView!!.adapter = mAdapter

    }

    /**
     * Posts SelectHome to switch back to the home view and then SelectFragment with the tapped
     * position, in that order.
     */
    override fun itemClick(pos: Int) {

//just update Selected Fragment position in Home
        EventBus.getDefault().post(SelectHome(0, 0, ""))

        // now transmit Events That Fragment postion too :)
        EventBus.getDefault().post(SelectFragment(pos))

    }

    override fun onClick(v: View?) {

        if (v == requireView().findViewById<TextView>(R.id.addNewTab)) {
            showProgress()
            // A new tab always opens on this fixed address. It is appended at the end, so its
            // index is mList.size - 1.
            mList.add("https://www.google.com/")
            // Drops cached view holders so no recycled cell keeps stale content.
            recyclerView!!.recycledViewPool.clear()

            // This compares the adapter count with the previous size. Example: after adding a
            // fourth tab, an adapter count of 4 is greater than 3, so an insert at index 3 is
            // announced.
            if (mAdapter.itemCount > mList.size - 1) {
                mAdapter.notifyItemInserted(mList.size - 1)
            }

            //just post Event that new tab added with default website
            EventBus.getDefault().post(NewTab())

            // The SelectHome switch follows the NewTab event by 500 ms, and the progress indicator
            // stays up until then.
            Handler().postDelayed({
                hideProgress()
                EventBus.getDefault().post(SelectHome(0, 0, ""))
            }, 500)
        } else if (v == requireView().findViewById<ImageView>(R.id.back)) {
            //just update Selected Fragment position in Home
            EventBus.getDefault().post(SelectHome(0, 0, ""))

        }
    }

    override fun deleteClick(pos: Int) {
        try {
            showProgress()
            // The removal, the notifications and the DeleteFragment event all run inside this
            // block after a 1000 ms delay.
            Handler().postDelayed({
                mList.removeAt(pos)
                mAdapter.notifyItemRemoved(pos)
                // Rebinds every row from pos to the end so shifted cells show their new positions.
                // Example: removing index 1 when the adapter then reports 4 items rebinds 3 rows
                // starting at 1.
                mAdapter.notifyItemRangeChanged(pos, mAdapter.itemCount - pos)
                hideProgress()

                // just post that we remove item pos
                EventBus.getDefault().post(DeleteFragment(pos))

            }, 1000)
        } catch (e: Exception) {
            hideProgress()
        }
    }


    // Show Progress if needed
    private fun showProgress() {
        mProgress.showProgress()
    }

    // hide Progress
    private fun hideProgress() {
        mProgress.hideProgress()
    }



    //
    // EVENT BUS
    //
    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground. EventBus throws if the same subscriber
        // registers twice, so this checks first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }



    override fun onDestroy() {
        // Unregistering only here means events still arrive while the fragment is stopped.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    //Events
    @Subscribe
    fun updateGrid(event: UpdateGrid) {
        // Writes only when the URL at pos really differs, then saves the whole list and redraws
        // just that cell.
        if (checkChange(event.pos, event.url) ) {
            mList[event.pos] = event.url
            mPref.savetabsUrl(mList)
            mAdapter.notifyItemChanged(event.pos)
        }
    }


    fun checkChange(pos: Int, url: String): Boolean {
        try {
            // The comparison ignores case. An out-of-range pos throws inside try, so that case
            // falls through to false. Example: pos 5 on a 3-item list gives false.
            if (!mList[pos].equals(url, ignoreCase = true)) return true
        } catch (e: Exception) {
        }
        return false
    }

    @Subscribe
    fun customEventReceived(event: CloseTabsUpdateGrid) {
        // Reloads from saved preferences, keeping the same list object but replacing all of its
        // contents.
        mList.clear()
        mList.addAll(mPref.gettabUrls()!!)

        // Clears cached holders before the full refresh so every cell is rebound from the new
        // list.
        recyclerView!!.recycledViewPool.clear()
        mAdapter.notifyDataSetChanged()
    }

}
