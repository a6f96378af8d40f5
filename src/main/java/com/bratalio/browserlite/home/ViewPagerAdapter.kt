/*
 * Supplies a FragmentPagerAdapter with totalTabs pages: position 1 gets a new GridActivity and
 * every other position a new MainFragment.
 */
package com.bratalio.browserlite.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bratalio.browserlite.grid.GridActivity

class ViewPagerAdapter(private val myContext: HomeActivity, fm: FragmentManager, internal var totalTabs: Int) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {

        when (position) {

            0 ->      return MainFragment()
            1 ->   return GridActivity()
            else ->      return MainFragment()

        }

    }


    override fun getCount(): Int {
        // The count stays at the constructor value unless totalTabs is changed.
        return totalTabs
    }


}
