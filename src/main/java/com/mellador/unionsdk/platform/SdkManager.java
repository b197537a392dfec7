/*
 * Singleton that picks the ad backend at startup and routes each show and remove request to it.
 * init registers the splash lifecycle observer and starts an asynchronous chain: fetch a uuid, get
 * a setting id from PrefsStore or the settings endpoint, then fetch that setting's config, whose
 * sdk field sets isInitGromore and initialises AdManager or AdPlatformRouter. Each show and remove
 * call posts to the main handler and checks the flag again there, and the native path parses the
 * id string to a long. Until a config success sets the flag, calls take the native path.
 */
package com.mellador.unionsdk.platform;

import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleObserver;

import com.google.gson.Gson;
import com.mellador.gromore.manager.SplashSceneManger;
import com.mellador.httplib.okhttp.FailResponse;
import com.mellador.httplib.okhttp.OkHttp;
import com.mellador.httplib.okhttp.RequestParams;
import com.mellador.httplib.okhttp.Result;
import com.mellador.httplib.okhttp.SuccessResponse;
import com.mellador.stat.StatSdk;
import com.mellador.stat.callback.UuidListener;
import com.mellador.unionsdk.Logger;
import com.mellador.unionsdk.Messages;
import com.mellador.unionsdk.PrefsStore;
import com.mellador.unionsdk.AbTestManager;
import com.mellador.unionsdk.AdManager;
import com.mellador.unionsdk.UnionSdkUtils;
import com.mellador.unionsdk.model.MultiConfig;
import com.mellador.unionsdk.platform.AdPlatformRouter.AdSlotType;
import com.mellador.unionsdk.utils.Utils;

public class SdkManager implements LifecycleObserver {

    public final static String TAG = "SdkManager";
    /**
     * Only the config success branch in loadSdkConfig sets this true, and every failure and
     * fallback branch sets it false. It is read once when a one-argument overload picks an id and
     * again inside each posted task.
     */
    private boolean isInitGromore = false;

    /**
     * Returns at once; the backend is chosen later, when the network callbacks complete, so show
     * calls made before then use the native path.
     */
    public void init() {
        SplashSceneManger.getInstance().registerLifecycleObserver();

        getUuid(); //获取Uuid

    }

    private void getUuid() {
        // On failure the settings lookup is skipped and the router starts with an empty app id. On
        // success the uuid reaches AbTestManager before the settings lookup begins. loadSdkConfig
        // re-enters here after clearing a stale setting id.
        StatSdk.getUuidAsync(new UuidListener() {
            @Override
            public void onFail(String error) {
                isInitGromore = false;
                AdPlatformRouter.getInstance().init("");
            }

            @Override
            public void onSuccess(String uuid) {
                AbTestManager.getInstance().setUuid(uuid);
                loadSetting(uuid);
            }
        });


    }

