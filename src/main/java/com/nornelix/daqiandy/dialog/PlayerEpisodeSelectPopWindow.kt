package com.nornelix.daqiandy.dialog

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The episode list of a series, with the film's title on top.
 */
class PlayerEpisodeSelectPopWindow(context: Context) : PlayerRightSelectPopWindow(context) {
    fun show(title: String?, adapter: BaseQuickAdapter<*, *>, anchor: View) = showList(title, adapter, anchor)
}
