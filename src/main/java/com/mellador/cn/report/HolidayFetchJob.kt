/*
 * Downloads the holiday list, publishes it to SdkConfigManager and caches its JSON in MmkvHelper
 * under a key ending in today's formatted date. Success and failure alike mark the holiday fetch
 * done and call checkAndNotify.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.HolidayBean
import java.util.Date

class HolidayFetchJob {

    suspend fun fetch() {
        val url = StringFogHelper.decrypt("", "")
        val result = NetworkClient.executeOnIo<HolidayBean>(
            url,
            NullableHolidayBeanType()
        )

        when (result) {
            is ApiResult.Success -> {
                AdLog.logDebug(StringFogHelper.decrypt("", ""))
                SdkConfigManager.holidayList = result.response.data?.data
                val holidayJson = JsonUtils.toJson(result.response.data)
                MmkvHelper.putString("KV_HOLIDAY_JSON_" + DateFormatHelper.formatDate(
                    Date(System.currentTimeMillis()), StringFogHelper.decrypt("", "")), holidayJson)
                SdkConfigManager.markHolidayGet()
                SdkConfigManager.checkAndNotify()
            }

            is ApiResult.Failure -> {
                AdLog.logError(StringFogHelper.decrypt("", ""))
                // On failure holidayList and the cached JSON are left unchanged.
                SdkConfigManager.markHolidayGet()
                SdkConfigManager.checkAndNotify()
            }
        }
    }
}
