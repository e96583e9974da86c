/*
 * Shows a side popup that searches for cast receivers through the Lelink SDK and lists each one
 * found as a tappable row. The init block starts browsing at once, and the dismiss listener stops
 * it. Browse results arrive through a listener, are moved onto the UI thread and rebuild the rows
 * each time. Tapping a row dismisses the popup first and then passes the chosen device to
 * onSelect.
 */
package com.nornelix.daqiandy.dialog

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.hpplay.sdk.source.api.LelinkSourceSDK
import com.hpplay.sdk.source.browse.api.IBrowseListener
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.widgets.player.Utils

/**
 * Searches for cast devices and lists them; picking one hands it to onSelect.
 */
class CastScreenPopWindow(private val context: Activity, private val onSelect: (LelinkServiceInfo) -> Unit) :
    PopupWindow(
        LayoutInflater.from(context).inflate(R.layout.pop_cast_screen, null),
        Utils.dp2px(300f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT, true
    ) {
    private val tvState: TextView = contentView.findViewById<TextView>(R.id.tvCastDevicesState)!!
    private val llDevices: LinearLayout = contentView.findViewById<LinearLayout>(R.id.llCastDevices)!!

    init {
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#E6000000")))
        isOutsideTouchable = true
        tvState.setText(R.string.cast_screen_searching)
        val sdk = LelinkSourceSDK.getInstance()
        // The row building touches views, so it is posted with runOnUiThread. Any result code
        // other than success is treated the same as finding no devices.
        sdk.setBrowseResultListener { resultCode, list ->
            context.runOnUiThread { showDevices(if (resultCode == IBrowseListener.BROWSE_SUCCESS) list else null) }
        }
        sdk.startBrowse()
        setOnDismissListener { sdk.stopBrowse() }
    }

    private fun showDevices(list: List<LelinkServiceInfo>?) {
        // Each result replaces the previous rows. A null or empty list leaves the list blank and
        // shows the no-device text.
        llDevices.removeAllViews()
        if (list.isNullOrEmpty()) {
            tvState.setText(R.string.cast_screen_no_device)
            return
        }
        tvState.setText(R.string.cast_screen_devices)
        list.forEach { info ->
            val item = LayoutInflater.from(context).inflate(R.layout.item_cast_device, llDevices, false) as TextView
            item.text = info.name
            item.click {
                dismiss()
                onSelect(info)
            }
            llDevices.addView(item)
        }
    }
}
