/*
 * Builds a row holding the ad title and a close icon; tapping the icon opens the ad's dislike
 * dialog through DislikeClickListener.
 */
package com.mellador.cn.report

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.sdk.openadsdk.TTFeedAd
import com.bytedance.sdk.openadsdk.TTNativeAd

/**
 * 自渲染信息流：生成带不感兴趣按钮的广告视图
 */
object DislikeHelper {
    @JvmField
    var reloadFunction: AdReloadFunction? = null

    fun setReloadCallback(function: AdReloadFunction) {
        reloadFunction = function
    }

    fun createDislikeView(ad: TTFeedAd, activity: Activity, listener: TTNativeAd.AdInteractionListener): View? {
        val title = TextView(activity).apply { text = ad.title }
        val dislike = ImageView(activity).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setOnClickListener(DislikeClickListener(ad.getDislikeDialog(activity)))
        }
        val root = LinearLayout(activity)
        root.addView(title)
        root.addView(dislike)
        // The row is registered as both the container and the clickable view, and the title as the
        // creative view, so clicks and impressions go to listener.
        ad.registerViewForInteraction(root, listOf<View>(root), listOf<View>(title), listener)
        // The row is always returned, so the nullable return type never yields null here.
        return root
    }
}
