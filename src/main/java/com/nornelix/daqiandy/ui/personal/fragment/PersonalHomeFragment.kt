package com.nornelix.daqiandy.ui.personal.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import com.nornelix.base.base.BaseMvvmFragment
import com.nornelix.daqiandy.adapter.VideoFeatureAdapter
import com.nornelix.daqiandy.databinding.FragmentPersonalHomeBinding
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.personal.PersonalHomePageViewModel

class PersonalHomeFragment : BaseMvvmFragment<FragmentPersonalHomeBinding, PersonalHomePageViewModel>() {
    enum class TYPE { LOOKER, LIKE, LIB }

    override val viewModel: PersonalHomePageViewModel by viewModels()

    override fun initData() {
        val adapter = VideoFeatureAdapter(mutableListOf())
        binding.root.layoutManager = GridLayoutManager(context, 3)
        binding.root.adapter = adapter
        adapter.itemClick { _, _, position -> FilmDetailActivity.open(context, adapter.data[position].redirectId) }
        viewModel.videoLiveData.observe(viewLifecycleOwner) { adapter.setList(it) }
        viewModel.getPersonalVideo(requireArguments().getLong("uid"), TYPE.values()[requireArguments().getInt("type")].name.lowercase())
    }

    companion object {
        fun newInstance(type: TYPE, uid: Long): Fragment = PersonalHomeFragment().apply {
            arguments = Bundle().apply { putInt("type", type.ordinal); putLong("uid", uid) }
        }
    }
}
