/*
 * Image view that loads an image from a URL with Coil and registers SvgDecoder, so SVG sources can
 * be drawn. Each loadSvg call builds a new ImageLoader and request and targets this view, with
 * crossfade off and the caller's drawable shown on error.
 */
package com.alsaro.mobile.customview

import android.content.Context
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.SvgDecoder
import coil.request.ImageRequest

import com.alsaro.mobile.R

class CuaSvgImageView : AppCompatImageView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun loadSvg(url: String, errorImg: Int) {
        // Setup image loading
        val imageLoader = ImageLoader.Builder(context)
            .componentRegistry(ComponentRegistry.Builder()
                .add(SvgDecoder(context))
                .build()
            ).build()

        // Svg image loading
        val request = ImageRequest.Builder(context)
            .crossfade(false)
            .placeholder(0)
            .fallback(R.drawable.image_fallback)
            .error(errorImg)
            .data(url)
            .target(this)
            .build()

        // Enqueue returns at once, and the image is set on this view later, when loading completes
        // or fails.
        imageLoader.enqueue(request)
    }
}
