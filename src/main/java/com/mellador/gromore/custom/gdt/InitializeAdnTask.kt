/*
 * Success is reported as soon as GDTAdSdk.init returns, with no check of its outcome; if init
 * throws, callInitSuccess is skipped. The thread is whichever one runs this Runnable.
 */
package com.mellador.gromore.custom.gdt

import android.content.Context
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.qq.e.comm.managers.GDTAdSdk

/**
 * 广点通初始化：用开发者后台设置的 appId 初始化 SDK，完成后通知聚合 SDK
 */
class InitializeAdnTask(
    private val context: Context?,
    private val customInitConfig: MediationCustomInitConfig,
    private val loader: GdtCustomerConfig
) : Runnable {
    override fun run() {
        GDTAdSdk.init(context, customInitConfig.appId)
        loader.callInitSuccess()
    }
}
