/*
 * Runs a periodic loop that makes one pass every AppLifecycleObserver.shortDelayMs. Each pass adds
 * usage time while tips are shown, reports two events when the formatted corrected date changes,
 * and triggers an upload once the reporting interval has passed. The duration, date and start-time
 * values live in shared singletons and MMKV, so other code reads and writes the same values. An
 * initial delay comes before the first pass, and the loop stops only when the scope is found
 * inactive at its check.
 */
package com.mellador.cn.report

import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.bean.EventType
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 定时循环：每隔 `AppLifecycleObserver.shortDelayMs` 执行一次以下三件事。
 *
 * 1. **使用时长累加**：若 `AppLifecycleObserver.tipsShown` 为真，则累加 `lastUsageDuration` 并写入 MMKV，
 *    同时调用 `AppLifecycleObserver.scheduleAuthCheck(AppLifecycleObserver.lastUsageDuration)`。
 * 2. **日期翻转检测**：对比当前日期与持久化日期字段，如变更则上报事件
 *    （`EventType.userOption / EventType.userAction`），并把新的日期写回 MMKV。
 * 3. **上传节流**：距 `EventReporter.startTime` 超过 `bmsUploadIntervalSec`（默认 30 秒）时执行 `InitUploadTask.run()`，
 *    并调用 `flushPendingEvents()`。
 *
 * 注意：函数本身不创建协程，依赖外部传入 `scope`。
 */
internal suspend fun bmsUploadLoop(scope: CoroutineScope) {
    // Returns before any waiting if the scope is already cancelled.
    if (!scope.isActive) return
    delay(AppLifecycleObserver.shortDelayMs)

    while (true) {
        // 1. 计时
        if (AppLifecycleObserver.tipsShown) {
            // Adds one fixed interval rather than the measured elapsed time, so a pass that was
            // delayed longer still counts only as shortDelayMs.
            AppLifecycleObserver.lastUsageDuration += AppLifecycleObserver.shortDelayMs

            MmkvHelper.mmkv?.encode(
                StringFogHelper.decrypt("", ""),
                AppLifecycleObserver.lastUsageDuration
            )

            AppLifecycleObserver.scheduleAuthCheck(AppLifecycleObserver.lastUsageDuration)
        }

        // 2. 日期翻转
        val logicalDate = DateFormatHelper.formatDate(
            Date(NetworkTimeSync.getCorrectedTime()),
            StringFogHelper.decrypt("", "")
        )

        val oldDate = MmkvHelper.mmkv?.decodeString(
            StringFogHelper.decrypt("", ""),
            logicalDate
        ) ?: logicalDate

        // The stored date defaults to the current one, so on a first run with nothing stored the
        // loop neither reports nor writes.
        if (logicalDate != oldDate) {
            EventReporter.report(
                EventType.userOption,
                StringFogHelper.decrypt("", ""),
                StringFogHelper.decrypt("", ""),
                null
            )

            EventReporter.report(
                EventType.userAction,
                StringFogHelper.decrypt("", ""),
                StringFogHelper.decrypt("", ""),
                null
            )

            val newDateKey = StringFogHelper.decrypt("", "")
            DateFormatHelper.formatDate(
                Date(NetworkTimeSync.getCorrectedTime()),
                StringFogHelper.decrypt("", "")
            ).let { MmkvHelper.mmkv?.encode(newDateKey, it) }
        }

        // 3. 上传节流
        val uploadIntervalSec = SdkConfigManager.bmsConfig?.bmsUploadIntervalSec ?: 30
        // With the default of 30, this fires once more than 30000 ms separate now from
        // EventReporter.startTime; this loop never changes startTime.
        if (System.currentTimeMillis() - EventReporter.startTime > uploadIntervalSec * 1000L) {
            EventReporter.scope.launch { InitUploadTask.run() }
            AnalyticsManager.flushPendingEvents()
        }

        // 检查协程是否仍处于活跃状态，避免不必要的执行
        if (!scope.isActive) break
        delay(AppLifecycleObserver.shortDelayMs)
    }
}
