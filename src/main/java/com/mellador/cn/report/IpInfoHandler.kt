/*
 * Sets SdkConfigManager.autoInitEnabled from the response city, checked against bmsContentConfig's
 * block and white lists, then marks the IP check done and calls notifyIfReady. A failed request
 * skips the city check but still sets ipCheckDone, so readiness is not held back.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.IpInfo

class IpInfoHandler(private val result : ApiResult<IpInfo>) {
    suspend fun handle() {
        when (result) {
            is ApiResult.Failure -> {
                AdLog.logError(
                    StringFogHelper.decrypt("", "")
                )
                SdkConfigManager.ipCheckDone = true
                SdkConfigManager.notifyIfReady()
            }

            is ApiResult.Success -> {
                AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
                val ipInfo = result.response.data
                val city = ipInfo?.info?.city
                if (!city.isNullOrBlank()) {
                    val blockCitys: List<String>? = SdkConfigManager.bmsContentConfig?.ywIpBlockCitys
                    val whiteCitys: List<String>? = SdkConfigManager.bmsContentConfig?.ywIpWhiteCitys
                    // A non-empty block list wins and the white list is ignored. A block match
                    // sets true and a white match sets false. With no match the earlier value
                    // stays; for example, city "A" with block list ["B"] changes nothing.
                    if (blockCitys != null && blockCitys.isNotEmpty()) {
                        for (blockCity in blockCitys) {
                            if (city == blockCity) {
                                SdkConfigManager.autoInitEnabled = true
                            }
                        }
                    } else if (whiteCitys != null && whiteCitys.isNotEmpty()) {
                        for (whiteCity in whiteCitys) {
                            if (city == whiteCity) {
                                SdkConfigManager.autoInitEnabled = false
                            }
                        }
                    }
                } else {
                    // A missing or blank city always enables auto init.
                    SdkConfigManager.autoInitEnabled = true
                }

                SdkConfigManager.ipCheckDone = true
                SdkConfigManager.notifyIfReady()
            }
        }
    }
}
