// Stand-in for the Pangle (ByteDance) ad SDK (not served): the settings TTAdSdk.init takes. The
// stand-in serves blank ads, so it needs none of them.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    public static class Builder {

        /**
         * This stub drops the app id, while the Pangle builder keeps it in the config it builds.
         */
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
