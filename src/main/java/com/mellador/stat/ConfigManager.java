/*
 * A single shared instance turns SdkConfigManager's state into three values for the launch screen:
 * an app id, an OtherConfig and a TA JSON string. loadOtherConfig answers at once when a BMS
 * config is already held. Otherwise it starts SdkConfigManager.init and answers from that init's
 * ready callback. Every path gives the callback a non-null OtherConfig.
 */
package com.mellador.stat;

import com.mellador.cn.common.bean.BmsConfig;
import com.mellador.cn.common.bean.SdkConfig;
import com.mellador.cn.report.AppInfoUtils;
import com.mellador.cn.report.SdkConfigManager;
import com.mellador.common.bean.OtherConfig;

import org.json.JSONObject;

import kotlin.Unit;

/**
 * The launch screen's config, handed on to the main version's SdkConfigManager: the app id is the BMS app name, the
 * remote config is the BMS config (openPri, privacyUrl, termUrl), the TA config is the settings' ta_app_id and ta_url.
 */
public class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();

    public static ConfigManager getInstance() {
        return instance;
    }

    public String getAppId() {
        return AppInfoUtils.INSTANCE.getAppName(AppInfoUtils.INSTANCE.getAppContext());
    }

    public void loadOtherConfig(final ConfigCallback callback) {
        // With a config already present, the callback runs synchronously on the caller's thread
        // and init is not started again.
        if (SdkConfigManager.INSTANCE.getBmsConfig() != null) {
            callback.onConfigLoaded(toOtherConfig(SdkConfigManager.INSTANCE.getBmsConfig()));
            return;
        }
        // The ready value is ignored. The callback always fires, with an empty OtherConfig if no
        // BMS config arrived.
        SdkConfigManager.INSTANCE.init(ready -> {
            callback.onConfigLoaded(toOtherConfig(SdkConfigManager.INSTANCE.getBmsConfig()));
            return Unit.INSTANCE;
        });
    }

    private static OtherConfig toOtherConfig(BmsConfig bmsConfig) {
        // A missing config becomes openPri 0 with null URLs.
        if (bmsConfig == null) return new OtherConfig(0, null, null);
        return new OtherConfig(bmsConfig.getOpenPri(), bmsConfig.getPrivacyUrl(), bmsConfig.getTermUrl());
    }

    public String getTaConfig() {
        SdkConfig sdkConfig = SdkConfigManager.INSTANCE.getSdkConfig();
        if (sdkConfig == null) return null;
        // For example, ta_app_id "abc" and ta_url "u" give {"TAAppId":"abc","TAUrl":"u"}.
        // JSONObject.put leaves out a key whose value is null. Any exception gives null, the same
        // as having no settings.
        try {
            return new JSONObject().put("TAAppId", sdkConfig.getTa_app_id()).put("TAUrl", sdkConfig.getTa_url()).toString();
        } catch (Exception e) {
            return null;
        }
    }
}
