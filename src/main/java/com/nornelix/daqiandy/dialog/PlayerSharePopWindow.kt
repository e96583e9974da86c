/*
 * Fills a side panel with a film's cover, title and intro, and shows it at the top-end corner of
 * the anchor's window. Its share button dismisses the panel and then calls the listener last set
 * through setOnShareListener. If no listener was set, the button only closes the panel.
 */
package com.nornelix.daqiandy.dialog

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.bumptech.glide.Glide
import com.nornelix.base.ext.click
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.widgets.player.Utils

/**
 * The film's cover, title and intro beside the full-screen player, with a button that shares it.
 */
class PlayerSharePopWindow(context: Context) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.pop_player_share, null),
    Utils.dp2px(300f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT, true
) {
    private var onShare: (() -> Unit)? = null

    init {
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#E6000000")))
        isOutsideTouchable = true
        // dismiss runs before the listener, so the listener always sees the panel already closed.
        contentView.findViewById<View>(R.id.tvShareBtn)!!.click {
            dismiss()
            onShare?.invoke()
        }
    }

    /**
     * A later call replaces the earlier listener, so only one share action is kept.
     */
    fun setOnShareListener(listener: () -> Unit) {
        onShare = listener
    }

    @Suppress("UNUSED_PARAMETER")
    fun show(activity: Activity, anchor: View, scope: LifecycleCoroutineScope, cover: String?, title: String?, intro: String?, movieId: Long) {
        // Once the activity is finishing, nothing is loaded or shown, because both the Glide
        // request and the window are tied to that activity.
        if (activity.isFinishing) return
        Glide.with(activity).load(cover).into(contentView.findViewById<ImageView>(R.id.ivShareCover)!!)
        contentView.findViewById<TextView>(R.id.tvShareTitle)!!.text = title
        contentView.findViewById<TextView>(R.id.tvShareIntro)!!.text = intro
        showAtLocation(anchor, Gravity.TOP or Gravity.END, 0, 0)
    }
}
