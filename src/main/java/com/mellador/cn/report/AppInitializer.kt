/*
 * Drives app startup after the splash screen. checkMinorStatus works out the user's age from a
 * stored birth date and a time base, then either opens the minor notice screen or runs
 * handleForeground, which records a first or repeat launch and prompts for network errors and
 * updates. initializeSdks closes the splash activity, picks and runs a device-ID fetcher, and
 * initializes attribution, analytics, Umeng and the ad SDK, with attribution and Umeng each
 * guarded by its own flag. startTargetActivity launches the activity named in manifest meta-data.
 * Persistent flags live in MmkvHelper.mmkv; when it is null, reads fall back to their defaults and
 * writes are skipped.
 */
package com.mellador.cn.report

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.widget.Toast

import com.bytedance.ads.convert.BDConvert
import com.bytedance.ads.convert.config.BDConvertConfig
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.mellador.cn.common.AppLifecycleObserver
import com.mellador.cn.common.bean.EventType
import com.mellador.cn.common.sdk.WonderApplication
import com.mellador.cn.common.view.MinorTipsActivity
import com.mellador.cn.common.view.SplashActivity
import com.mellador.cn.common.view.UpdateActivity

import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object AppInitializer {
    @JvmStatic
    var enabled: Boolean = true
    @JvmStatic
    var state: Int = 1
    init {
        StringFogHelper.decrypt("", "");
    }
    @JvmStatic
    var privacyAccepted: Boolean = false
    /**
     * Set true near the end of initializeSdks, after the attribution and Umeng steps but before
     * the client-ID request and the ad SDK start are issued.
     */
    @JvmStatic
    var sdkStarted: Boolean = false
    /**
     * Called from checkMinorStatus only when the user is not judged a minor. Marks the tips as
     * shown, reports a launch event whose variant depends on a persisted first-launch flag, then
     * shows the network-error dialog and the update screen on the current activity as needed; both
     * are skipped when no activity is held.
     */
    @JvmStatic
    fun handleForeground() {
        AppLifecycleObserver.tipsShown = true
        // A missing key or a null store reads as true, so the very first call takes the first
        // branch; the flag is then written false so later calls report the other event.
        val isFirst = MmkvHelper.mmkv?.decodeBool(StringFogHelper.decrypt("", ""),true)?:true
        if (isFirst) {
            MmkvHelper.mmkv?.encode(StringFogHelper.decrypt("", ""),false)
            EventReporter.report(EventType.userAction,StringFogHelper.decrypt("", ""),StringFogHelper.decrypt("", ""),linkedMapOf(StringFogHelper.decrypt("", "") to StringFogHelper.decrypt("", "")));

        } else {
            EventReporter.report(EventType.userAction,StringFogHelper.decrypt("", ""),StringFogHelper.decrypt("", ""),linkedMapOf(StringFogHelper.decrypt("", "") to StringFogHelper.decrypt("", "")));
        }
        // The state value may be null before any network callback has arrived; the != true test
        // treats null the same as disconnected and shows the dialog.
        val isConnected = NetworkMonitor.networkState.value
        if (isConnected != true) {
            val activity = AppInfoUtils.currentActivity.get()
            activity?.let { NetErrorDialogHelper.showNetErrorDialog(it) }
        }
        // The update screen is started after the network dialog is requested, so both can appear
        // in the same call.
        val needUpdate = UpdateChecker.needsUpdate()
        if (needUpdate) {
            val activity = AppInfoUtils.currentActivity.get()
            activity?.startActivity(Intent(activity, UpdateActivity::class.java))
        }
    }
    /**
     * Decides whether the user is under 18 and routes accordingly. The current time comes from a
     * stored time base when one exists, so the age test does not follow the device clock, unless a
     * manifest meta-data flag asks for the device clock. The result is persisted before
     * navigation.
     */
    @JvmStatic
    fun checkMinorStatus() {
        val storedTime = MmkvHelper.mmkv?.decodeLong(StringFogHelper.decrypt("", ""), 0L) ?: 0L
        // A stored time of 0 or less means no base was saved, so the device clock is used.
        // Otherwise the stored wall-clock time is advanced by the elapsed-realtime ticks since the
        // paired base was saved: stored 1,000,000 ms with a base of 500 and elapsedRealtime now
        // 2,500 gives 1,002,000 ms.
        var currentTimeMillis = if (storedTime <= 0L) {
            System.currentTimeMillis()
        } else {
            val baseElapsed = MmkvHelper.mmkv?.decodeLong(StringFogHelper.decrypt("", ""), 0L) ?: 0L
            storedTime + (SystemClock.elapsedRealtime() - baseElapsed)
        }
        val skipKey = StringFogHelper.decrypt("", "");
        // Only a meta-data value of exactly true switches to the device clock; false or a missing
        // value keeps the computed time.
        if (MetaDataUtils.getMetaBoolean(AppInfoUtils.getAppContext(),skipKey) == true){
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""));
            currentTimeMillis = System.currentTimeMillis()
        }
        val simpleFormat = StringFogHelper.decrypt("", "")
        // The formatted string is only checked for emptiness below; the age itself is computed
        // from currentTimeMillis.
        val timeFormat = DateFormatHelper.formatDate(Date(currentTimeMillis), simpleFormat)
        val birthKey = StringFogHelper.decrypt("", "")
        val birthDate =  TextResolver.resolveText("", "", birthKey, "", "").let {
            MmkvHelper.mmkv?.decodeString(birthKey, "")
        }
        // With no saved birth date, or an empty formatted time, the user is treated as not a minor
        // and handleForeground runs.
        val isMinor = if (!birthDate.isNullOrBlank() && !TextUtils.isEmpty(timeFormat)){
            try {
                // The birth date sits at positions 6..14 as yyyyMMdd
                val birth = birthDate.substring(6, 14)
                val year = birth.substring(0, 4).toInt()
                // Calendar months are zero-based, so the parsed month is reduced by one before
                // being set.
                val month = birth.substring(4, 6).toInt() - 1
                val day = birth.substring(6, 8).toInt()
                val birthCal = Calendar.getInstance()
                birthCal.set(year, month, day)
                val currentCal = Calendar.getInstance()
                currentCal.timeInMillis = currentTimeMillis
                // The year difference overcounts by one while this year's birthday is still ahead.
                // Example: born in month 5 on day 20, current date 18 years later in month 5 on
                // day 19; the difference 18 drops to 17, age < 18 holds and the user is a minor.
                var age = currentCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)
                if (currentCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH) ||
                    (currentCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH) &&
                            currentCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))
                ) {
                    age--
                }
                age < 18

            }catch (e: NumberFormatException){
                e.printStackTrace()
                false
            }catch (e: ParseException){
                e.printStackTrace()
                false
            }
        }else false

        // The result is saved before navigation, whichever branch follows.
        MmkvHelper.mmkv?.encode(StringFogHelper.decrypt("", ""),isMinor)

        // The outcomes are exclusive: a minor gets MinorTipsActivity and handleForeground does not
        // run; if no activity is held, nothing is started for a minor.
        if (isMinor){
            val activity = AppInfoUtils.currentActivity.get()
            activity?.startActivity(Intent(activity, MinorTipsActivity::class.java))
        }else{
            handleForeground()
        }
    }
    /**
     * Launches the activity whose class name is stored in manifest meta-data, starting it from the
     * splash activity with no transition animation. A blank or missing name throws a
     * RuntimeException to the caller instead of continuing.
     */
    @JvmStatic
    fun startTargetActivity() {
        val activityClass = MetaDataUtils.getMetaString(
            AppInfoUtils.getAppContext(), StringFogHelper.decrypt("", "")
        );
        if (activityClass.isNullOrBlank()) {
            throw RuntimeException(StringFogHelper.decrypt("", ""));
        }
        val activity = SplashActivity.instanceRef.get()
        if (activity != null) {
            try {
                AdLog.logDebug(activityClass)
                val intent = Intent()
                // A ComponentName built from a context uses that context's package, so the
                // meta-data value must name a class in this app's package.
                intent.component = ComponentName(activity, activityClass)
                activity.startActivity(intent)
                activity.overridePendingTransition(0, 0)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace();
                Toast.makeText(activity, StringFogHelper.decrypt("", ""), Toast.LENGTH_SHORT).show()
            } catch (e: Exception) {
                AdLog.logDebug( e.message.toString());
                e.printStackTrace();
            }
        }else{
            // With no splash activity held, only a log line is written and nothing is launched.
            AdLog.logDebug(StringFogHelper.decrypt("", ""))
        }
    }
    /**
     * Main SDK startup. The splash activity is closed first, then network monitoring and time sync
     * start, a device-ID fetcher is chosen and run, attribution, analytics and Umeng are
     * initialized, a client UUID is requested, a delayed task is launched, and the ad SDK is
     * started when its session is initialized but not started.
     */
    @JvmStatic
    fun initializeSdks() {
        SplashActivity.instanceRef.get()?.apply {
            finish()
            overridePendingTransition(0,0)
        }
        val applicationContext = AppInfoUtils.getAppContext();
        NetworkMonitor.registerNetworkCallback(applicationContext)
        NetworkTimeSync.syncTimeIfNeeded()
        // The device-identifier steps run only when the application instance is available; the SDK
        // steps after this block run regardless.
        val application = WonderApplication.instance
        if (application != null) {
            with(DeviceInfoHolder.deviceInfo) {
                this.application = application;
                // The IMEI result is stored only when non-empty, so an earlier deviceId is kept
                // when none is returned.
                DeviceIdentifier.getImei(application).takeIf { !TextUtils.isEmpty(it) }?.let {
                    deviceId = it;

                    DeviceIdLog.log(StringFogHelper.decrypt("", "")+deviceId);

                }
            }
            // A fetcher already cached in IdFetcherHolder skips vendor selection and is used
            // directly.
            var fetcher = IdFetcherHolder.fetcher
            if (fetcher == null) {
                // Vendor checks run in order and the first match wins; each compares
                // Build.MANUFACTURER, Build.BRAND or Build.DISPLAY case-insensitively, and some
                // also accept a non-empty result from ReflectiveStringCaller.
                val vendorFetcher = if (Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true)){
                    ZuiIdProvider(application)
                }else if (Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || Build.DISPLAY.uppercase(Locale.getDefault()).contains(StringFogHelper.decrypt("", ""))){
                    ContentProviderIdProvider(application)
                } else if (Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true)|| Build.BRAND.equals(StringFogHelper.decrypt("", ""), true)){
                    AsusOaidProvider(application)
                } else if (Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true)|| Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || !TextUtils.isEmpty(ReflectiveStringCaller.reflectInvoke(StringFogHelper.decrypt("", ""),"")) || Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true)){
                    ProviderChannelReader(application)
                } else if (Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true)|| Build.BRAND.equals(StringFogHelper.decrypt("", ""), true)){
                    ProviderOaidFetcher(application)
                } else if (Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true)|| Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || !TextUtils.isEmpty(ReflectiveStringCaller.reflectInvoke(StringFogHelper.decrypt("", ""),""))) {
                    ReflectiveChannelReader(application)
                } else if (Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true)) {
                    SamsungIdFetcher(application)
                } else if (Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || !TextUtils.isEmpty(ReflectiveStringCaller.reflectInvoke(StringFogHelper.decrypt("", ""),""))) {
                    HeytapIdFetcher(application)
                } else if (Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true) || !TextUtils.isEmpty(ReflectiveStringCaller.reflectInvoke(StringFogHelper.decrypt("", ""),"")) || Build.MANUFACTURER.equals(StringFogHelper.decrypt("", ""), true) || Build.BRAND.equals(StringFogHelper.decrypt("", ""), true)) {
                    OaidProvider(application)
                } else {
                    null // 其他厂商使用 MSA 获取设备标识符
                }
                // The vendor choice, even null, is cached first; in the fallback branch it is
                // replaced below, so the holder ends with the fetcher actually used.
                IdFetcherHolder.fetcher = vendorFetcher
                // A vendor fetcher is used only if it reports itself available; otherwise the
                // order is MsaIdFetcher, then GoogleAdIdProvider, then DeviceIdFallbackProvider,
                // which is used without an availability check.
                if (vendorFetcher != null && vendorFetcher.isAvailable) {
                    DeviceIdLog.log(StringFogHelper.decrypt("", "") + vendorFetcher.javaClass.name)
                    fetcher = vendorFetcher
                } else {
                    val msaFetcher = MsaIdFetcher(application)
                    fetcher = msaFetcher
                    if (msaFetcher.isAvailable) {
                        DeviceIdLog.log(StringFogHelper.decrypt("", "") + MsaIdFetcher::class.java.name)
                    } else {
                        val googleFetcher = GoogleAdIdProvider(application)
                        fetcher = googleFetcher
                        if (googleFetcher.isAvailable) {
                            DeviceIdLog.log(StringFogHelper.decrypt("", "") + GoogleAdIdProvider::class.java.name)
                        } else {
                            fetcher = DeviceIdFallbackProvider()
                            DeviceIdLog.log(StringFogHelper.decrypt("", "") + DeviceIdFallbackProvider::class.java.name)
                        }
                    }
                    IdFetcherHolder.fetcher = fetcher
                }
            }
            // fetchId runs on every call, including when the fetcher came from the cache.
            fetcher!!.fetchId()
        }
        val context = AppInfoUtils.getAppContext()
        // The registered flag keeps the attribution init from repeating; it is set only after init
        // returns, so an exception from init leaves it false. The config enables automatic launch
        // events, logging, play sessions and OAID, and init is given the current activity.
        if (!AttributionManager.registered) {
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""));
            val convertConfig = BDConvertConfig();
            convertConfig.setAutoSendLaunchEvent(true);
            convertConfig.setEnableLog(true);
            convertConfig.setPlaySessionEnable(true);
            convertConfig.setEnableOAID(true);
            BDConvert.INSTANCE.init(context,convertConfig, AppInfoUtils.currentActivity.get()!!);
            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""));
            AttributionManager.registered = true;
        }
        AnalyticsManager.initThinkingData();
        // Umeng is initialized only when both the key and the channel from the SDK config are
        // non-blank; otherwise an error is logged and the flag stays false, so a later call tries
        // again.
        if (!UmengInitializer.initialized) {
            val sdkConfig = SdkConfigManager.getSdkConfig();
            val umengKey = sdkConfig?.um_key;
            val umengChannel = sdkConfig?.um_channel;
            if (umengKey.isNullOrBlank() || umengChannel.isNullOrBlank()) {
                AdLog.logError(StringFogHelper.decrypt("", ""));
            } else {
                UMConfigure.init(applicationContext, umengKey,umengChannel, UMConfigure.DEVICE_TYPE_PHONE, null);
                MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

                UmengInitializer.initialized = true;
                AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""));
            }
        }
        sdkStarted = true
        // The stored group is initialized only after the UUID request succeeds; failures are
        // ignored.
        ClientIdStore.requestUuid(object : ResultListener {
            override fun onFailure(code: Int, message: String?) {

            }

            override fun onSuccess(value: String?) {
                SessionPrefs.initializeStoredGroup()
            }

        })
        // delayedAuthLaunchTask runs in a new coroutine on the main dispatcher, so this method
        // returns without waiting for it.
        CoroutineScope(Dispatchers.Main).launch{ delayedAuthLaunchTask() }
        AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""));
        val session = AdManager.sdkSession;
        if (session != null) {
            // The ad SDK is started only for a session that is initialized and not yet started; a
            // null session skips ad startup.
            if (session.isInitialized && !session.isStarted){
                TTAdSdk.start(object : TTAdSdk.Callback{
                    override fun success() {
                        var isReportedInstall: Boolean = false
                            AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""));
                            // On success the session takes the SDK's session id and is stored back
                            // in AdManager before AdSdkInitCallback runs.
                            session.sessionId  = TTAdSdk.getAdManager().sessionId;
                            AdManager.sdkSession = session;
                            AdSdkInitCallback(session).success()
                            // The dsp id is copied from each ad network entry whose name matches;
                            // if several match, the last one wins.
                            TTAdSdk.getAdManager().adNetworkRequestInfo.forEach {
                                if (it.adnName.equals(StringFogHelper.decrypt("", ""))){
                                    session.dspId = it.dspId;
                                    AdManager.dspId = it.dspId;
                                }
                            }
                            // The trickle and install events carry the same dsp id and session id,
                            // as empty strings when unset.
                            val dataMap = linkedMapOf(
                                StringFogHelper.decrypt("", "") to session.dspId.orEmpty(),
                                StringFogHelper.decrypt("", "") to session.sessionId.orEmpty()
                            );
                            EventReporter.report(EventType.trickleAction,StringFogHelper.decrypt("", ""),StringFogHelper.decrypt("", ""),dataMap);
                            if (!isReportedInstall) {
                                val installMap = linkedMapOf(
                                    StringFogHelper.decrypt("", "") to session.dspId.orEmpty(),
                                    StringFogHelper.decrypt("", "") to session.sessionId.orEmpty()
                                );
                                EventReporter.report(EventType.installTrick,StringFogHelper.decrypt("", ""),StringFogHelper.decrypt("", ""),installMap)
                                ToastHelper.logClientId(session.sessionId);
                                isReportedInstall = true;
                            }

                    }

                    // On failure the code is logged and events are reported only when
                    // ErrorMessageFilter accepts the message; the SDK start is then retried once,
                    // whatever the filter decided.
                    override fun fail(code: Int, msg: String?) {
                        var isReportedInstall: Boolean = false
                        AdLog.logError(Throwable(StringFogHelper.decrypt("", "") + code));
                        session.sessionId = TTAdSdk.getAdManager().sessionId;
                        if (ErrorMessageFilter.shouldReport(msg) ){
                            EventReporter.report(EventType.trickleAction,StringFogHelper.decrypt("", ""),StringFogHelper.decrypt("", ""),linkedMapOf(StringFogHelper.decrypt("", "") to code.toString(),StringFogHelper.decrypt("", "") to msg.orEmpty()));
                            if (!isReportedInstall) {
                                val init = linkedMapOf(
                                    StringFogHelper.decrypt("", "") to code.toString(),
                                    StringFogHelper.decrypt("", "") to msg.orEmpty()
                                );
                                EventReporter.report(EventType.installTrick,StringFogHelper.decrypt("", ""),StringFogHelper.decrypt("", ""),init)
                                ToastHelper.logClientId(code, msg);
                                isReportedInstall = true;
                            }
                        }
                        TTAdSdk.start( object : TTAdSdk.Callback{
                            override fun success() {
                                AdLog.logDebugTagged(AdLog.TAG, StringFogHelper.decrypt("", ""));
                                session.sessionId  = TTAdSdk.getAdManager().sessionId;
                                AdManager.sdkSession = session;
                                AdSdkInitCallback(session).success()
                                TTAdSdk.getAdManager().adNetworkRequestInfo.forEach{
                                    if (it.adnName.equals(StringFogHelper.decrypt("", ""))){
                                        session.dspId = it.dspId;
                                        AdManager.dspId = it.dspId;
                                    }
                                }
                                val trickle = linkedMapOf(
                                    StringFogHelper.decrypt("", "") to session.dspId.orEmpty(),
                                    StringFogHelper.decrypt("", "") to session.sessionId.orEmpty()
                                );
                                EventReporter.report(EventType.trickleAction,StringFogHelper.decrypt("", ""),"",trickle)
                                if (!isReportedInstall) {
                                    // The retry's install event carries no data map, unlike the
                                    // one sent after the first attempt.
                                    EventReporter.report(EventType.installTrick,StringFogHelper.decrypt("", ""),"",null);
                                    ToastHelper.logClientId(session.sessionId);
                                    isReportedInstall = true;
                                }

                            }

                            // A failed retry with code 55333 is ignored; any other code is logged
                            // and passed to provideInitializationResult with the DSP name.
                            override fun fail(retryCode: Int, retryMsg: String?) {
                                if (retryCode != 55333){
                                    AdLog.logError(Throwable(StringFogHelper.decrypt("", "") + retryCode));
                                    provideInitializationResult(dspName = TtInitializationResult.DSP_NAME, code = retryCode, message = retryMsg,null,null)
                                }
                            }

                        })
                    }

                })

            }
        }

        // A persisted flag makes this event report once, with the flag written before reporting.
        // With a null store the read yields null, which is not true, so the event is reported on
        // every call.
        if (MmkvHelper.mmkv?.decodeBool(StringFogHelper.decrypt("", ""),false) != true){
            MmkvHelper.mmkv?.encode(StringFogHelper.decrypt("", ""),true)
            EventReporter.report(EventType.userAction,StringFogHelper.decrypt("", ""),StringFogHelper.decrypt("", ""),null);

        }

    }
}
