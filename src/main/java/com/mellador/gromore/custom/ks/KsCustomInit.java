/*
 * Initializes KsAdSDK once with the app id from the mediation init config, reports success to the
 * mediation layer and exposes the SDK's version string.
 */
package com.mellador.gromore.custom.ks;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;
import com.mellador.unionsdk.HandlerHolder;

import java.util.Map;

public class KsCustomInit extends MediationCustomInitLoader {

    /*
    返回该adapter所适配的SDK版本号
     */
    @Override
    public String getNetworkSdkVersion() {
        return KsAdSDK.getSDKVersion();
    }

    /*
    接受 adn 初始化参数，初始化的时候调用
     */
    @Override
    public void initializeADN(final Context context, final MediationCustomInitConfig customInitConfig, Map<String, Object> map) {
        // Once isInit() is true, further calls return at once, so KsAdSDK.init runs only on calls
        // made before initialization has been recorded.
        if (isInit()) {
            return;
        }
        HandlerHolder.submit(new Runnable() {
            @Override
            public void run() {
                // Success is reported as soon as KsAdSDK.init returns, with no failure callback
                // here; an exception thrown by init would skip callInitSuccess.
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(customInitConfig.getAppId())
                        .build());
                callInitSuccess();
            }
        });
    }
}
