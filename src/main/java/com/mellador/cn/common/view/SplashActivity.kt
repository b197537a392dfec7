/*
 * Startup screen that shows a loading dialog and runs SdkConfigManager.init with a SplashGate for
 * this activity as the callback. instanceRef exposes the live instance to other code and is
 * cleared on destroy. BaseActivity skips the network-error dialog for this class.
 */
package com.mellador.cn.common.view

import android.os.Bundle
import com.mellador.cn.report.LoadingDialogHelper
import com.mellador.cn.report.R
import com.mellador.cn.report.SdkConfigManager
import com.mellador.cn.report.SplashGate
import java.lang.ref.SoftReference

/**
 * 广告初始化页
 */
class SplashActivity : BaseActivity() {
    companion object {
        @JvmField
        var instanceRef: SoftReference<SplashActivity?> = SoftReference(null)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_splash)

        instanceRef = SoftReference(this)

        LoadingDialogHelper.showLoading(this)

        // SplashGate(this)::invoke is a bound reference, so one gate holding this activity is
        // built here and receives init's result.
        SdkConfigManager.init(SplashGate(this)::invoke)
    }

    override fun onDestroy() {
        LoadingDialogHelper.dismissLoading()

        // Clears the referent and keeps the reference object itself, so readers get null after
        // destroy.
        instanceRef.clear()

        super.onDestroy()
    }

    /**
     * A final no-op, so close requests leave this screen open while init runs.
     */
    final override fun onCloseRequested() {

    }
}
