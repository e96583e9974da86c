/*
 * Bottom sheet base that builds its view binding by reflection from the subclass's type argument.
 * Once the view exists it calls initView and then initData, both of which do nothing by default.
 */
package com.nornelix.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.nornelix.base.base.inflateBinding

abstract class BaseBootSheetDialogFragment<VB : ViewBinding> : BottomSheetDialogFragment() {
    lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(this, BaseBootSheetDialogFragment::class.java, inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    open fun initView() {}

    open fun initData() {}
}
