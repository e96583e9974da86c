/*
 * Spaces items in a horizontal list: the first item gets padding on the left, the last gets it on
 * the right, and every other side gets margin.
 */
package com.nornelix.daqiandy.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class HorizontalItemDecoration(private val padding: Int, private val margin: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        outRect.left = if (pos == 0) padding else margin
        // A single item meets both checks, so it gets padding on both sides.
        outRect.right = if (pos == state.itemCount - 1) padding else margin
    }
}
