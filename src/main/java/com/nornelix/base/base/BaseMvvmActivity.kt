/*
 * Base activity that builds its view binding by reflection from the subclass's first type argument
 * and sets it as the content view. It then connects the view model's toast and loading-dialog
 * LiveData to the screen, and only after that calls initData. The loading dialog is created the
 * first time it is shown, reused afterwards, and dismissed in onDestroy.
 */
package com.nornelix.base.base

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.nornelix.base.utils.ToastUtil

abstract class BaseMvvmActivity<VB : ViewBinding, VM : BaseViewModel> : AppCompatActivity() {
    lateinit var binding: VB
    abstract val viewModel: VM
    private var loadingDialog: Dialog? = null

    abstract fun initData()

    open fun swipeBackEnable() = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding must be assigned before setContentView and before initData, because subclasses
        // read it from there on.
        binding = inflateBinding(this, BaseMvvmActivity::class.java, layoutInflater)
        setContentView(binding.root)
        // Null or empty messages are ignored, so clearing toastStr shows nothing.
        viewModel.toastStr.observe(this) { if (!it.isNullOrEmpty()) ToastUtil.show(this, it) }
        viewModel.dialogState.observe(this) { if (it) showLoadingDialog() else dismissLoadingDialog() }
        // initData runs last, so subclasses see both binding and the observers in place.
        initData()
    }

    fun showLoadingDialog() {
        // Does not show a dialog while the activity is finishing.
        if (isFinishing) return
        val d = loadingDialog ?: newLoadingDialog(this).also { loadingDialog = it }
        if (!d.isShowing) d.show()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.takeIf { it.isShowing }?.dismiss()
    }

    override fun onDestroy() {
        dismissLoadingDialog()
        super.onDestroy()
    }
}

/**
 * Builds a non-cancelable dialog that shows only a spinner on a transparent background; both the
 * activity base and the fragment base use it.
 */
internal fun newLoadingDialog(context: Context) = Dialog(context).apply {
    setContentView(ProgressBar(context))
    setCancelable(false)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}
