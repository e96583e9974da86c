/*
 * Hosts the home tabs: one swipeable page per BannerId value, with tab titles from a string array
 * and a search entry. A LiveDataBus "home_title_bg" event sets the title bar background, so pages
 * can fade the bar as they scroll.
 */
package com.nornelix.daqiandy.ui.home

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayoutMediator
import com.nornelix.base.utils.LiveDataBus
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.BannerId
import com.nornelix.daqiandy.bean.HomeTitleBg
import com.nornelix.daqiandy.databinding.FragmentHomeBinding
import com.nornelix.daqiandy.ui.homepage.HomePageFragment
import com.nornelix.daqiandy.ui.search.SearchActivity

class HomeFragment : Fragment() {
    private lateinit var binding: FragmentHomeBinding
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pages follow the declaration order of BannerId, and the home_channels array must list
        // titles in that same order.
        val channels = BannerId.values()
        val names = resources.getStringArray(R.array.home_channels)
        binding.vpHome.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = channels.size
            // FragmentStateAdapter creates pages on demand, so each page is built from its channel
            // alone.
            override fun createFragment(position: Int): Fragment = HomePageFragment.newInstance(channels[position])
        }
        // Tabs beyond the end of the string array get an empty title.
        TabLayoutMediator(binding.tabHome, binding.vpHome) { tab, i -> tab.text = names.getOrElse(i) { "" } }.attach()
        binding.tvSearch.setOnClickListener { startActivity(Intent(requireContext(), SearchActivity::class.java)) }
        LiveDataBus.get().with("home_title_bg", HomeTitleBg::class.java).observe(viewLifecycleOwner) {
            // select true makes the bar transparent; otherwise it is white with alp as alpha on
            // the 0 to 255 scale, so 128 gives about half-opaque white.
            binding.llHomeTitle.setBackgroundColor(if (it.select) Color.TRANSPARENT else Color.argb(it.alp, 255, 255, 255))
        }
    }
}
