/*
 * Dialog fragment base that builds its view binding by reflection from the subclass's type
 * argument, then calls initView and then initData after the view is created; both hooks default to
 * empty.
 */
package com.nornelix.base.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.nornelix.base.base.inflateBinding

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {
    lateinit var binding: VB

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(this, BaseDialogFragment::class.java, inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initData()
    }

    open fun initView() {}

    open fun initData() {}

    /**
     * Has an effect only once the dialog exists; while dialog is null the call does nothing.
     */
    fun disableCanceledOnTouchOutside() {
        dialog?.setCanceledOnTouchOutside(false)
    }
}
