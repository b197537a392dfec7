/*
 * AdLoadTimeoutTimer.onFinish runs this on the main thread, after it has already set the owner's
 * loaded flag to false.
 */
package com.mellador.cn.report

/**
 * 超时处理：按错误码 10000002 取得错误信息并回调 [BaseAd.onError]。
 */
internal fun adLoadTimeoutTask(owner: BaseAd) {
    val error = ResultFactory.create(10000002)
    owner.onError(error.code, error.message)
}
