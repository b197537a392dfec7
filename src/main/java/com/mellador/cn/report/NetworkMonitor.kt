/*
 * Tracks whether the device has a usable network and shows or dismisses a network-error dialog on
 * tracked activities. networkState starts true and is written with postValue, so any thread may
 * update it. registerNetworkCallback seeds it from the current network and attaches the shared
 * NetworkStateCallback, whose onAvailable and onLost call back into refreshActivities and
 * checkNetworkAvailable. The registered flag pairs each registration with one unregistration.
 */
package com.mellador.cn.report

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.MutableLiveData
import com.mellador.cn.common.view.SplashActivity
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 网络的状态的监听器.
 */
object NetworkMonitor {
    val registered = AtomicBoolean(false)
    val networkState: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { value = true }
    /**
     * Copy-on-write set: loops walk a snapshot, so holders added or removed during a loop do not
     * throw.
     */
    val activities = CopyOnWriteArraySet<ActivityHolder>()

    /**
     * The same instance must reach unregisterNetworkCallback, since ConnectivityManager matches
     * callbacks by object.
     */
    val networkCallback = NetworkStateCallback()


    // 关闭断网弹窗并遍历 activity 列表
    fun refreshActivities() {
        // Called when the network returns, closing the error dialog that checkNetworkAvailable
        // shows.
        NetErrorDialogHelper.dismissNetErrorDialog()
        val it = activities.iterator()
        while (it.hasNext()) {
            val current = it.next().activity
        }
    }


    @SuppressLint("MissingPermission")
    fun checkNetworkAvailable(): Boolean {
        val cm = AppInfoUtils.getAppContext()
            .getSystemService(StringFogHelper.decrypt("", "")) as ConnectivityManager
        // A null activeNetworkInfo makes both flags false, so having no active network counts as
        // offline.
        val isNetworkConnected = cm.activeNetworkInfo?.isConnected == true
        val isActiveNetwork = cm.activeNetworkInfo?.isAvailable == true

        if (isNetworkConnected && isActiveNetwork) {
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
            networkState.postValue(true)
            return true
        } else {
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
            networkState.postValue(false)
            // 遍历所有活跃的Activity
            for (holder in activities) {
                val activity = holder.activity

                // 判断是否为目标Activity
                when (activity) {
                    is SplashActivity -> continue

                    else -> {
                        NetErrorDialogHelper.showNetErrorDialog(activity)
                    }
                }
            }
            return false
        }
    }

    @SuppressLint("UseRequiresApi")
    fun registerNetworkCallback(context: Context) {
        // 避免重复注册
        if (registered.get()) return
        try {
            val connectivityManager =
                context.getSystemService(StringFogHelper.decrypt("", "")) as ConnectivityManager
            // 获取当前网络状态
            val activeNetwork = connectivityManager.activeNetwork
            val capabilities = activeNetwork?.let {
                connectivityManager.getNetworkCapabilities(it)
            }

            // 初始化时主动检查网络状态
            val hasValidatedNetwork = capabilities?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) == true

            // Seeds networkState from whether the current network declares INTERNET; having no
            // active network posts false.
            if (hasValidatedNetwork) {
                networkState.postValue(true)
            } else {
                networkState.postValue(false)
            }

            // The callback hears about networks with INTERNET over Wi-Fi, cellular, Ethernet or
            // VPN.
            val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
                .build()
            connectivityManager.registerNetworkCallback(request, networkCallback)
            // Set only after registration succeeds, so a call that throws leaves the flag false
            // and a later call tries again.
            registered.set(true)
        } catch (e: Exception) {
            AdLog.logDebug("Error registering network callback: " + e.message)
        }
    }

    fun unregisterNetworkCallback(context: Context) {
        // 只有已注册时才需要反注册
        if (!registered.get()) return

        try {
            val connectivityManager =
                context.getSystemService(StringFogHelper.decrypt("", "")) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(networkCallback)
            // Cleared only after a successful unregister; on failure the flag stays true.
            registered.set(false)
        } catch (e: Exception) {
            AdLog.logDebug("Error unregistering network callback: " + e.message)
        }
    }

}
