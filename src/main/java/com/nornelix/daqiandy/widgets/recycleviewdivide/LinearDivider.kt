/*
 * Reserves size pixels after every item, the last one included: on the right for a horizontal
 * orientation, and below for any other value.
 */
package com.nornelix.daqiandy.widgets.recycleviewdivide

import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearDivider(@ColorRes val color: Int, private val size: Int, private val orientation: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (orientation == LinearLayoutManager.HORIZONTAL) outRect.right = size else outRect.bottom = size
    }
}
