/*
 * Wraps a template feed view for the mediation layer. The view is returned as the express view,
 * and render draws it and then reports success at once, without waiting for any result from the
 * view's own render.
 */
package com.mellador.gromore.custom.gdt

import android.content.Context
import android.view.View
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd
import com.qq.e.ads.nativ.NativeExpressADView

/**
 * 广点通Feed模板广告：SDK 渲染整个 view
 */
class GdtFeedExpressAd(context: Context, private val expressADView: NativeExpressADView) : MediationCustomNativeAd() {
    init {
        // 客户端竞价时，价格取广告的 ECPM，负数按 0
        if (isClientBidding()) {
            setBiddingPrice(expressADView.ecpm.coerceAtLeast(0).toDouble())
        }
        setExpressAd(true)
    }

    override fun getExpressView(): View = expressADView

    override fun render() {
        super.render()
        expressADView.render()
        // -1、-2 即 MATCH_PARENT、WRAP_CONTENT
        callRenderSuccess(-1f, -2f)
    }
}
