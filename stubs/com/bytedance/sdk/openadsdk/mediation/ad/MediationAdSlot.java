// Stand-in for the ad mediation SDK's MediationAdSlot: the mediation part of an AdSlot. No ad service runs here.
package com.bytedance.sdk.openadsdk.mediation.ad;

public final class MediationAdSlot {
    private final boolean muted;
    private final float volume;
    private final boolean bidNotify;
    private final float rewardAmount;
    private final String rewardName;

    /**
     * Muted, volume and bid notify are stored but, unlike the SDK's MediationAdSlot, this stub has
     * no getters for them.
     */
    private MediationAdSlot(Builder builder) {
        muted = builder.muted;
        volume = builder.volume;
        bidNotify = builder.bidNotify;
        rewardAmount = builder.rewardAmount;
        rewardName = builder.rewardName;
    }

    public float getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public static final class Builder {
        private boolean muted;
        private float volume = 1f;
        private boolean bidNotify;
        private float rewardAmount;
        private String rewardName = "";

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public Builder setVolume(float volume) {
            this.volume = volume;
            return this;
        }

        public Builder setRewardAmount(float rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setBidNotify(boolean bidNotify) {
            this.bidNotify = bidNotify;
            return this;
        }

        public MediationAdSlot build() {
            return new MediationAdSlot(this);
        }
    }
}
