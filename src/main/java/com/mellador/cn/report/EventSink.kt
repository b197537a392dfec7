/*
 * Stores events in a Room database and uploads them in batches to a report endpoint. insertEvent
 * writes a row, then either asks for an upload at once or only once the stored count reaches a
 * threshold. scheduleUpload launches each upload on this class's own IO scope and runs it under a
 * mutex, so uploads run one after another. uploadAllEvents sends every stored event in one request
 * and deletes those rows only on success, so a failed batch stays stored for the next attempt.
 */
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
    /**
     * Reuses the shared EventDatabase instance when it is set; otherwise builds one while holding
     * a lock on EventDatabase and stores it for later callers.
     */
    private val eventDao: EventDao = run {
        val context = AppInfoUtils.getAppContext()
        val database = EventDatabase.instance ?: synchronized(EventDatabase) {
            Room.databaseBuilder(
                context.applicationContext,
                EventDatabase::class.java,
                StringFogHelper.decrypt("", "")
            ).build().also { EventDatabase.instance = it }
        }
        database.eventDao()
    }
    private val mutex = Mutex()
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    suspend fun insertEvent(event: Event, uploadNow: Boolean) {
        eventDao.insert(event)
        AdLog.logDebugTagged(
            StringFogHelper.decrypt("", ""),
            "BMS事件入库成功，event: ${event.toJson()}"
        )
        // When uploadNow is true, an upload is scheduled however many events are stored.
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
        // While AppLifecycleObserver reports paused, nothing is launched and stored events wait
        // for a later call.
        if (AppLifecycleObserver.isPaused()) {
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
            return
        }

        scope.launch {
            // Because the mutex is held for the whole upload, a second launch waits until the
            // first has finished deleting its rows.
            mutex.withLock {
                try {
                    EventReporter.startTime = System.currentTimeMillis()
                    uploadAllEvents()
                } catch (e: Exception) {
                    AdLog.logDebugTagged(
                        StringFogHelper.decrypt("", ""),
                        "BMS上报任务异常：${e.message}"
                    )
                }
            }
        }
    }

    suspend fun uploadAllEvents() {
        val events = eventDao.getAllEvents()
        if (events.isEmpty()) {
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
            return
        }

        withContext(Dispatchers.IO) {
            val appName = AppInfoUtils.getAppName(AppInfoUtils.getAppContext())
            val umChannel = SdkConfigManager.getSdkConfig()?.um_channel
            val clientId = ClientIdStore.getClientId()

            // With a blank client id, it requests one and returns without sending, leaving every
            // event stored for a later upload.
            if (clientId.isBlank()) {
                ClientIdStore.fetchClientId(UuidResultListener())
                return@withContext
            }

            if (appName.isNullOrBlank() || umChannel.isNullOrBlank()) {
                return@withContext
            }

            // The last entry takes t from the first event; the empty check above ensures events[0]
            // exists.
            val params = mutableMapOf(
                StringFogHelper.decrypt("", "") to appName,
                StringFogHelper.decrypt("", "") to umChannel,
                StringFogHelper.decrypt("", "") to AppInfoUtils.getPackageVersionName(AppInfoUtils.getAppContext()),
                StringFogHelper.decrypt("", "") to clientId,
                StringFogHelper.decrypt("", "") to events.toJson(),
                StringFogHelper.decrypt("", "") to DeviceIdentifier.getInterfaceMacAddress(AppInfoUtils.getAppContext()),
                StringFogHelper.decrypt("", "") to events[0].t
            )

            when (val result = NetworkClient.requestWithParams(
                "https://api.example/common/user-op/op-merge-report?trace_id=${UUID.randomUUID()}",
                params,
                AnyTypeToken()
            )) {
                is ApiResult.Success -> {
                    AdLog.logDebugTagged(
                        StringFogHelper.decrypt("", ""),
                        "BMS事件上报成功：${events.toJson()}"
                    )
                    // Only the ids read at the start are deleted, so events inserted while the
                    // request was running stay stored.
                    eventDao.deleteByIds(events.mapTo(ArrayList()) { it.id })
                }
                is ApiResult.Failure -> {
                    AdLog.logDebugTagged(
                        StringFogHelper.decrypt("", ""),
                        "BMS事件上报失败：${events.toJson()}"
                    )
                }
            }
        }
    }

    /**
     * Only logs the list as JSON on the IO dispatcher; nothing is stored or sent.
     */
    suspend fun handleBatch(list: ArrayList<Any>) {
        withContext(Dispatchers.IO) {
            AdLog.logDebugTagged(AdLog.TAG, list.toJson())
        }
    }
}
