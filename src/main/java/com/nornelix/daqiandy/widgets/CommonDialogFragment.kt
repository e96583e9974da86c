/*
 * Shows a message in an AlertDialog with cancel and confirm buttons, and each button calls its
 * optional listener. show stores the text, labels and listeners before showing, and onCreateDialog
 * builds the dialog from them. Null labels fall back to the platform's Cancel and OK strings.
 */
package com.nornelix.daqiandy.widgets

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

class CommonDialogFragment : DialogFragment() {
    private var content = ""
    private var cancelText: String? = null
    private var confirmText: String? = null
    private var cancelListener: CancelListener? = null
    private var confirmListener: ConfirmListener? = null

    interface CancelListener { fun cancel() }
    interface ConfirmListener { fun confirm() }
    companion object {
        @JvmStatic
        fun newInstance() = CommonDialogFragment()
    }
    fun show(
        manager: FragmentManager, content: String, cancelListener: CancelListener?, confirmListener: ConfirmListener?,
        cancelText: String? = null, confirmText: String? = null
    ) {
        this.content = content
        this.cancelListener = cancelListener
        this.confirmListener = confirmListener
        this.cancelText = cancelText
        this.confirmText = confirmText
        show(manager, "CommonDialogFragment")
    }
    /**
     * Both buttons close the dialog after their listener runs, which is the default for
     * AlertDialog buttons.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setMessage(content)
            .setNegativeButton(cancelText ?: getString(android.R.string.cancel)) { _, _ -> cancelListener?.cancel() }
            .setPositiveButton(confirmText ?: getString(android.R.string.ok)) { _, _ -> confirmListener?.confirm() }
            .create()
}
