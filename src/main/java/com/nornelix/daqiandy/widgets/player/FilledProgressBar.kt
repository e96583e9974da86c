/*
 * A ring-shaped progress indicator: onDraw strokes a full circle in a track color, then draws an
 * arc clockwise from the top whose size follows progress. setProgress only stores the value
 * clamped to 0..100, and the ring shows it on the next draw.
 */
package com.nornelix.daqiandy.widgets.player
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
class FilledProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private var progress = 0f
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = Utils.dp2px(2f)
    }
    private val rect = RectF()
    fun setProgress(progress: Float) {
        this.progress = progress.coerceIn(0f, 100f)
    }
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val half = paint.strokeWidth / 2
        // Insets the oval by half the stroke so the ring is not clipped at the view's edges.
        rect.set(half, half, width - half, height - half)
        paint.color = Color.parseColor("#55FFFFFF")
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = Color.parseColor("#FFC107")
        // Starts at -90 degrees, the top, at 3.6 degrees per percent, so 25 gives a 90-degree arc.
        canvas.drawArc(rect, -90f, progress * 3.6f, false, paint)
    }
}
