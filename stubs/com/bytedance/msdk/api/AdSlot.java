// Stand-in for the GroMore ad SDK (not served): the old slot builder (only built, never loaded).
package com.bytedance.msdk.api;

public class AdSlot {

    public static class Builder {
        private int adCount = 1;

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }
    }
}
