/*
 * Feeds a ViewPager a fixed list of fragments and their tab titles. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page on screen is resumed.
 */
package com.db.mydreem.wallet.view.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages the given fragments; headers[i] is the tab title of fragmentList[i].
 */
class HomeViewPagerAdapter(
    fragmentManager: FragmentManager,
    private val fragmentList: List<Fragment>,
    private val headers: List<String>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getCount(): Int = fragmentList.size

    /**
     * headers must have at least as many entries as fragmentList, or asking for a title throws an
     * index error.
     */
    override fun getPageTitle(position: Int): CharSequence = headers[position]
}
