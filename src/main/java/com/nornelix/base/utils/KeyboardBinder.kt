/*
 * Moves a bound view up by the soft keyboard's height while the keyboard shows. On each global
 * layout the height is measured from the decor view's visible frame. bind replaces any earlier
 * view, and unregisterView removes the listener and resets the offset.
 */
package com.nornelix.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager

class KeyboardBinder(private val activity: Activity) {
    private var view: View? = null
    private val root get() = activity.window.decorView
    private val listener = ViewTreeObserver.OnGlobalLayoutListener {
        val r = Rect().also { root.getWindowVisibleDisplayFrame(it) }
        // Gaps over 200px count as a keyboard: a root height of 2400 with a visible bottom at 1500
        // moves the view up by 900, while smaller gaps reset it to 0.
        val keyboard = root.height - r.bottom
        view?.translationY = if (keyboard > 200) -keyboard.toFloat() else 0f
    }

    fun bind(view: View): KeyboardBinder {
        // Unregistering first stops the same listener from being added twice when bind is called
        // again.
        unregisterView()
        this.view = view
        root.viewTreeObserver.addOnGlobalLayoutListener(listener)
        return this
    }

    fun unregisterView() {
        root.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        view?.translationY = 0f
        view = null
    }

    companion object {
        @JvmStatic
        fun closeKeyBoard(view: View) {
            (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
