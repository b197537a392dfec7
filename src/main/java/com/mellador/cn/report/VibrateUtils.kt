/*
 * Vibrates, plays patterns and cancels vibration through the default vibrator, resolved on every
 * call: on API 31+ via VibratorManager, earlier via the Vibrator service, with service names taken
 * from StringFogHelper.
 */
package com.mellador.cn.report

import android.content.Context
import android.os.Build
import android.os.Vibrator
import android.os.VibratorManager

/**
 * 震动工具类
 * 用于触发设备震动效果
 */
object VibrateUtils {

    /**
     * 单次震动
     * @param context 上下文
     * @param duration 震动时长（毫秒）
     */
    @Suppress("DEPRECATION")
    fun vibrate(context: Context, duration: Long) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringFogHelper.decrypt("", "")) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context.getSystemService(StringFogHelper.decrypt("", "")) as Vibrator
        }
        // Deprecated one-shot call, hence the Suppress annotation; duration is in milliseconds.
        vibrator.vibrate(duration)
    }

    /**
     * 按指定模式震动
     * @param context 上下文
     * @param pattern 震动模式数组 [延迟, 震动, 延迟, 震动, ...]
     * @param repeat 开始重复的模式下标（-1表示不重复）
     */
    @Suppress("DEPRECATION")
    fun vibratePattern(context: Context, pattern: LongArray, repeat: Int) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringFogHelper.decrypt("", "")) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context.getSystemService(StringFogHelper.decrypt("", "")) as Vibrator
        }
        // Pattern entries alternate wait and vibrate times, starting with a wait; e.g. [0, 200,
        // 100, 200] with repeat -1 buzzes 200 ms, pauses 100 ms and buzzes 200 ms, while repeat 0
        // loops until cancelVibration.
        vibrator.vibrate(pattern, repeat)
    }

    /**
     * 停止震动
     * @param context 上下文
     */
    @Suppress("DEPRECATION")
    fun cancelVibration(context: Context) {
        val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(StringFogHelper.decrypt("", "")) as VibratorManager
            vibratorManager.defaultVibrator
        } else {
            context.getSystemService(StringFogHelper.decrypt("", "")) as Vibrator
        }
        // Only cancel is guarded; errors are printed rather than thrown.
        try {
            vibrator.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
