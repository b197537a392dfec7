// Stand-in for the ad mediation SDK's MediationRewardItem: the reward a custom reward adapter reports. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationRewardItem {
    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();

    boolean rewardVerify();
}
