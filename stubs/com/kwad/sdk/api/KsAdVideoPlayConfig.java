// Stand-in for the Kuaishou ad SDK (not served): how a feed ad's video plays (sound, mobile data).
package com.kwad.sdk.api;

public class KsAdVideoPlayConfig {

    /**
     * Both settings are stored but never read here, while the Kuaishou SDK applies them to the
     * ad's video.
     */
    private boolean videoSoundEnable;
    private boolean dataFlowAutoStart;

    public static class Builder {
        private final KsAdVideoPlayConfig config = new KsAdVideoPlayConfig();

        public Builder videoSoundEnable(boolean videoSoundEnable) {
            config.videoSoundEnable = videoSoundEnable;
            return this;
        }

        public Builder dataFlowAutoStart(boolean dataFlowAutoStart) {
            config.dataFlowAutoStart = dataFlowAutoStart;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return config;
        }
    }
}