    private void loadSetting(String uuid) {
        // Stays empty if the package lookup throws NameNotFoundException, and the request then
        // sends an empty version.
        String versionName = "";
        try {
            versionName = Utils.getContext().getPackageManager().getPackageInfo(Utils.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        // A stored setting id skips the settings POST, so version, channel and uuid are sent only
        // when no id is stored; PrefsStore is read with a "" default, and an empty id counts as
        // unset.
        if(!TextUtils.isEmpty(PrefsStore.getString("UNIONSDK_SETTING_ID", ""))){
            loadSdkConfig(PrefsStore.getString("UNIONSDK_SETTING_ID", ""));
            return;
        }

        RequestParams requestParams = new RequestParams.Builder(RequestParams.RequestType.POST)
                .url("https://game.api.example/common/w-sdk/ad-sdk-setting")
                .addParams("app_name", UnionSdkUtils.getInstance().getConfig().bmsAppName)
                .addParams("version", versionName)
                .addParams("platform", "android")
                .addParams("channel", UnionSdkUtils.getInstance().getConfig().UMChannel)
                .addParams("uuid", uuid)
                .build();
        OkHttp.getInstance().executePost(requestParams, new Result<MultiConfig>() {
            @Override
            public void onFail(FailResponse<MultiConfig> response) {
                Logger.log(TAG, "loadSetting onFail: "+new Gson().toJson(response));
                isInitGromore = false;
                AdPlatformRouter.getInstance().init("");
            }

            @Override
            public void onSuccess(SuccessResponse<MultiConfig> response) {
                Logger.log(TAG, "loadSetting onSuccess: "+new Gson().toJson(response));

                // If another pass stored a setting id while this request was in flight, this
                // response is dropped: nothing is stored and no backend is initialised from it.
                if(!TextUtils.isEmpty(PrefsStore.getString("UNIONSDK_SETTING_ID", ""))){
                    return;
                }

                // A response without a setting id still starts the router, using the returned
                // app_id when data exists; for example, data with app_id "123" and an empty
                // setting_id starts the router with "123".
                if ( response.data == null || TextUtils.isEmpty(response.data.setting_id)) {
                    isInitGromore = false;
                    AdPlatformRouter.getInstance().init(response.data == null ? "" : response.data.app_id);
                } else {
                    // Storing the id before the config request lets later startups skip the
                    // settings POST until a code 4000 clears it.
                    PrefsStore.putString("UNIONSDK_SETTING_ID", response.data.setting_id);
                    loadSdkConfig(response.data.setting_id);
                }
            }
        });
    }

    private void loadSdkConfig(String settingId){

        RequestParams requestParams = new RequestParams.Builder(RequestParams.RequestType.POST)
                .url("https://game.api.example/common/w-sdk/ad-sdk-setting-units")
                .addParams("setting_id", settingId)
                .build();
        OkHttp.getInstance().executePost(requestParams, new Result<MultiConfig>() {
            @Override
            public void onFail(FailResponse<MultiConfig> response) {
                Logger.log(TAG, "loadSdkConfig onFail: "+new Gson().toJson(response));
                // Clearing the stored id to "" makes the empty check in loadSetting pass on the
                // next run, so the chain restarts from the uuid fetch and requests a fresh id. Any
                // other failure code falls back to the router with an empty app id.
                if(response.code == 4000){ //当前setting_id失效
                    PrefsStore.putString("UNIONSDK_SETTING_ID", "");
                    getUuid(); //重新获取setting_id
                }else {
                    isInitGromore = false;
                    AdPlatformRouter.getInstance().init("");
                }
            }

            @Override
            public void onSuccess(SuccessResponse<MultiConfig> response) {
                Logger.log(TAG, "loadSdkConfig onSuccess: "+new Gson().toJson(response));
                // The comparison is case-sensitive. "wonder", or no data or sdk field, selects the
                // router, with an empty id when data is null; any other value hands the whole
                // config to AdManager and switches every later call to it.
                if(response.data == null || response.data.sdk == null || response.data.sdk.equals("wonder")){
                    isInitGromore = false;
                    AdPlatformRouter.getInstance().init(response.data == null ? "" : response.data.app_id);
                }else{
                    isInitGromore = true;
                    AdManager.init(response.data);
                }
            }
        });

    }


    /**
     * Releases only the backend the flag currently names; before any config success that is
     * NativeAdManager.
     */
    public void release() {
        if (isInitGromore) {
            AdManager.release();
        }else{
            NativeAdManager.getInstance().release();
        }
    }

    /**
     * The one-argument overloads resolve the id on the calling thread: "" for AdManager, otherwise
     * the decimal text of NativeAdManager's slot id, so slot 1024 becomes "1024" and is parsed
     * back to 1024L when the task runs. If the flag reads false when the task runs, parsing ""
     * throws NumberFormatException, which the task catches and prints.
     */
    public void removeBanner() {
        if (isInitGromore) {
            removeBanner("");
        }else{
            removeBanner(String.valueOf(NativeAdManager.getInstance().getSlotId(AdSlotType.banner)));
        }
    }

    public void removeFeed() {
        if (isInitGromore) {
            removeFeed("");
        }else{
            removeFeed(String.valueOf(NativeAdManager.getInstance().getSlotId(AdSlotType.feed)));
        }
    }
    /**
     * The id matters only on the native path, because AdManager's removeBanner takes none. A null
     * or non-numeric id throws NumberFormatException inside the task, which is caught and printed,
     * and nothing is removed.
     */
    public void removeBanner(String id) {
        try
        {
            // The outer catch covers exceptions thrown while getting the handler or posting;
            // exceptions from the task itself happen later on the main thread and are caught by
            // the inner block.
            UnionSdkUtils.getInstance().getMainHandler().post(new Runnable()
            {
                public void run()
                {
                    try {
                        if (isInitGromore) {
                            AdManager.getAdLoader().removeBanner();
                        }else{
                            long cid = Long.parseLong(id);
                            NativeAdManager.getInstance().removeBanner(cid);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Same flow as removeBanner(String), but for the feed slot; again the id is used only on the
     * native path.
     */
    public void removeFeed(String id) {
        try
        {
            UnionSdkUtils.getInstance().getMainHandler().post(new Runnable()
            {
                public void run()
                {
                    try {
                        if (isInitGromore) {
                            AdManager.getAdLoader().removeFeed();
                        }else{
                            long cid = Long.parseLong(id);
                            NativeAdManager.getInstance().removeFeed(cid);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void showBanner(String scene) {
        if (isInitGromore) {
            showBanner("",scene);
        }else{
            showBanner(String.valueOf(NativeAdManager.getInstance().getSlotId(AdSlotType.banner)),scene);
        }
    }

    public void showFeed(String scene) {
        if (isInitGromore) {
            showFeed("",scene);
        }else{
            showFeed(String.valueOf(NativeAdManager.getInstance().getSlotId(AdSlotType.feed)),scene);
        }
    }

    /**
     * Delegates to the two-argument overload, so the A/B gates there apply to this call too.
     */
    public void showInterstitial(String scene) {
        if (isInitGromore) {
            showInterstitial("",scene);
        }else{
            showInterstitial(String.valueOf(NativeAdManager.getInstance().getSlotId(AdSlotType.interstitial)),scene);
        }
    }
    public void showRewardVideo(String scene) {
        if (isInitGromore) {
            showRewardVideo("",scene);
        }else{
            showRewardVideo(String.valueOf(NativeAdManager.getInstance().getSlotId(AdSlotType.rewardVideo)),scene);
        }
    }
    public void showSplash(String scene) {
        if (isInitGromore) {
            showSplash("",scene);
        }else{
            showSplash(String.valueOf(NativeAdManager.getInstance().getSlotId(AdSlotType.splash)),scene);
        }
    }


    private SdkManager() {
    }

    /**
     * The holder class is initialised on the first getInstance call, so the single instance is
     * created lazily and once, under the JVM's class-initialisation locking.
     */
    private static class InstanceHolder {
        private static SdkManager instance = new SdkManager();
    }

    public static SdkManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * On the native path the scene is not passed on, and NativeAdManager receives only the parsed
     * slot id.
     */
    public void showBanner(String id,String scene) {
        try
        {
            UnionSdkUtils.getInstance().getMainHandler().post(new Runnable()
            {
                public void run()
                {
                    try {
                        if (isInitGromore) {
                            AdManager.getAdLoader().show(id, AdSlotType.banner,scene);
                        }else{
                            long cid = Long.parseLong(id);
                            NativeAdManager.getInstance().showBanner(cid);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Written by the positioned showFeed overload before it posts, so they hold the last requested
     * position even if the show later fails.
     */
    public int feedLeft = 0;
    public int feedTop = 0 ;

    public void showFeed(int left,int top,String scene) {

        if (isInitGromore) {
            showFeed("", left,top,scene);
        }else{
            showFeed(""+NativeAdManager.getInstance().getSlotId(AdSlotType.feed), left,top,scene);
        }
    }
    /**
     * Only the native path receives left and top; the AdManager call gets the id, slot type and
     * scene.
     */
    public void showFeed(String id,int left,int top,String scene) {
        this.feedLeft = left;
        this.feedTop = top;
        try
        {
            UnionSdkUtils.getInstance().getMainHandler().post(new Runnable()
            {
                public void run()
                {
                    try {
                        if (isInitGromore) {
                            AdManager.getAdLoader().show(id, AdSlotType.feed,scene);
                        }else{
                            long cid = Long.parseLong(id);
                            NativeAdManager.getInstance().showFeed(cid,left,top);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void showInterstitial(String id,String scene) {

        // Both gates run on the calling thread before anything is posted and compare scene strings
        // exactly. When the matching test is disabled, Messages.interstitialDisabled goes out
        // through Utils.sendMessage and no ad is requested. Any other scene, null included, skips
        // both checks.
        if("SCENE_HOME_INTER_ABTEST".equals(scene) && !AbTestManager.getInstance().isHomeInterEnabled()){
            Utils.sendMessage(Messages.interstitialDisabled);
            return;
        }
        if("SCENE_INTER_GENERAL_ABTEST".equals(scene) && !AbTestManager.getInstance().isInterGeneralEnabled() ){
            Utils.sendMessage(Messages.interstitialDisabled);
            return;
        }


        try
        {
            UnionSdkUtils.getInstance().getMainHandler().post(new Runnable()
            {
                public void run()
                {
                    try {
                        if (isInitGromore) {
                            AdManager.getAdLoader().show(id, AdSlotType.interstitial,scene);
                        }else{
                            long cid = Long.parseLong(id);
                            NativeAdManager.getInstance().showInterstitial(cid);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Reward video and splash follow the same pattern as showBanner(String,String), each with its
     * own slot type, and their native calls take only the parsed id.
     */
    public void showRewardVideo(String id,String scene) {
        try
        {
            UnionSdkUtils.getInstance().getMainHandler().post(new Runnable()
            {
                public void run()
                {
                    try {
                        if (isInitGromore) {
                            AdManager.getAdLoader().show(id, AdSlotType.rewardVideo,scene);
                        }else{
                            long cid = Long.parseLong(id);
                            NativeAdManager.getInstance().showRewardVideo(cid);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    public void showSplash(String id,String scene) {
        try
        {
            UnionSdkUtils.getInstance().getMainHandler().post(new Runnable()
            {
                public void run()
                {
                    try {
                        if (isInitGromore) {
                            AdManager.getAdLoader().show(id, AdSlotType.splash,scene);
                        }else{
                            long cid = Long.parseLong(id);
                            NativeAdManager.getInstance().showSplash(cid);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Unlike the positioned overload, this one leaves feedLeft and feedTop unchanged and calls
     * NativeAdManager.showFeed without coordinates.
     */
    public void showFeed(String id,String scene) {
        try
        {
            UnionSdkUtils.getInstance().getMainHandler().post(new Runnable()
            {
                public void run()
                {
                    try {
                        if (isInitGromore) {
                            AdManager.getAdLoader().show(id, AdSlotType.feed,scene);
                        }else{
                            long cid = Long.parseLong(id);
                            NativeAdManager.getInstance().showFeed(cid);
                        }
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            });
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

}
