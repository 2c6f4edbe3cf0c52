// Stand-in for the Honor Ads SDK (not served): the app id handed to HnAds.init().
package com.hihonor.adsdk.base;

public class HnAdConfig {

    private String appId;

    public static class Builder {
        private final HnAdConfig config = new HnAdConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public HnAdConfig build() {
            return config;
        }
    }
}
