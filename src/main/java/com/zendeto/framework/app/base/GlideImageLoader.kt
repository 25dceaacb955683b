/*
 * Draws each banner slide by passing its path to Glide with the shared banner request options,
 * which loads the image into the given view.
 */
package com.zendeto.framework.app.base

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.youth.banner.loader.ImageLoader
import com.zendeto.app.oil.GlideRequestOptions

/**
 * Loads the banner's images with Glide.
 */
class GlideImageLoader : ImageLoader() {
    override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
        Glide.with(context).load(path).apply(GlideRequestOptions.bannerOptions).into(imageView)
    }
}
