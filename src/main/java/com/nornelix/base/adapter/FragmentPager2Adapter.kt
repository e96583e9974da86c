/*
 * Supplies a ViewPager2 with a fixed list of fragments built by the caller; each position returns
 * the fragment at that index, and the page count is the list size.
 */
package com.nornelix.base.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class FragmentPager2Adapter(private val fragments: List<Fragment>, activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = fragments.size
    override fun createFragment(position: Int) = fragments[position]
}
