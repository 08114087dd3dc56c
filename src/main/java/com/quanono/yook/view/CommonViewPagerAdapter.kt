/*
 * Holds fragments in the order addFragment receives them and hands them to a ViewPager by
 * position. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the fragment of the shown page is
 * resumed.
 */
package com.quanono.yook.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of fragments added in order; the fragments stay in memory.
 */
class CommonViewPagerAdapter(manager: FragmentManager) :
    FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val fragments = ArrayList<Fragment>()

    fun addFragment(fragment: Fragment) {
        fragments.add(fragment)
        // Lets the pager pick up the new count at once.
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
