/*
 * When the UUID fetch succeeds, this runs attribution registration and sending, analytics login,
 * device info upload and two event reports, in that order. It then saves a formatted
 * network-corrected date in MMKV and tracks a JSON event containing the client id. On failure it
 * only logs.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.sdk.UuidListener
import org.json.JSONObject
import java.util.Date

/**
 * UUID 获取结果回调
 */
class UuidResultListener : UuidListener {

    override fun onSuccess(clientId: String, uuid: String) {
        AdLog.logDebug("" + uuid)

        AttributionManager.registerEvent()

        AttributionManager.sendAttribution()

        AnalyticsManager.login(clientId)

        EventReporter.uploadDeviceInfo()

        EventReporter.report(EventType.userAction, StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), null)

        EventReporter.report(EventType.userOption, StringFogHelper.decrypt("", ""), StringFogHelper.decrypt("", ""), null)

        // Uses NetworkTimeSync's corrected time rather than the raw device clock, so the stored
        // date does not depend on the phone's clock setting.
        val currentDate = DateFormatHelper.formatDate(Date(NetworkTimeSync.getCorrectedTime()), StringFogHelper.decrypt("", ""))
        MmkvHelper.putString(StringFogHelper.decrypt("", ""), currentDate)

        val user = JSONObject()
        // The value is the JSON string that JsonUtils produces from the stored client id.
        user.put(StringFogHelper.decrypt("", ""), JsonUtils.toJson(ClientIdStore.getClientId()))
        AnalyticsManager.trackEvent(StringFogHelper.decrypt("", ""), user.toString())
    }

    override fun onFail(msg: String?) {
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
    }
}
