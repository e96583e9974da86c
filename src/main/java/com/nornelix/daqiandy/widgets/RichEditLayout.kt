/*
 * An editor that mixes text fields and images: it starts with one EditText, and each added image
 * is followed by a new EditText so typing can continue below it. getContent joins all text in
 * order and records, for each image, how much text comes before it, storing those records under
 * the IMAGES key. Long-pressing an image removes it.
 */
package com.nornelix.daqiandy.widgets

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.bumptech.glide.Glide
import com.nornelix.daqiandy.bean.CommentImage

class RichEditLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        addView(newEdit())
    }

    private fun newEdit() = EditText(context).apply {
        background = null
        gravity = Gravity.TOP
        textSize = 15f
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun addImages(paths: List<String>) {
        paths.forEach { path ->
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // inJustDecodeBounds reads only the image size, not the pixels. A non-positive size,
            // such as from an unreadable file, is stored as null.
            BitmapFactory.decodeFile(path, opts)
            val image = ImageView(context).apply {
                tag = CommentImage(path, null, opts.outWidth.takeIf { it > 0 }, opts.outHeight.takeIf { it > 0 })
                adjustViewBounds = true
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                setOnLongClickListener { removeView(it); true }
            }
            Glide.with(this).load(path).into(image)
            addView(image)
            addView(newEdit())
        }
    }

    fun getContent(images: MutableMap<String, List<CommentImage>>): String {
        val text = StringBuilder()
        val list = mutableListOf<CommentImage>()
        for (i in 0 until childCount) {
            // Children are visited in order, so an image placed after "hello" records points = 5.
            when (val v = getChildAt(i)) {
                is EditText -> text.append(v.text)
                is ImageView -> (v.tag as? CommentImage)?.let { list.add(it.copy(points = text.length)) }
            }
        }
        if (list.isNotEmpty()) images[IMAGES] = list
        return text.toString()
    }

    companion object {
        const val IMAGES = "images"
    }
}
