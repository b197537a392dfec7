/*
 * The ordinal is the adKeyByType key, so reordering the constants remaps the stored ad keys.
 */
package com.mellador.cn.report

/**
 * 广告类型（顺序与 BaseAd 的 ordinal 标签一致）
 */
enum class AdType {
    SPLASH, FULL_SCREEN, REWARD_VIDEO, BANNER, FEED;

    // adKeyByType 的键
    val code: Int get() = ordinal
    val key: Int get() = code
}
