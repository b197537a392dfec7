/*
 * Answers each privacy-sensitive capability the TTCustomController asks about with
 * WonderCommonSdk.INSTANCE.isPrivacyAccept(), so the SDK is denied all of them together until
 * privacy is accepted.
 */
package com.mellador.cn.report;

import com.bytedance.sdk.openadsdk.TTCustomController;
import com.mellador.cn.common.sdk.WonderCommonSdk;

/**
 * Custom ad controller for TTSDK privacy permissions.
 */
public final class AdCustomController extends TTCustomController {
    @Override
    public boolean isCanUseWifiState() {
        return WonderCommonSdk.INSTANCE.isPrivacyAccept();
    }
    @Override
    public boolean isCanUsePermissionRecordAudio() {
        return WonderCommonSdk.INSTANCE.isPrivacyAccept();
    }
    @Override
    public boolean isCanUseWriteExternal() {
        return WonderCommonSdk.INSTANCE.isPrivacyAccept();
    }
    @Override
    public boolean isCanUseAndroidId() {
        return WonderCommonSdk.INSTANCE.isPrivacyAccept();
    }
    @Override
    public boolean isCanUseLocation() {
        return WonderCommonSdk.INSTANCE.isPrivacyAccept();
    }
    @Override
    public boolean isCanUsePhoneState() {
        return WonderCommonSdk.INSTANCE.isPrivacyAccept();
    }
    /**
     * alist is gated like the other checks; each call rereads isPrivacyAccept, so the answer
     * follows its current value without a new controller.
     */
    @Override
    public boolean alist() {
        return WonderCommonSdk.INSTANCE.isPrivacyAccept();
    }
}
