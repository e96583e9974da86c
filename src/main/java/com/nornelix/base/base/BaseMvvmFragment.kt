/*
 * Fragment version of the MVVM base. In onCreateView the binding is inflated by reflection against
 * the container. In onViewCreated the view model's toast and dialog LiveData are observed with the
 * view lifecycle, and initData runs after that. The loading dialog is built on demand from the
 * current context, then dismissed and dropped when the view is destroyed.
 */
package com.nornelix.base.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.nornelix.base.utils.ToastUtil

abstract class BaseMvvmFragment<VB : ViewBinding, VM : BaseViewModel> : Fragment() {
    lateinit var binding: VB
    abstract val viewModel: VM
    private var loadingDialog: Dialog? = null

    abstract fun initData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(this, BaseMvvmFragment::class.java, inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewLifecycleOwner detaches these observers when the view is destroyed, so a recreated
        // view does not register them twice.
        viewModel.toastStr.observe(viewLifecycleOwner) { if (!it.isNullOrEmpty()) ToastUtil.show(requireContext(), it) }
        viewModel.dialogState.observe(viewLifecycleOwner) { if (it) showLoadingDialog() else dismissLoadingDialog() }
        initData()
    }

    fun showLoadingDialog() {
        // Returns without showing anything while the fragment has no context.
        val ctx = context ?: return
        val d = loadingDialog ?: newLoadingDialog(ctx).also { loadingDialog = it }
        if (!d.isShowing) d.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroyView() {
        dismissLoadingDialog()
        // Dropping the reference makes the next view build a fresh dialog from its own context.
        loadingDialog = null
        super.onDestroyView()
    }
}
