/*
 * Stretches a header image when the user pulls down while the view is already scrolled to the top,
 * and springs it back on release. Scroll offsets and the current stretch height are both reported
 * to the optional listener. The header is looked up by id in the root view on every update, so a
 * view with that id must be in the same hierarchy.
 */
package com.nornelix.daqiandy.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.widget.NestedScrollView
import com.nornelix.daqiandy.R

class HeadZoomScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : NestedScrollView(context, attrs) {
    interface OnScrollListener {
        fun onScroll(scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int)
        fun scaleZoom(height: Int)
    }

    private var listener: OnScrollListener? = null
    private var startY = 0f
    private var zooming = false
    private var zoom = 0

    fun setOnScrollListener(l: OnScrollListener) {
        listener = l
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        listener?.onScroll(l, t, oldl, oldt)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // Zooming starts only while the content is at the top, and startY records the
                // finger position at that moment.
                if (!zooming && scrollY == 0) {
                    zooming = true
                    startY = ev.y
                }
                if (zooming) {
                    // The pull is damped to 40%, so a 100-pixel drag stretches the header by 40.
                    // Moving back above the start ends zooming, resets any stretch and lets the
                    // event scroll normally.
                    val pulled = ((ev.y - startY) * 0.4f).toInt()
                    if (pulled > 0) {
                        setZoom(pulled)
                        return true
                    }
                    zooming = false
                    if (zoom != 0) setZoom(0)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                zooming = false
                if (zoom > 0) ValueAnimator.ofInt(zoom, 0).setDuration(200).apply {
                    addUpdateListener { setZoom(it.animatedValue as Int) }
                }.start()
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun setZoom(height: Int) {
        zoom = height
        rootView.findViewById<View>(R.id.img_head)?.let { head ->
            if (head.height > 0) {
                head.pivotX = head.width / 2f
                head.pivotY = 0f
                // The header scales from its top centre in proportion to its own height, so a
                // 200-pixel header pulled 40 pixels scales to 1.2.
                head.scaleX = 1f + height.toFloat() / head.height
                head.scaleY = head.scaleX
            }
        }
        listener?.scaleZoom(height)
    }
}
