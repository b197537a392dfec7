/*
 * EventRecordTask stores one of these constants on each Event it builds, and CommonSdk reports
 * launch-screen events under userAction.
 */
package com.mellador.cn.common.bean

import com.mellador.cn.report.StringFogHelper

/**
 * 事件类型（顺序与 EventTypeSwitchMap 一致），dType 为上报的 d_type
 */
enum class EventType(val dType: String) {
    userInfo(StringFogHelper.decrypt("", "")),
    userAction(StringFogHelper.decrypt("", "")),
    adAction(StringFogHelper.decrypt("", "")),
    inAppPay(StringFogHelper.decrypt("", "")),
    userOption(StringFogHelper.decrypt("", "")),
    installTrick(StringFogHelper.decrypt("", "")),
    trickleAction(StringFogHelper.decrypt("", ""))
}
