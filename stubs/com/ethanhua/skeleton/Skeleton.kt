// Stand-in for the Skeleton library: swaps a view for a shimmering placeholder layout and back.
package com.ethanhua.skeleton

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import io.supercharge.shimmerlayout.ShimmerLayout

interface SkeletonScreen {
    fun show(): SkeletonScreen
    fun hide()
}

object Skeleton {
    @JvmStatic
    fun bind(view: View) = ViewSkeletonScreen.Builder(view)
}

class ViewSkeletonScreen private constructor(private val b: Builder) : SkeletonScreen {
    private var shimmer: ShimmerLayout? = null

    override fun show(): SkeletonScreen {
        val parent = b.view.parent as? ViewGroup ?: return this
        if (shimmer == null) {
            shimmer = ShimmerLayout(b.view.context).apply {
                setShimmerColor(ContextCompat.getColor(context, b.color))
                setShimmerAnimationDuration(b.duration)
                setShimmerAngle(b.angle)
                LayoutInflater.from(context).inflate(b.layout, this, true)
            }
        }
        val s = shimmer!!
        if (s.parent == null) {
            val index = parent.indexOfChild(b.view)
            parent.removeView(b.view)
            parent.addView(s, index, b.view.layoutParams)
            s.startShimmerAnimation()
        }
        return this
    }

    override fun hide() {
        val s = shimmer ?: return
        val parent = s.parent as? ViewGroup ?: return
        s.stopShimmerAnimation()
        val index = parent.indexOfChild(s)
        parent.removeView(s)
        parent.addView(b.view, index, s.layoutParams)
    }

    /**
     * Unlike the Skeleton library's Builder, this one has no shimmer switch, so show() always
     * wraps the placeholder layout in a ShimmerLayout and starts its animation.
     */
    class Builder(internal val view: View) {
        internal var layout = 0
        internal var duration = 1000
        internal var color = android.R.color.darker_gray
        internal var angle = 20
        fun load(layoutRes: Int) = apply { layout = layoutRes }
        fun duration(ms: Int) = apply { duration = ms }
        fun color(colorRes: Int) = apply { color = colorRes }
        fun angle(a: Int) = apply { angle = a }
        fun build(): SkeletonScreen = ViewSkeletonScreen(this)
    }
}
