/*
 * Holds an app's id, name and ad unit ids per ad format.
 */
package com.mellador.cn.common.bean

data class AdGroMore(
    val appId:String,
    val appName: String,
    val bannerId:String,
    val interstitialId:String,
    val nativeId:String,
    val rewardId:String,
    val splashId:String

)
