// Stand-in for the GroMore ad SDK (not served): a banner request (size, close button, download type).
package com.bytedance.msdk.api.v2.slot;

/**
 * These values are stored but never read in this stub; GroMore uses them to shape the banner
 * request.
 */
public class GMAdSlotBanner {

    private int bannerSize;
    private int width;
    private int height;
    private boolean allowShowCloseBtn;
    private int downloadType;

    public static class Builder {
        private final GMAdSlotBanner slot = new GMAdSlotBanner();

        public Builder setBannerSize(int bannerSize) {
            slot.bannerSize = bannerSize;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAllowShowCloseBtn(boolean allowShowCloseBtn) {
            slot.allowShowCloseBtn = allowShowCloseBtn;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            slot.downloadType = downloadType;
            return this;
        }

        public GMAdSlotBanner build() {
            return slot;
        }
    }
}
