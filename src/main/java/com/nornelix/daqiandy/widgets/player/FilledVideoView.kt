/*
 * A VideoView that takes whatever size its parent grants instead of keeping the video's aspect
 * ratio; getDefaultSize with a preferred size of 0 means an unspecified axis measures as 0.
 */
package com.nornelix.daqiandy.widgets.player
import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView
class FilledVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    VideoView(context, attrs) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(
            getDefaultSize(0, widthMeasureSpec),
            getDefaultSize(0, heightMeasureSpec)
        )
    }
}
