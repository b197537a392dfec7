/*
 * Collects one device record with the platform, OS version, device identifiers, brand and model,
 * and country code. It then passes that record as a one-item list to eventReportTask.
 */
package com.mellador.cn.report

import android.os.Build
import com.mellador.cn.common.bean.DeviceInfo
import com.mellador.cn.common.bean.EventType

object DeviceInfoUploadTask {
    suspend fun run() {
        val deviceList: ArrayList<DeviceInfo> = arrayListOf()
        // timestamp in seconds
        val device = DeviceInfo(EventType.userInfo, NetworkTimeSync.getCorrectedTime() / 1000L).apply {
            platform = StringFogHelper.decrypt("", "")
            os = "Android " + Build.VERSION.RELEASE
            imei = DeviceIdentifier.getImei(AppInfoUtils.getAppContext())
            android_id = DeviceIdentifier.getAndroidId(AppInfoUtils.getAppContext())
            mac = DeviceIdentifier.getInterfaceMacAddress(AppInfoUtils.getAppContext())
            d_m = Build.BRAND + "/" + Build.MODEL
            oaid = DeviceIdentifier.getOaid()
            ct = AppInfoUtils.getCountryCode(AppInfoUtils.getAppContext())
        }
        deviceList.add(device)
        eventReportTask(deviceList)
    }
}
