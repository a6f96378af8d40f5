/*
 * Hosts a two-page view pager with swiping turned off, and moves between the pages through events
 * on the default EventBus. A back press on page 0 posts BackPressMain for subscribers and does not
 * leave the activity here. A back press on page 1 posts HideSearch and jumps to page 0. SelectHome
 * events choose the page. The activity registers for events in onStart and unregisters in
 * onDestroy.
 */
package com.bratalio.browserlite.home

import android.content.Intent
import android.os.Bundle
import com.bratalio.browserlite.BaseActivity
import com.bratalio.browserlite.R
import com.bratalio.browserlite.events.BackPressMain
import com.bratalio.browserlite.events.HideSearch
import com.bratalio.browserlite.util.CustomViewPager
import com.melvivo.events.SelectHome
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class HomeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.homeactivity)
        loadBannerAd()


        // Started again from the launcher while the task already exists: keep the existing task
        if (!isTaskRoot
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action != null
                && intent.action == Intent.ACTION_MAIN
        ) {
            finish()
            return
        }

        val adapter = ViewPagerAdapter(this, supportFragmentManager, 2)
        this.findViewById<CustomViewPager>(R.id.viewPagerHome).adapter = adapter
        // With only two pages, a limit of 2 keeps both page fragments alive while the other page
        // is shown.
        this.findViewById<CustomViewPager>(R.id.viewPagerHome).offscreenPageLimit = 2
        // Swiping is off, so the page changes only through setCurrentItem calls in onBackPressed
        // and customEventReceived.
        this.findViewById<CustomViewPager>(R.id.viewPagerHome).setPagingEnabled(false)
    }

    override fun onBackPressed() {
        when {
            this.findViewById<CustomViewPager>(R.id.viewPagerHome).currentItem == 0 -> EventBus.getDefault()
                .post(BackPressMain())
            this.findViewById<CustomViewPager>(R.id.viewPagerHome).currentItem == 1 -> {
                EventBus.getDefault().post(HideSearch())
                this.findViewById<CustomViewPager>(R.id.viewPagerHome).setCurrentItem(0, false)
            }
            else -> super.onBackPressed()
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to the foreground, and registering the same subscriber
        // twice makes EventBus throw, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        // Empties the app's cache directory each time this activity is destroyed.
        cacheDir.deleteRecursively()
        super.onDestroy()
    }

    @Subscribe
    fun customEventReceived(event: SelectHome) {
        // A pos of 0 takes the same path as pressing back on page 1. Any other value selects page
        // 1, and false turns off the scroll animation.
        if (event.pos == 0) {
            EventBus.getDefault().post(HideSearch())
            this.findViewById<CustomViewPager>(R.id.viewPagerHome).setCurrentItem(0, false)
        } else {
            this.findViewById<CustomViewPager>(R.id.viewPagerHome).setCurrentItem(1, false)
        }
    }

}
