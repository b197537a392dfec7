/*
 * Base class for ad placements that holds a loaded flag and an optional load timeout timer, and
 * sends ad-action events. Each tracking method maps the ordinal of getAdType to a label and builds
 * an ordered map of the ad type, SDK name, slot or placement id and eCPM. It then hands that map
 * to EventReporter. The variants differ in whether parameters are checked first and whether upload
 * is requested at once.
 */
package com.mellador.cn.report

import com.mellador.cn.common.bean.EventType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses supply the ad type, which picks the label in every tracking method, and handle errors
 * through onError.
 */
abstract class BaseAd(val placementId: String) {
    /**
     * Internal, so code in the same module can set it directly as well as through setLoaded.
     */
    internal var loaded = false
    /**
     * This class never assigns it, so it stays null until set from outside.
     */
    var timer: AdLoadTimeoutTimer? = null

    fun isLoaded(): Boolean {
        return loaded
    }

    fun setLoaded(loaded: Boolean) {
        this.loaded = loaded
    }

    /**
     * Does nothing when no timer is set, and the field keeps its reference after cancelling.
     */
    fun cancelTimer() {
        timer?.cancel()
    }

    /**
     * Launches on the main dispatcher, in a new scope each call that nothing here cancels, and
     * passes this ad to adLoadTimerRestartTask; the call returns before that task runs.
     */
    fun startLoading() {
        CoroutineScope(Dispatchers.Main).launch {
            adLoadTimerRestartTask(this@BaseAd)
        }
    }

    abstract fun onError(code: Int, message: String)
    abstract fun getAdType(): AdType

    /**
     * Uses this ad's own placementId as the slot value. A null sdkName or ecpm gets a fixed
     * default, so every map value is non-null. Goes through EventReporter.report, so parameters
     * are checked and upload is not forced.
     */
    fun trackEvent(sdkName: String?, ecpm: String?) {
        // label of the current ad type
        val adTypeName = when (getAdType().ordinal) {
            0 -> StringFogHelper.decrypt("", "")
            1 -> StringFogHelper.decrypt("", "")
            2 -> StringFogHelper.decrypt("", "")
            3 -> StringFogHelper.decrypt("", "")
            4 -> StringFogHelper.decrypt("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        // Insertion order is kept: type, SDK, slot, eCPM, then a fixed entry.
        val map: LinkedHashMap<String, String> = linkedMapOf(
            StringFogHelper.decrypt("", "") to adTypeName,
            StringFogHelper.decrypt("", "") to (sdkName ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to placementId,
            StringFogHelper.decrypt("", "") to (ecpm ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to StringFogHelper.decrypt("", "")
        )
        EventReporter.report(
            type = EventType.adAction,
            act = StringFogHelper.decrypt("", ""),
            wds = StringFogHelper.decrypt("", ""),
            ads = map
        )
    }

    /**
     * Like trackEvent, but the slot value comes from slotId, with a default when it is null.
     */
    fun trackEventWithStatus(slotId: String?, sdkName: String?, ecpm: String?) {
        // label of the current ad type
        val adTypeName = when (getAdType().ordinal) {
            0 -> StringFogHelper.decrypt("", "")
            1 -> StringFogHelper.decrypt("", "")
            2 -> StringFogHelper.decrypt("", "")
            3 -> StringFogHelper.decrypt("", "")
            4 -> StringFogHelper.decrypt("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        val map: LinkedHashMap<String, String> = linkedMapOf(
            StringFogHelper.decrypt("", "") to adTypeName,
            StringFogHelper.decrypt("", "") to (sdkName ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to (slotId ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to (ecpm ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to StringFogHelper.decrypt("", "")
        )
        EventReporter.report(
            type = EventType.adAction,
            act = StringFogHelper.decrypt("", ""),
            wds = StringFogHelper.decrypt("", ""),
            ads = map
        )
    }

    /**
     * Open so subclasses can replace it; only the ad-type label is sent.
     */
    open fun trackStatus() {
        // label of the current ad type
        val adTypeName = when (getAdType().ordinal) {
            0 -> StringFogHelper.decrypt("", "")
            1 -> StringFogHelper.decrypt("", "")
            2 -> StringFogHelper.decrypt("", "")
            3 -> StringFogHelper.decrypt("", "")
            4 -> StringFogHelper.decrypt("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        val map = linkedMapOf(
            StringFogHelper.decrypt("", "") to adTypeName
        )
        EventReporter.report(
            type = EventType.adAction,
            act = StringFogHelper.decrypt("", ""),
            wds = StringFogHelper.decrypt("", ""),
            ads = map
        )
    }

    /**
     * Calls reportEvent directly, skipping the parameter check in report, with uploadNow true for
     * every ad type.
     */
    fun trackEventForced(slotId: String?, sdkName: String?, ecpm: String?) {
        // label of the current ad type
        val adTypeName = when (getAdType().ordinal) {
            0 -> StringFogHelper.decrypt("", "")
            1 -> StringFogHelper.decrypt("", "")
            2 -> StringFogHelper.decrypt("", "")
            3 -> StringFogHelper.decrypt("", "")
            4 -> StringFogHelper.decrypt("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        val map: LinkedHashMap<String, String> = linkedMapOf(
            StringFogHelper.decrypt("", "") to adTypeName,
            StringFogHelper.decrypt("", "") to (sdkName ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to (slotId ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to (ecpm ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to StringFogHelper.decrypt("", "")
        )
        EventReporter.reportEvent(
            type = EventType.adAction,
            act = StringFogHelper.decrypt("", ""),
            wds = StringFogHelper.decrypt("", ""),
            ads = map,
            uploadNow = true
        )
    }

    /**
     * For example, a FULL_SCREEN ad gives uploadNow true, and any type other than it or
     * REWARD_VIDEO gives false, as report would.
     */
    fun trackEventConditional(slotId: String?, sdkName: String?, ecpm: String?) {
        // label of the current ad type
        val adTypeName = when (getAdType().ordinal) {
            0 -> StringFogHelper.decrypt("", "")
            1 -> StringFogHelper.decrypt("", "")
            2 -> StringFogHelper.decrypt("", "")
            3 -> StringFogHelper.decrypt("", "")
            4 -> StringFogHelper.decrypt("", "")
            else -> throw NoWhenBranchMatchedException()
        }
        val map: LinkedHashMap<String, String> = linkedMapOf(
            StringFogHelper.decrypt("", "") to adTypeName,
            StringFogHelper.decrypt("", "") to (sdkName ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to (slotId ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to (ecpm ?: StringFogHelper.decrypt("", "")),
            StringFogHelper.decrypt("", "") to StringFogHelper.decrypt("", "")
        )
        EventReporter.reportEvent(
            type = EventType.adAction,
            act = StringFogHelper.decrypt("", ""),
            wds = StringFogHelper.decrypt("", ""),
            ads = map,
            uploadNow = getAdType() == AdType.REWARD_VIDEO || getAdType() == AdType.FULL_SCREEN
        )
    }
}
