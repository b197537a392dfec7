/*
 * Plugs the GDT SDK into the mediation framework as a custom network: it reports the integrated
 * GDT SDK version and, while isInit is false, queues an InitializeAdnTask on the IO executor.
 */
package com.mellador.gromore.custom.gdt

import android.content.Context

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.qq.e.comm.managers.status.SDKStatus
import com.mellador.cn.report.AppExecutors

class GdtCustomerConfig : MediationCustomInitLoader() {
    override fun getNetworkSdkVersion(): String? {
        return SDKStatus.getIntegrationSDKVersion()
    }

    //customInitConfig 开发者后台设置的初始化相关信息;localExtra 开发者代码设置的localExtra
    override fun initializeADN(context: Context?, customInitConfig: MediationCustomInitConfig, localExtra: Map<String, Any?>?) {
        // Initialization runs off the calling thread; the task receives the context, the backend
        // config and this loader.
        if (!isInit) {
            AppExecutors.ioExecutor.execute(InitializeAdnTask(context, customInitConfig, this))
        }
    }
}
