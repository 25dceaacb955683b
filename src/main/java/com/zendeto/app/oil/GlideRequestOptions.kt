/*
 * Shared Glide RequestOptions presets, one for each kind of image area in the app. Each preset
 * shows the same drawable while loading and when loading fails. The presets differ in whether they
 * use Glide's disk and memory caches and in how they scale the image. They are mutable vars on a
 * singleton, so changing one affects every caller that reads it later.
 */
package com.zendeto.app.oil

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object GlideRequestOptions {

    /**
     * Disk caching is off and the memory cache is skipped, so every load goes back to the source.
     * Home centre, bottom and recharge use the same caching setup.
     */
    var gasOptions = RequestOptions().error(R.mipmap.home_details_stores_bg).placeholder(R.mipmap.home_details_stores_bg)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true).centerInside()

    /*银行卡logo*/
    var banklogoOptions = RequestOptions().error(R.mipmap.append_default_bank_logo).placeholder(R.mipmap.append_default_bank_logo)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(false).centerInside()

    /*轮播图*/
    var bannerOptions = RequestOptions().error(R.mipmap.placeholderfigure_detailspage_banner).placeholder(R.mipmap.placeholderfigure_detailspage_banner)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .skipMemoryCache(false)

    var homeCenterOpt = RequestOptions().error(R.mipmap.home_limit_occupied).placeholder(R.mipmap.home_limit_occupied)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true).centerInside()

    /**
     * Glide takes this corner radius in pixels. homeBottomOpt is the only preset that reads this
     * field.
     */
    var roundedCorners = RoundedCorners(10)
    /**
     * Starting from bitmapTransform means rounding is the only transformation, so unlike most
     * other presets there is no centerInside.
     */
    var homeBottomOpt = RequestOptions.bitmapTransform(roundedCorners).error(R.mipmap.home_promotion_activity_occupied).placeholder(R.mipmap.home_promotion_activity_occupied)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)

    /*充值页面*/
    var rechargeOpt = RequestOptions().error(R.mipmap.recharge_activity_occupied).placeholder(R.mipmap.recharge_activity_occupied)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true).centerInside()
}
