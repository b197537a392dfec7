/*
 * Ends the authorization flow on the main thread: it closes the loading dialog, then either
 * reports success to the activity or logs a failure and shows a toast.
 */
package com.mellador.cn.report

import android.widget.Toast
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.AuthInfo
import com.mellador.cn.common.view.AuthActivity

/**
 * 根据 [ApiResult] 结果处理用户授权流程。
 *
 * - 成功：调用 [AuthActivity.onAuthSuccess]
 * - 失败：记录错误日志 + Toast 提示
 *
 * @param result 请求结果
 * @param activity 授权页面实例
 * @param userId 用户ID
 * @param userName 用户名
 */
internal fun authResultHandler(
    result: ApiResult<*>,
    activity: AuthActivity,
    userId: String,
    userName: String
) {
    // Dismissed first so the loading dialog closes on every outcome, success or failure.
    LoadingDialogHelper.dismissLoading()

    when (result) {
        is ApiResult.Success<*> -> {
            // The payload is cast to a nullable AuthInfo, so a null payload or any res other than
            // 1 goes to the failure branch.
            val info = result.response.data as AuthInfo?
            if (info?.res == 1) {
                activity.onAuthSuccess(true, userId, userName)
            } else {
                AdLog.logDebugTagged(
                    AdLog.TAG,
                    StringFogHelper.decrypt("", "")
                )
                Toast.makeText(activity, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()
            }
        }

        is ApiResult.Failure -> {
            AdLog.logDebugTagged(
                AdLog.TAG,
                StringFogHelper.decrypt("", "")
            )
            Toast.makeText(activity, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()
        }
    }
}
