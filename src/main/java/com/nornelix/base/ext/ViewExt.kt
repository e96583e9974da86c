/*
 * Small helpers for clicks, item decorations, toasts, colors and number formatting.
 */
package com.nornelix.base.ext

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import java.text.DecimalFormat

/**
 * The lambda gets the view typed as T, so callers use the concrete view without a cast.
 */
fun <T : View> T.click(block: (T) -> Unit) = setOnClickListener { block(this) }

fun View.click(listener: View.OnClickListener) = setOnClickListener(listener)

fun RecyclerView.setItemDecoration(decoration: RecyclerView.ItemDecoration) {
    // Removes every existing decoration first, so repeated calls replace the spacing instead of
    // stacking it.
    while (itemDecorationCount > 0) removeItemDecorationAt(0)
    addItemDecoration(decoration)
}

fun Context.toast(msg: String) = Toast.makeText(applicationContext, msg, Toast.LENGTH_SHORT).show()

fun Context.toast(@StringRes id: Int) = toast(getString(id))

/**
 * Does nothing while the fragment has no context.
 */
fun Fragment.toast(msg: String) {
    context?.toast(msg)
}

fun Fragment.toastCenter(msg: String) {
    val ctx = context ?: return
    Toast.makeText(ctx.applicationContext, msg, Toast.LENGTH_SHORT).apply { setGravity(Gravity.CENTER, 0, 0) }.show()
}

fun Context.getCompatColor(@ColorRes id: Int) = ContextCompat.getColor(this, id)

fun Long.commentConversion(): String =
    if (this < 10000) toString() else DecimalFormat("0.#").format(this / 10000.0) + "w"

fun Number.mbToGB(): String {
    val mb = toDouble()
    val f = DecimalFormat("0.0")
    // 1024 MB and above switch to GB; both always show one decimal, so 1536 gives 1.5GB and 512
    // gives 512.0MB, using the default locale's separator.
    return if (mb >= 1024) f.format(mb / 1024) + "GB" else f.format(mb) + "MB"
}
