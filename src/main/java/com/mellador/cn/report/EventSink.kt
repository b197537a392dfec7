package com.mellador.cn.report

import androidx.room.Room
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.bean.ApiResult
import com.mellador.cn.common.bean.Event
import com.mellador.cn.common.stat.room.EventDatabase
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class EventSink {
    private val eventDao: EventDao = run {
        val context = AppInfoUtils.getAppContext()
        val database = EventDatabase.instance ?: synchronized(EventDatabase) {
            Room.databaseBuilder(
                context.applicationContext,
                EventDatabase::class.java,
                StringCipher.decode("", "")
            ).build().also { EventDatabase.instance = it }
        }
        database.eventDao()
    }
    private val mutex = Mutex()
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    suspend fun insertEvent(event: Event, uploadNow: Boolean) {
        eventDao.insert(event)
        AdLog.logDebugTagged(
            StringCipher.decode("", ""),
            "BMS事件入库成功，event: ${event.toJson()}"
        )
        if (uploadNow) {
            scheduleUpload()
        } else {
            uploadIfThresholdReached()
        }
    }

    // Uploads once at least 15 events are stored
    suspend fun uploadIfThresholdReached() {
        if (eventDao.getEventCount() >= 15) {
            scheduleUpload()
        }
    }

    fun scheduleUpload() {
        if (AppLifecycleObserver.isPaused) {
            AdLog.logDebugTagged(AdLog.TAG, StringCipher.decode("", ""))
            return
        }

        scope.launch {
            mutex.withLock {
                try {
                    EventReporter.setStartTime(System.currentTimeMillis())
                    uploadAllEvents()
                } catch (e: Exception) {
                    AdLog.logDebugTagged(
                        StringCipher.decode("", ""),
                        "BMS上报任务异常：${e.message}"
                    )
                }
            }
        }
    }

    suspend fun uploadAllEvents() {
        val events = eventDao.getAllEvents()
        if (events.isEmpty()) {
            AdLog.logDebugTagged(AdLog.TAG, StringCipher.decode("", ""))
            return
        }

        withContext(Dispatchers.IO) {
            val appName = AppInfoUtils.getAppName(AppInfoUtils.getAppContext())
            val umChannel = SdkConfigManager.getConfig()?.um_channel
            val clientId = ClientIdStore.clientId()

            if (clientId.isNullOrBlank()) {
                ClientIdStore.fetchUuid(UuidResultListener())
                return@withContext
            }

            if (appName?.isBlank() == true || umChannel?.isBlank() == true) {
                return@withContext
            }

            val params = mutableMapOf(
                StringCipher.decode("", "") to appName!!,
                StringCipher.decode("", "") to umChannel!!,
                StringCipher.decode("", "") to AppInfoUtils.getPackageVersionName(AppInfoUtils.getAppContext()),
                StringCipher.decode("", "") to clientId,
                StringCipher.decode("", "") to events.toJson(),
                StringCipher.decode("", "") to DeviceIdentifier.getMacAddress2(AppInfoUtils.getAppContext()),
                StringCipher.decode("", "") to events[0].t
            )

            when (val result = NetworkClient.requestWithParams(
                "https://api.example/common/user-op/op-merge-report?trace_id=${UUID.randomUUID()}",
                params,
                AnyTypeToken()
            )) {
                is ApiResult.Success -> {
                    AdLog.logDebugTagged(
                        StringCipher.decode("", ""),
                        "BMS事件上报成功：${events.toJson()}"
                    )
                    eventDao.deleteByIds(events.map { it.id })
                }
                is ApiResult.Failure -> {
                    AdLog.logDebugTagged(
                        StringCipher.decode("", ""),
                        "BMS事件上报失败：${events.toJson()}"
                    )
                }
            }
        }
    }

    suspend fun handleBatch(list: ArrayList<Any>) {
        withContext(Dispatchers.IO) {
            AdLog.logDebugTagged(AdLog.TAG, list.toJson())
        }
    }
}
