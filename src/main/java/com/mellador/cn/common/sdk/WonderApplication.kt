/*
 * Base Application that publishes itself through a static instance and then, on the main looper,
 * wires up the process and activity lifecycle observers and opens the shared MMKV store. The store
 * is assigned to MmkvHelper.mmkv, which the SDK's static helpers read, so those helpers only see
 * stored data once this onCreate has run.
 */
package com.mellador.cn.common.sdk

import android.app.Application
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import com.tencent.mmkv.MMKV
import com.mellador.cn.report.AdActivityLifecycleCallbacks
import com.mellador.cn.report.AdLog
import com.mellador.cn.report.AppInfoUtils
import com.mellador.cn.report.MmkvHelper
import com.mellador.cn.report.StringFogHelper
import com.mellador.cn.common.AppLifecycleObserver

/**
 * desc   : sdk Application
 */

open class WonderApplication : Application() {

    companion object {
        /**
         * Assigned in onCreate only, and the setter is private; reading it before onCreate throws
         * UninitializedPropertyAccessException.
         */
        lateinit var instance: WonderApplication
            private set
    }

    override fun onCreate() {
        super.onCreate()
        instance = this

        if (Looper.myLooper() == Looper.getMainLooper()) {

            // 1. 应用生命周期监听
            ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleObserver)
            registerActivityLifecycleCallbacks(AdActivityLifecycleCallbacks())

            // 2. 对外 sdk 提供全局静态 mmkv 用来存储 kv 数据
            val application = AppInfoUtils.getAppContext()
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))

            // 初始化 mmkv
            MMKV.initialize(application)
            // MMKV.initialize must come first or mmkvWithID fails; MULTI_PROCESS_MODE lets several
            // processes share one store, and the third argument is MMKV's crypt key for that
            // store.
            MmkvHelper.mmkv = MMKV.mmkvWithID(StringFogHelper.decrypt("", ""), MMKV.MULTI_PROCESS_MODE, StringFogHelper.decrypt("", ""))
        }
    }



}
