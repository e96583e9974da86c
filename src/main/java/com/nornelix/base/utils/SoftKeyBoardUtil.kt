/*
 * Detects the soft keyboard showing and hiding by comparing the visible frame height between
 * global layouts, and hides the keyboard for an activity's focused view.
 */
package com.nornelix.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.inputmethod.InputMethodManager

object SoftKeyBoardUtil {
    interface OnSoftKeyBoardListener {
        fun keyBoardShow()
        fun keyBoardHide()
    }

    @JvmStatic
    fun addOnSoftKeyBoardListener(activity: Activity, listener: OnSoftKeyBoardListener) {
        val root = activity.window.decorView
        var lastHeight = 0
        root.viewTreeObserver.addOnGlobalLayoutListener {
            val r = Rect().also { root.getWindowVisibleDisplayFrame(it) }
            val h = r.height()
            // The first layout only records the height. After that, a shrink over 200px reports
            // show and a growth over 200px reports hide, so 2000 to 1200 reports show.
            if (lastHeight != 0 && lastHeight - h > 200) listener.keyBoardShow()
            else if (lastHeight != 0 && h - lastHeight > 200) listener.keyBoardHide()
            lastHeight = h
        }
    }

    @JvmStatic
    fun closeKeyboard(context: Context) {
        // Contexts that are not activities are ignored; with no focused view, the decor view's
        // window token is used.
        val activity = context as? Activity ?: return
        val view = activity.currentFocus ?: activity.window.decorView
        (activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
