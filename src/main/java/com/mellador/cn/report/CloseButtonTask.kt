/*
 * Waits AdManager.CLOSE_DELAY, then shows the iv_close image of the current LoadingDialog; if the
 * dialog or the view is null, nothing happens.
 */
package com.mellador.cn.report

import android.view.View
import android.widget.ImageView
import kotlinx.coroutines.delay

/**
 * 关闭按钮展示任务，延迟 5 秒后显示关闭按钮
 */
class CloseButtonTask   {

    // 异步延迟展示关闭按钮
    suspend fun execute() {
        delay(AdManager.CLOSE_DELAY) // 延迟 5 秒
        LoadingDialog.instance?.findViewById<ImageView>(R.id.iv_close)?.visibility =
            View.VISIBLE // 显示关闭按钮
    }
}
