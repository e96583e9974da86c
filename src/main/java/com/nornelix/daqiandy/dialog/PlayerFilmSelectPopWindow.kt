package com.nornelix.daqiandy.dialog

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * The parts of a film or the issues of a variety show, without a title.
 */
class PlayerFilmSelectPopWindow(context: Context) : PlayerRightSelectPopWindow(context) {
    fun show(adapter: BaseQuickAdapter<*, *>, anchor: View) = showList(null, adapter, anchor)
}
