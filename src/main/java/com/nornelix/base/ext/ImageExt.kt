/*
 * ImageView extensions that forward to ImageLoadUtil, passing the receiver as the target view
 * along with the given placeholder and size options.
 */
package com.nornelix.base.ext

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.nornelix.base.utils.ImageLoadUtil
import com.nornelix.base.utils.DensityUtil

fun ImageView.loadCircleImageNet(context: Context, url: String?, @DrawableRes placeholder: Int? = null, scale: Int = 0) =
    ImageLoadUtil.loadCircleImageNet(context, url, this, placeholder, scale)

/**
 * maxSize only supplies the default for width and is not passed on by itself; a call with maxSize
 * 200 and no width sends width 200.
 */
fun ImageView.loadCommonNet(context: Context, normalImageUrl: String?, @DrawableRes placeholder: Int? = null, maxSize: Int = 0, width: Int = maxSize) =
    ImageLoadUtil.loadCommonImageNet(context, normalImageUrl, this, placeholder, width)

fun ImageView.loadResImage(context: Context, @DrawableRes resId: Int) = ImageLoadUtil.loadResImage(context, resId, this)

/**
 * radius defaults to 4dp in pixels, for example 4 × 3.0 + 0.5 rounds down to 12px at density 3.0.
 */
fun ImageView.loadRoundImageNet(context: Context, url: String, radius: Int = DensityUtil.dp2px(context, 4f), @DrawableRes placeholder: Int = 0, width: Int = 0) =
    ImageLoadUtil.loadRoundImageNet(context, url, radius, this, placeholder, width)

/**
 * Unlike loadRoundImageNet, radius and placeholder have no defaults here, and the last argument is
 * a scale rather than a width.
 */
fun ImageView.loadRoundImageNet1(context: Context, url: String, radius: Int, @DrawableRes placeholder: Int, scale: Int = 0) =
    ImageLoadUtil.loadRoundImageNet1(context, url, radius, this, placeholder, scale)
