/*
 * Sets the content view's first child to the visible window height when much of the window is
 * covered, and back to match-parent otherwise.
 */
package com.nornelix.daqiandy.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

object WindowUtil {
    fun assistContentView(content: View?) {
        val child: View = (content as? ViewGroup)?.getChildAt(0) ?: return
        var usableHeightPrevious = 0
        child.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect()
            child.getWindowVisibleDisplayFrame(r)
            val usableHeight = r.bottom - r.top
            if (usableHeight != usableHeightPrevious && usableHeight > 0) {
                val full = child.rootView.height
                // If more than a quarter of the root height is hidden, for example 800 of 2000
                // pixels, the child takes the visible height.
                child.layoutParams.height = if (full - usableHeight > full / 4) usableHeight else ViewGroup.LayoutParams.MATCH_PARENT
                child.requestLayout()
                usableHeightPrevious = usableHeight
            }
        }
    }
}
