/*
 * Ends the app: it finishes at once, then kills its own process 200 ms later through the main
 * looper.
 */
package com.mellador.cn.common.view

import android.os.Bundle
import android.os.Handler
import android.os.Process

/**
 * 自动关闭应用：结束当前页面后延时杀死进程
 */
class ExitActivity : BaseActivity() {
    companion object {

        fun killAppProcess() {
            Process.killProcess(Process.myPid())
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        finish()

        // Posted rather than run inline, so the kill happens only after onCreate has returned.
        Handler(mainLooper).postDelayed({
            killAppProcess()
        }, 200)
    }
}
