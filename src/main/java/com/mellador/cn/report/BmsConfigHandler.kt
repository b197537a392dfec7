/*
 * Applies a BMS config response to the shared SdkConfigManager state and moves its init flags
 * forward. On failure it logs the error and still marks init done and config ready, so waiting
 * code is released. On success it stores the config and re-parses its content into a typed
 * BmsContentConfig. It then either marks config ready at once or defers that to reportDeviceInfo
 * when city lists are set. Last, it calls checkAndNotify, reports a user-action event built from
 * three rnAuth flags, and calls checkFool.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.BmsConfig
import com.mellador.cn.common.bean.BmsContentConfig
import com.mellador.cn.common.bean.EventType

class BmsConfigHandler(private val result: ApiResult<BmsConfig>) {

    suspend fun handle() {
        when (result) {
            is ApiResult.Failure -> {
                AdLog.logError(
                    "" + result.exception.message
                )

                // Both flags are set before checkAndNotify, so the check sees a finished state
                // even though no config was stored.
                SdkConfigManager.markInitDone()
                SdkConfigManager.markConfigReady()
                SdkConfigManager.checkAndNotify()
            }

            is ApiResult.Success -> {
                AdLog.logDebug(StringFogHelper.decrypt("", ""))
                SdkConfigManager.bmsConfig = result.response.data
                AdLog.logDebug(
                    "bmsConfig: " + result.response.data
                )

                val content = SdkConfigManager.bmsConfig?.content
                // The untyped content is turned back into JSON and parsed with
                // BmsContentConfigToken to get a typed object; a blank string, or one equal to the
                // decrypted comparison value, leaves bmsContentConfig null.
                val jsonStr = JsonUtils.toJson(content)

                if (jsonStr.isBlank() || jsonStr == StringFogHelper.decrypt("", "")) {
                    SdkConfigManager.bmsContentConfig = null
                } else {
                    SdkConfigManager.bmsContentConfig = try {
                        JsonUtils.gson.fromJson<BmsContentConfig>(jsonStr, BmsContentConfigToken().type)
                    } catch (e: Exception) {
                        AdLog.logError("Failed to convert object to JSON: " + e.message)
                        null
                    }
                }

                val contentConfig = SdkConfigManager.bmsContentConfig
                // Readiness waits only when the switch is 1 and the block or white list is
                // non-empty. For example, switch 1 with block list ["X"] calls reportDeviceInfo,
                // while switch 0 marks ready at once.
                if (contentConfig != null && contentConfig.ywIpCitySwitch == 1) {
                    if (contentConfig.ywIpBlockCitys.isNullOrEmpty() && contentConfig.ywIpWhiteCitys.isNullOrEmpty()) {
                        SdkConfigManager.markConfigReady()
                    } else {
                        SdkConfigManager.reportDeviceInfo()
                    }
                } else {
                    SdkConfigManager.markConfigReady()
                }

                // Runs on every success path after the readiness choice, so checkAndNotify sees
                // both flags whenever no city check is pending.
                SdkConfigManager.markInitDone()
                SdkConfigManager.checkAndNotify()

                // The value joins three decrypted pieces, each picked by whether rnAuth, rnAuthApi
                // or rnNoAuthBtn equals 1; a null bmsConfig makes every test false and picks the
                // else piece.
                EventReporter.report(
                    EventType.userAction, StringFogHelper.decrypt("", ""),
                    StringFogHelper.decrypt("", ""),
                    linkedMapOf(
                        StringFogHelper.decrypt(
                            "",
                            ""
                        ) to ("${if (SdkConfigManager.bmsConfig?.rnAuth == 1) {
                            StringFogHelper.decrypt("", "")
                        } else {
                            StringFogHelper.decrypt("", "")
                        }}" +
                                "${if (SdkConfigManager.bmsConfig?.rnAuthApi == 1) {
                                    StringFogHelper.decrypt("", "")
                                } else {
                                    StringFogHelper.decrypt("", "")
                                }}" +
                                "${if (SdkConfigManager.bmsConfig?.rnNoAuthBtn == 1) {
                                    StringFogHelper.decrypt("", "")
                                } else {
                                    StringFogHelper.decrypt("", "")
                                }}")
                    )
                )

                SdkConfigManager.checkFool()
            }
        }
    }
}
