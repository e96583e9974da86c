/*
 * Collapses a TextView to collapseLines lines followed by a suffix, or expands it to the full text
 * followed by another suffix, animating the change in the parent. Set the content and suffixes
 * first, then style suffix ranges with suffixColor, then call expand or collapse. Fitting is
 * measured with StaticLayout using the view's paint, spacing and padding, so it needs a real
 * width.
 */
package com.nornelix.daqiandy.utils

import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.transition.AutoTransition
import android.transition.Transition
import android.transition.TransitionManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
class TextViewSuffixWrapper(private val textView: TextView, private val collapseLines: Int = 3) {
    private var mainContent: CharSequence = ""
    private var iconTag: String? = null
    private var collapseText: SpannableStringBuilder? = null
    private var expandText: SpannableStringBuilder? = null
    val collapseSuffix: CharSequence? get() = collapseText
    val expandSuffix: CharSequence? get() = expandText
    var isCollapsed = false
        private set
    val transition: Transition? = AutoTransition()
    fun setMainContent(content: CharSequence) { mainContent = content }
    fun setCollapseSuffix(suffix: String) { collapseText = SpannableStringBuilder(suffix) }
    fun setExpandSuffix(suffix: String) { expandText = SpannableStringBuilder(suffix) }
    fun setIconTag(tag: String) { iconTag = tag }
    /**
     * start and end index into the chosen suffix, so that suffix must be set first; without it the
     * call does nothing. Without a tag, or when the drawable is missing, only the color and click
     * spans are added.
     */
    fun suffixColor(forCollapse: Boolean, start: Int, end: Int, @ColorRes color: Int, @DrawableRes icon: Int, action: () -> Unit) {
        val ss = (if (forCollapse) collapseText else expandText) ?: return
        val c = ContextCompat.getColor(textView.context, color)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()
            override fun updateDrawState(ds: TextPaint) { ds.color = c; ds.isUnderlineText = false }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(c), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val tag = iconTag ?: return
        val at = ss.indexOf(tag)
        val drawable = ContextCompat.getDrawable(textView.context, icon) ?: return
        if (at >= 0) {
            // The icon is sized to the text size in pixels, so it sits in the line like a glyph.
            val size = textView.textSize.toInt()
            drawable.setBounds(0, 0, size, size)
            ss.setSpan(ImageSpan(drawable), at, at + tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
    fun expand() {
        animate()
        isCollapsed = false
        // LinkMovementMethod is what lets the ClickableSpan in the suffix receive taps.
        textView.movementMethod = LinkMovementMethod.getInstance()
        // Content that already fits within collapseLines gets no expand suffix.
        textView.text = if (fits()) mainContent else SpannableStringBuilder(mainContent).append(expandText ?: "")
    }
    fun collapse() = collapse(true)
    fun collapse(animate: Boolean) {
        if (animate) animate()
        isCollapsed = true
        textView.movementMethod = LinkMovementMethod.getInstance()
        val width = textView.width - textView.paddingLeft - textView.paddingRight
        if (width <= 0) {
            textView.text = mainContent
            // Before layout the width is zero, so the full text is shown and the collapse is
            // repeated without animation once the view has a width, unless the view was expanded
            // in the meantime.
            textView.post { if (textView.width > 0 && isCollapsed) collapse(false) }
            return
        }
        if (fits()) {
            textView.text = mainContent
            return
        }
        val suffix = collapseText ?: ""
        // The cut starts at the end of the last allowed line and drops one character at a time
        // until content plus suffix fits. For example, with 3 lines, if the suffix pushes the text
        // onto a fourth line, the loop trims until it fits in 3 again.
        var end = layout(mainContent, width).getLineEnd(collapseLines - 1)
        while (end > 0 && layout(SpannableStringBuilder(mainContent.subSequence(0, end)).append(suffix), width).lineCount > collapseLines) end--
        textView.text = SpannableStringBuilder(mainContent.subSequence(0, end)).append(suffix)
    }
    private fun fits(): Boolean {
        val width = textView.width - textView.paddingLeft - textView.paddingRight
        // A view with no width yet counts as fitting.
        return width <= 0 || layout(mainContent, width).lineCount <= collapseLines
    }
    @Suppress("DEPRECATION")
    private fun layout(text: CharSequence, width: Int) = StaticLayout(
        text, textView.paint, width, Layout.Alignment.ALIGN_NORMAL,
        textView.lineSpacingMultiplier, textView.lineSpacingExtra, textView.includeFontPadding
    )
    private fun animate() {
        val parent = textView.parent as? ViewGroup ?: return
        transition?.let { TransitionManager.beginDelayedTransition(parent, it) }
    }
}
