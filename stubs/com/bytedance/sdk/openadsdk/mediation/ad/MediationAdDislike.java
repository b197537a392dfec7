// Stand-in for the ad mediation SDK's MediationAdDislike: a custom native ad's dislike dialog. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface MediationAdDislike {
    void setDislikeCallback(IMediationDislikeCallback callback);

    void showDislikeDialog();
}
