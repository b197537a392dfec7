// Stand-in for the ad mediation SDK's IMediationDislikeCallback: told the reason a user closed a native ad. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationDislikeCallback {
    void onSelected(int position, String value);
}
