// Stand-in for the ad mediation SDK's MediationCustomNativeDislikeDialog: the dislike dialog a custom native
// ad offers. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.custom;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;

import java.util.Map;

public interface MediationCustomNativeDislikeDialog {
    MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> extra);

    void dislikeClick(String reason, Map<String, Object> extra);
}
