/*
 * Spaces grid items with no outer edge gap: each column's share of columnSpacing is split between
 * left and right so that all columns keep equal width, and every row after the first gets
 * rowSpacing on top.
 */
package com.nornelix.daqiandy.widgets.recycleviewdivide

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class GridSpaceItem1Decoration(private val spanCount: Int, private val rowSpacing: Int, private val columnSpacing: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Items without an adapter position, such as ones being removed, get no offsets.
        if (pos < 0) return
        val column = pos % spanCount
        // With 3 columns and spacing 30, columns 0, 1 and 2 get left/right of 0/20, 10/10 and
        // 20/0.
        outRect.left = column * columnSpacing / spanCount
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount
        if (pos >= spanCount) outRect.top = rowSpacing
    }
}
