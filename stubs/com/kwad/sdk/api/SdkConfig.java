// Stand-in for the KS ad SDK's init settings (com.kwad.sdk.api.SdkConfig).
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;

    private SdkConfig(String appId) {
        this.appId = appId;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(appId);
        }
    }
}
