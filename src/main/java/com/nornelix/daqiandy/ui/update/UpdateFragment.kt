/*
 * Update prompt shown as an alert dialog with the new version's name, its content text, and
 * buttons to update later or now. The version must be supplied through the two-argument show,
 * which stores it before the dialog is created.
 */
package com.nornelix.daqiandy.ui.update

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.VersionBean
import com.nornelix.daqiandy.utils.AppUpdateUtil

class UpdateFragment : DialogFragment() {
    private var version: VersionBean? = null
    companion object {
        @JvmStatic
        fun newInstance() = UpdateFragment()
    }
    fun show(manager: FragmentManager, version: VersionBean) {
        this.version = version
        show(manager, "UpdateFragment")
    }
    /**
     * A null version gives an empty name in the title, no message, and a null download URL passed
     * to AppUpdateUtil. "Later" only dismisses the dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext()).setTitle(getString(R.string.update_title, version?.versionName ?: ""))
            .setMessage(version?.content)
            .setNegativeButton(R.string.update_later, null)
            .setPositiveButton(R.string.update_now) { _, _ -> AppUpdateUtil.update(requireActivity(), version?.downloadUrl) }
            .create()
}
