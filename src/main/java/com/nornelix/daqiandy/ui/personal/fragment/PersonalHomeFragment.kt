/*
 * Shows one tab of a user's personal page as a 3-column grid of videos. newInstance stores the tab
 * type's ordinal and the uid in the arguments, and initData reads them back and asks the view
 * model for that list. Taps are routed by each item's redirect type.
 */
package com.nornelix.daqiandy.ui.personal.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.nornelix.base.base.BaseMvvmFragment
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.VideoFeatureAdapter
import com.nornelix.daqiandy.databinding.FragmentPersonalHomeBinding
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.ui.charactertopic.CharacterTopicActivity
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.personal.PersonalHomePageViewModel
import com.nornelix.daqiandy.ui.videofeature.VideoFeatureActivity

class PersonalHomeFragment : BaseMvvmFragment<FragmentPersonalHomeBinding, PersonalHomePageViewModel>() {
    /**
     * The lowercase name of each value, such as "looker" or "collect", is sent as the list type.
     */
    enum class TYPE { LOOKER, LIKE, LIB, COLLECT }

    /**
     * Scoped to this fragment, so each tab has its own instance and its own videoLiveData.
     */
    override val viewModel: PersonalHomePageViewModel by viewModels()

    override fun initData() {
        val adapter = VideoFeatureAdapter(mutableListOf())
        binding.root.layoutManager = GridLayoutManager(context, 3)
        binding.root.adapter = adapter
        adapter.setEmptyView(R.layout.layout_empty)
        adapter.itemClick { _, _, position ->
            val item = adapter.data[position]
            // redirectType 2 opens a character topic and 3 opens a video feature. Any other value,
            // including unknown ones, opens a film detail page. Each is opened with redirectId.
            when (item.redirectType) {
                2 -> CharacterTopicActivity.open(context, item.redirectId)
                3 -> VideoFeatureActivity.open(context, item.redirectId)
                else -> FilmDetailActivity.open(context, item.redirectId)
            }
        }
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.videoLiveData.observe(viewLifecycleOwner) { adapter.setList(it) }
        // The type is read back by ordinal, so LIKE stored as 1 becomes "like". requireArguments
        // throws if the fragment was not built through newInstance.
        viewModel.getPersonalVideo(requireArguments().getLong("uid"), TYPE.values()[requireArguments().getInt("type")].name.lowercase())
    }

    companion object {
        fun newInstance(type: TYPE, uid: Long): Fragment = PersonalHomeFragment().apply {
            arguments = Bundle().apply { putInt("type", type.ordinal); putLong("uid", uid) }
        }
    }
}
