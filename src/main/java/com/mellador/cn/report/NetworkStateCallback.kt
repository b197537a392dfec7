/*
 * Reacts to connectivity changes from NetworkMonitor's registration: onLost rechecks the active
 * network, and onAvailable handles an offline-to-online change.
 */
package com.mellador.cn.report

import android.net.ConnectivityManager
import android.net.Network
import com.mellador.cn.common.sdk.WonderCommonSdk

class NetworkStateCallback : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        AdLog.logDebug(network.toString())
        // Acts only when the state was false. It then closes the dialog and, if privacy is
        // accepted, reloads the SDK config and fetches a missing client id.
        if (!NetworkMonitor.networkState.value!!) {
            NetworkMonitor.networkState.postValue(true)
            // 网络恢复后关闭断网弹窗
            NetworkMonitor.refreshActivities()

            // 重新拉去接口数据
            if (WonderCommonSdk.isPrivacyAccept()) {
                SdkConfigManager.init { _ -> true }
                if (ClientIdStore.getClientId().isBlank()) {
                    ClientIdStore.fetchClientId(UuidCallback())
                }
            }
        }
    }

    override fun onLost(network: Network) {
        NetworkMonitor.checkNetworkAvailable()
    }

}
