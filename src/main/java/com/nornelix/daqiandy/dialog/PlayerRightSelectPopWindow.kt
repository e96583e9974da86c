/*
 * Base class for the player's right-hand list popups: a panel 300 dp wide and as tall as the
 * screen, holding an optional title and a RecyclerView. Subclasses call showList to put in the
 * adapter and title for the current content. It then shows the panel at the top-end corner of the
 * anchor's window.
 */
package com.nornelix.daqiandy.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.widgets.player.Utils

/**
 * A panel down the right edge of the full-screen player listing the adapter's items (speeds,
 * clarities, episodes).
 */
open class PlayerRightSelectPopWindow(context: Context, adapter: BaseQuickAdapter<*, *>? = null) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.pop_player_select, null),
    Utils.dp2px(300f).toInt(), ViewGroup.LayoutParams.MATCH_PARENT, true
) {
    protected val tvTitle: TextView = contentView.findViewById<TextView>(R.id.tvPopTitle)!!
    protected val rvList: RecyclerView = contentView.findViewById<RecyclerView>(R.id.rvPopList)!!

    init {
        setBackgroundDrawable(ColorDrawable(Color.parseColor("#E6000000")))
        isOutsideTouchable = true
        rvList.layoutManager = LinearLayoutManager(context)
        // An adapter passed to the constructor is only a starting one, because showList replaces
        // it on each show.
        adapter?.let { rvList.adapter = it }
    }

    protected fun showList(title: String?, adapter: BaseQuickAdapter<*, *>, anchor: View) {
        tvTitle.text = title
        // A null or empty title hides the header, so the list begins at the top of the panel.
        tvTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        rvList.adapter = adapter
        showAtLocation(anchor, Gravity.TOP or Gravity.END, 0, 0)
    }
}
