/*
 * Loads network images into an ImageView through Glide with circle, center-crop or rounded-corner
 * shaping. With a positive scaleWithImage, the loaders first request a resized variant from
 * createScaleUrl, which appends an x-oss-process query parameter. If that load fails, Glide's
 * error request falls back to the unmodified URL. Without scaling, they load the given URL
 * directly, with the optional drawable as placeholder.
 */
package com.nornelix.base.utils

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object ImageLoadUtil {
    /**
     * Keeps the URL's existing path and query and appends each map entry, turning values into text
     * with toString; a null map yields the URL rebuilt unchanged.
     */
    private fun addParamsToUrl(url: String, queryMap: Map<String, Any>?=null):String {
        val builder = Uri.parse(url).buildUpon()
        queryMap?.let {
            val sets: Set<String> = queryMap.keys
            for (key in sets) {
                builder.appendQueryParameter(key,it[key].toString())
            }
        }
        return builder.toString()
    }

    fun createScaleUrl(context: Context,url:String, scaleWithImage:Int=0):String{
        // Width is scaleWithImage in dp turned into pixels; for example, density 3.0 and 100 give
        // w_300. The default 0 would give w_0, and the loaders call this only for positive values.
        val width = (context.resources.displayMetrics.density * scaleWithImage).toInt()
        var urlWithParams = addParamsToUrl(url, mapOf("x-oss-process" to "image/resize,w_$width,m_lfit"))
        // For exactly 375, the dp-based URL is discarded and rebuilt from the original url using
        // the screen's pixel width, capped at 16384, so the parameter is appended only once.
        if (scaleWithImage == 375){
            val newWidth = if (context.resources.displayMetrics.widthPixels<=16384){
                context.resources.displayMetrics.widthPixels
            }else{
                16384
            }
            urlWithParams = addParamsToUrl(url, mapOf("x-oss-process" to "image/resize,w_$newWidth,m_lfit"))
        }
        return urlWithParams
    }


    fun loadCircleImageNet(
        context: Context,
        url: String?,
        imageView: ImageView,
        @DrawableRes
        resourceId: Int?=null,
        scaleWithImage:Int=0
    ) {
        if (scaleWithImage>0){
            // A null url becomes an empty string for the resized request, while the fallback still
            // loads the null url itself.
            val newUrl = createScaleUrl(context,url?:"",scaleWithImage)
            val requestBuilder = Glide.with(context).load(newUrl)
            if (resourceId != null) {
                requestBuilder.placeholder(resourceId)
                // The fallback gets its own circleCrop and uses the placeholder drawable as its
                // own error image.
                requestBuilder.error(Glide.with(context).load(url).error(resourceId).circleCrop())
            } else {
                // Without a placeholder, the fallback is a bare load of the original url with no
                // crop of its own.
                requestBuilder.error(Glide.with(context).load(url))
            }
            requestBuilder.apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(imageView)
        }else{
            val requestBuilder = Glide.with(context).load(url)
            if (resourceId != null) {
                requestBuilder.placeholder(resourceId)
            }
            requestBuilder.apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(imageView)
        }
    }

    fun loadCommonImageNet(
        context: Context,
        url: String?,
        imageView: ImageView,
        @DrawableRes
        resourceId: Int?=null,
        scaleWithImage:Int=0,
    ) {
        if (scaleWithImage>0){
            val newUrl = createScaleUrl(context,url?:"",scaleWithImage)
            val requestBuilder = Glide.with(context).load(newUrl)
            if (resourceId != null) {
                requestBuilder.placeholder(resourceId)
            }
            // Both branches register the original url as the error request; in the unscaled branch
            // that retries the same url.
            requestBuilder.error(Glide.with(context).load(url))
            requestBuilder.apply(RequestOptions().transform(CenterCrop()))
                .into(imageView)
        }else{
            val requestBuilder = Glide.with(context).load(url)
            if (resourceId != null) {
                requestBuilder.placeholder(resourceId)
            }
            requestBuilder.error(Glide.with(context).load(url))
            requestBuilder.apply(RequestOptions().transform(CenterCrop()))
                .into(imageView)
        }
    }

    fun loadResImage(context: Context, @DrawableRes resId:Int, imageView: ImageView){
        Glide.with(context).load(resId)
            .into(imageView)
    }

    fun loadRoundImageNet(
        context: Context,
        url: String,
        radius: Int,
        imageView: ImageView,
        resourceId: Int,
        scaleWithImage:Int=0,
    ) {
        if (scaleWithImage>0){
            val newUrl = createScaleUrl(context,url,scaleWithImage)
            // The fallback carries its own GlideRoundTransform and error drawable, so the original
            // image is shaped the same way as the resized one.
            Glide.with(context).load(newUrl)
                .placeholder(resourceId)
                .error(Glide.with(context).load(url).error(resourceId)
                    .apply(RequestOptions().transform(GlideRoundTransform(context, radius))))
                .apply(RequestOptions().transform(GlideRoundTransform(context, radius)))
                .into(imageView)
        }else{
            Glide.with(context).load(url)
                .placeholder(resourceId)
                .error(resourceId)
                .apply(RequestOptions().transform(GlideRoundTransform(context, radius)))
                .into(imageView)
        }
    }

    fun loadRoundImageNet1(
        context: Context,
        url: String,
        radius: Int,
        imageView: ImageView,
        resourceId: Int,
        scaleWithImage:Int=0,
    ) {
        if (scaleWithImage>0){
            val newUrl = createScaleUrl(context,url,scaleWithImage)
            // Radius is given in dp and converted with density; for example, radius 8 at density
            // 2.0 rounds 16 px corners. CenterCrop runs before RoundedCorners so the corners cut
            // the cropped image, and dontAnimate drops Glide's transition.
            Glide.with(context).load(newUrl)
                .placeholder(resourceId)
                .error(Glide.with(context).load(url).error(resourceId)
                    .apply(RequestOptions().transform(CenterCrop(), RoundedCorners((context.resources.displayMetrics.density * radius).toInt())))
                )
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners((context.resources.displayMetrics.density * radius).toInt())))
                .dontAnimate()
                .into(imageView)
        }else{
            Glide.with(context).load(url)
                .placeholder(resourceId)
                .error(resourceId)
                .apply(RequestOptions().transform(CenterCrop(), RoundedCorners((context.resources.displayMetrics.density * radius).toInt())))
                .dontAnimate()
                .into(imageView)
        }
    }

}
