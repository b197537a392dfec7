package com.mellador.cn.report

import com.mellador.cn.common.bean.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseAd(val placementId: String) {
    private var loaded = false
    var timer: AuthCountdownTimer? = null

    fun isLoaded(): Boolean {
        return loaded
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    fun cancelTimer() {
        timer?.cancel()
    }

    fun startLoading() {
        CoroutineScope(Dispatchers.Main).launch {
            AuthTimerRestartTask(this@BaseAd)
        }
    }

    abstract fun onError(code: Int, message: String)
    abstract fun getState(): AdType

    fun trackEvent(errorCode: String?, extra: String?) {
        // label of the current ad type
        val adTypeName = when (getState().ordinal) {
            0 -> o000o00O.OooO00o("", "")
            1 -> o000o00O.OooO00o("", "")
            2 -> o000o00O.OooO00o("", "")
            3 -> o000o00O.OooO00o("", "")
            4 -> o000o00O.OooO00o("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        val map: LinkedHashMap<String, String> = linkedMapOf(
            o000o00O.OooO00o("", "") to adTypeName,
            o000o00O.OooO00o("", "") to (errorCode ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to placementId,
            o000o00O.OooO00o("", "") to (extra ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to o000o00O.OooO00o("", "")
        )
        EventReporter.report(
            type = EventType.adAction,
            oaid = o000o00O.OooO00o("", ""),
            biz_id = o000o00O.OooO00o("", ""),
            ads = map
        )
    }

    fun trackEventWithStatus(errorCode: String?, extra: String?, networkStatus: String?) {
        // label of the current ad type
        val adTypeName = when (getState().ordinal) {
            0 -> o000o00O.OooO00o("", "")
            1 -> o000o00O.OooO00o("", "")
            2 -> o000o00O.OooO00o("", "")
            3 -> o000o00O.OooO00o("", "")
            4 -> o000o00O.OooO00o("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        val map: LinkedHashMap<String, String> = linkedMapOf(
            o000o00O.OooO00o("", "") to adTypeName,
            o000o00O.OooO00o("", "") to (extra ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to (errorCode ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to (networkStatus ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to o000o00O.OooO00o("", "")
        )
        EventReporter.report(
            type = EventType.adAction,
            oaid = o000o00O.OooO00o("", ""),
            biz_id = o000o00O.OooO00o("", ""),
            ads = map
        )
    }

    open fun trackStatus() {
        // label of the current ad type
        val adTypeName = when (getState().ordinal) {
            0 -> o000o00O.OooO00o("", "")
            1 -> o000o00O.OooO00o("", "")
            2 -> o000o00O.OooO00o("", "")
            3 -> o000o00O.OooO00o("", "")
            4 -> o000o00O.OooO00o("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        val map = linkedMapOf(
            o000o00O.OooO00o("", "") to adTypeName
        )
        EventReporter.report(
            type = EventType.adAction,
            oaid = o000o00O.OooO00o("", ""),
            biz_id = o000o00O.OooO00o("", ""),
            ads = map
        )
    }

    fun trackEventForced(errorCode: String?, extra: String?, networkStatus: String?) {
        // label of the current ad type
        val adTypeName = when (getState().ordinal) {
            0 -> o000o00O.OooO00o("", "")
            1 -> o000o00O.OooO00o("", "")
            2 -> o000o00O.OooO00o("", "")
            3 -> o000o00O.OooO00o("", "")
            4 -> o000o00O.OooO00o("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        val map: LinkedHashMap<String, String> = linkedMapOf(
            o000o00O.OooO00o("", "") to adTypeName,
            o000o00O.OooO00o("", "") to (extra ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to (errorCode ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to (networkStatus ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to o000o00O.OooO00o("", "")
        )
        EventReporter.reportEvent(
            type = EventType.adAction,
            oaid = o000o00O.OooO00o("", ""),
            biz_id = o000o00O.OooO00o("", ""),
            ads = map,
            ignoreConfig = true
        )
    }

    fun trackEventConditional(errorCode: String?, extra: String?, networkStatus: String?) {
        // label of the current ad type
        val adTypeName = when (getState().ordinal) {
            0 -> o000o00O.OooO00o("", "")
            1 -> o000o00O.OooO00o("", "")
            2 -> o000o00O.OooO00o("", "")
            3 -> o000o00O.OooO00o("", "")
            4 -> o000o00O.OooO00o("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        val map: LinkedHashMap<String, String> = linkedMapOf(
            o000o00O.OooO00o("", "") to adTypeName,
            o000o00O.OooO00o("", "") to (extra ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to (errorCode ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to (networkStatus ?: o000o00O.OooO00o("", "")),
            o000o00O.OooO00o("", "") to o000o00O.OooO00o("", "")
        )
        EventReporter.reportEvent(
            type = EventType.adAction,
            oaid = o000o00O.OooO00o("", ""),
            biz_id = o000o00O.OooO00o("", ""),
            ads = map,
            ignoreConfig = getState() == AdType.REWARD_VIDEO || getState() == AdType.FULL_SCREEN_VIDEO
        )
    }
}
