/*
 * Follows the app's lifecycle to drive background upload polling, update prompts and the auth and
 * minor-tips screens. On each resume, onResume loads the saved usage duration once. It then
 * restarts an IO loop that calls bmsUploadLoop every five seconds while NetworkMonitor reports a
 * connection. When returning from a pause with no update screen flagged, it may also open
 * UpdateActivity and runs the hot-start splash check. onPause marks the app paused and cancels the
 * loop, and the paused and updateShowing flags link these two callbacks. scheduleAuthCheck, on the
 * main thread, opens screens based on stored flags and the total time it is given.
 */
package com.mellador.cn.common

import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.mellador.cn.common.view.AuthActivity
import com.mellador.cn.common.view.MinorTipsActivity
import com.mellador.cn.common.view.UpdateActivity
import com.mellador.cn.report.SplashHotStartCheck
import com.mellador.cn.report.AdLog
import com.mellador.cn.report.PlayTimeChecker
import com.mellador.cn.report.AppExecutors
import com.mellador.cn.report.AppInfoUtils
import com.mellador.cn.report.AuthGate
import com.mellador.cn.report.bmsUploadLoop
import com.mellador.cn.report.MmkvHelper
import com.mellador.cn.report.NetworkMonitor
import com.mellador.cn.report.StringFogHelper
import com.mellador.cn.report.UpdateChecker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object AppLifecycleObserver : DefaultLifecycleObserver {

    /**
     * Sleep between loop passes; because the delay follows the upload, each gap is this value plus
     * however long bmsUploadLoop takes.
     */
    const val shortDelayMs =
        5 * 1000L               // 轮询间隔，毫秒
    /**
     * 60 * 60 * 1000 = 3,600,000 ms; checkAuthState opens the auth screen only once totalMs
     * reaches this value.
     */
    private const val authThresholdMs = 60 * 60 * 1000L // 60 分钟阈值

    /**
     * The polling job currently running; both restartIdleTimer and onPause cancel it, so each new
     * loop replaces the previous one.
     */
    private var idleJob: Job? = null
    /**
     * Starts false, so the first onResume skips the update and splash checks; onPause sets it to
     * true.
     */
    private var paused: Boolean = false
    /**
     * A value of -1 means not yet loaded; restartIdleTimer replaces it with the stored value, or 0
     * when none is saved.
     */
    var lastUsageDuration = -1L //上次使用时长

    // 标记防沉迷提示流程已结束，开始累计使用时长
    var tipsShown: Boolean = false

    // 标记升级弹窗是否已显示
    var updateShowing: Boolean = false

    fun isPaused(): Boolean {
        return paused
    }

    /**
     * Returns -1 until the first onResume has loaded the stored value.
     */
    fun getAppUsageDuration(): Long = lastUsageDuration

    fun getAuthThresholdMs(): Long = authThresholdMs

    // 首次调用时读取上次使用时长，并重启后台轮询任务
    private fun restartIdleTimer() {
        // Loaded once per process; after that the in-memory value is kept, and nothing here writes
        // it back to storage.
        if(lastUsageDuration == -1L){
            val key = StringFogHelper.decrypt("", "")
            lastUsageDuration = MmkvHelper.getLong(key, 0)
            AdLog.logDebug("上次使用时长：${lastUsageDuration/1000}")
        }
        idleJob?.cancel()
        idleJob = CoroutineScope(Dispatchers.IO).launch {
            while (true) {
                // The state is compared with true, so both null and false skip the upload and only
                // wait.
                if(NetworkMonitor.networkState.value == true){
                    //网络畅通
                    bmsUploadLoop(this)
                }
                // delay is cancellable, so cancelling idleJob ends the loop here even while it is
                // idle.
                delay(shortDelayMs)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // Removes the network callback that supplies the state the polling loop checks.
        NetworkMonitor.unregisterNetworkCallback(AppInfoUtils.getAppContext())
        super.onDestroy(owner)
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
        paused = true
        // Stops uploads while the app is in the background; the next onResume starts a fresh loop.
        idleJob?.cancel()
        idleJob = null
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))

        // 仅当升级弹窗未显示并且 App 之前处于暂停时才进行检查
        if (!updateShowing && paused) {
            // Needs a live current activity; if there is none, the update screen is skipped
            // silently but the splash check still runs.
            if (UpdateChecker.needsUpdate()) {
                AppInfoUtils.currentActivity.get()?.let { activity ->
                    activity.startActivity(
                        Intent(
                            activity,
                            UpdateActivity::class.java
                        )
                    )
                }
            }
            CoroutineScope(Dispatchers.Main).launch {
                SplashHotStartCheck.execute()
            }
        }

        // Both flags reset on every resume. For example, with updateShowing and paused both true,
        // this resume skips both checks and clears the flags, so the next pause and resume checks
        // again.
        paused = false
        updateShowing = false

        restartIdleTimer()
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""))
    }

    /**
     * 调该方法进行认证检测
     */
    fun scheduleAuthCheck(totalMs: Long) {
        // Posts to the main thread so the activity starts in checkAuthState happen there, whatever
        // thread the caller is on.
        AppExecutors.runOnMainThread(Runnable {
            checkAuthState(totalMs)
        })
    }

    /**
     *  认证状态检测
     */
    private fun checkAuthState(totalMs: Long) {
        // 认证检测：标记为真且时长达到 60 分钟阈值时启动认证页面
        val authFinishedKey = StringFogHelper.decrypt("", "")
        // A missing MMKV instance or an absent key both read as false, which skips the auth
        // screen.
        val authFinished =
            MmkvHelper.mmkv?.decodeBool(authFinishedKey, false) ?: false
        // For example, with auth required and the flag set, totalMs 3,599,999 opens nothing and
        // 3,600,000 opens AuthActivity.
        if (AuthGate.isAuthRequired() && authFinished && totalMs >= authThresholdMs) {
            AppInfoUtils.currentActivity.get()?.let { activity ->
                activity.startActivity(
                    Intent(
                        activity,
                        AuthActivity::class.java
                    )
                )
            }
        }

        // 未成年提示：两项标记均为真且当前不在广告时段时启动提示页面
        val minorDialogShownKey =
            StringFogHelper.decrypt("", "")
        val commendShownDialogShownKey =
            StringFogHelper.decrypt("", "")
        val minorDialogShown =
            MmkvHelper.mmkv?.decodeBool(minorDialogShownKey, false) ?: false
        val commendShownDialogShown =
            MmkvHelper.mmkv?.decodeBool(commendShownDialogShownKey, false) ?: false
        // The auth and minor checks are independent, so a single call can start both activities.
        if (minorDialogShown && commendShownDialogShown) {
            if (!PlayTimeChecker.isPlayTime()) {
                AppInfoUtils.currentActivity.get()?.let { activity ->
                    activity.startActivity(
                        Intent(
                            activity,
                            MinorTipsActivity::class.java
                        )
                    )
                }
            }
        }

    }
}
