package com.bratalio.browserlite.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import com.bratalio.browserlite.BaseFragment
import com.bratalio.browserlite.R
import com.bratalio.browserlite.events.BackPress
import com.melvivo.events.CloseAllTabs
import com.melvivo.events.SelectHome
import com.melvivo.events.UpdateGrid
import com.melvivo.events.UpdateTabCount
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * One tab: loads the URL that MainFragment keeps at this page's position and answers the tab
 * events for that position.
 */
class WebviewFragment : BaseFragment() {
    lateinit var webView: WebView
    lateinit var tabCount: Button
    private var position = 0

    /**
     * The pages and MainFragment share the activity's fragment manager.
     */
    private fun mainFragment(): MainFragment {
        // first throws NoSuchElementException when no MainFragment is in the manager, so a page
        // must not outlive it.
        return parentFragmentManager.fragments.first { it is MainFragment } as MainFragment
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.webviewfragment, container, false)
        // requireArguments throws without arguments, and a missing "position" reads as 0. The
        // value is fixed for the fragment's life and indexes the tab list.
        position = requireArguments().getInt("position")
        webView = view.findViewById(R.id.webView)
        tabCount = view.findViewById(R.id.tabCount)
        // A finished page keeps its address as this tab's URL.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Every finished load, redirects included, overwrites the URL at this page's
                // index.
                EventBus.getDefault().post(UpdateGrid(position, url))
            }
        }
        val tabs = mainFragment().savedTabList
        // Throws IndexOutOfBoundsException when the list has shrunk below this page's position.
        webView.loadUrl(tabs[position])
        tabCount.text = tabs.size.toString()
        tabCount.setOnClickListener {
            // webView.url is null before anything has loaded; the grid then gets an empty string.
            EventBus.getDefault().post(SelectHome(1, position, webView.url ?: ""))
        }
        view.findViewById<View>(R.id.closeAllTabs).setOnClickListener {
            EventBus.getDefault().post(CloseAllTabs())
        }
        view.findViewById<View>(R.id.search).setOnClickListener { mainFragment().openSearch() }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Only the current tab is resumed, so it loads the search that MainFragment received.
        val main = mainFragment()
        if (main.isFromSearch()) {
            main.setFromSearch(false)
            webView.loadUrl(main.getSearchUrl())
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs again after every stop, but unregistering only happens in onDestroy, and
        // EventBus throws on a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun customEventReceived(event: BackPress) {
        // Without history, back leaves the app.
        if (event.pos == position) {
            // Every page receives each BackPress, and only the page at the event's position acts
            // on it.
            if (webView.canGoBack()) webView.goBack() else activity?.finish()
        }
    }

    @Subscribe
    fun customEventReceived(event: UpdateTabCount) {
        // Every registered page updates its own button, so all tabs show the same count.
        tabCount.text = event.count
    }
}
