/*
 * The constant names are lowercase, as the adapters refer to them. interstitial maps to
 * AdType.FULL_SCREEN, since there is no separate interstitial type.
 */
package com.mellador.unionsdk.platform;

import com.mellador.cn.report.AdType;

/**
 * Holds the ad slot types the custom adapters name, each tied to the main version's AdType.
 */
public class AdPlatformRouter {

    public enum AdSlotType {
        feed(AdType.FEED),
        interstitial(AdType.FULL_SCREEN),
        rewardVideo(AdType.REWARD_VIDEO),
        splash(AdType.SPLASH);

        /**
         * Package-private, so AdPlatformHelper in the same package reads it directly.
         */
        final AdType adType;

        AdSlotType(AdType adType) {
            this.adType = adType;
        }
    }
}
