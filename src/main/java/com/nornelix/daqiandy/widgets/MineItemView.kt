/*
 * A horizontal row with a label from android:text that fills the free width, and a badge at the
 * end that starts hidden. setItemNum sets the badge text and shows or hides it.
 */
package com.nornelix.daqiandy.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

class MineItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {
    private val badge = TextView(context)
    init {
        gravity = Gravity.CENTER_VERTICAL
        val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.text))
        addView(TextView(context).apply { text = a.getText(0) }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        a.recycle()
        badge.visibility = GONE
        addView(badge)
    }
    fun setItemNum(show: Boolean, num: String) {
        badge.text = num
        badge.visibility = if (show) VISIBLE else GONE
    }
}
