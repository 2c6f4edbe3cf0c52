// Stand-in for the GDT (Tencent) ad SDK (not served): the size asked for an express ad. The
// stand-in's ads are empty views that take their size from the layout they are added to.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;

    public ADSize(int width, int height) {
    }
}
