// Stand-in for the GroMore ad SDK (not served): a native-ad request (style, image size, count).
package com.bytedance.msdk.api.v2.slot;

/**
 * Only adCount is read here; style, size and download type are stored but ignored.
 */
public class GMAdSlotNative {

    private int adStyleType;
    private int width;
    private int height;
    private int adCount = 1;
    private int downloadType;

    public int getAdCount() {
        return adCount;
    }

    public static class Builder {
        private final GMAdSlotNative slot = new GMAdSlotNative();

        public Builder setAdStyleType(int adStyleType) {
            slot.adStyleType = adStyleType;
            return this;
        }

        public Builder setImageAdSize(int width, int height) {
            slot.width = width;
            slot.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            slot.adCount = adCount;
            return this;
        }

        public Builder setDownloadType(int downloadType) {
            slot.downloadType = downloadType;
            return this;
        }

        public GMAdSlotNative build() {
            return slot;
        }
    }
}
