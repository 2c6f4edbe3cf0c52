/*
 * Tracks the span of non-negative x and y values seen since the last reset. A new value widens the
 * stored minimum or maximum when it falls outside the current range.
 */
package com.ixvevik.ai.smarttranslate.View;

import android.graphics.Color;

public class ValueRange {
    private float maxY = 0f;
    private float minY = 0;
    private float maxX = 0f;
    private float minX = 0;
    public static int defaultColor = Color.BLACK;

    /**
     * Negative values are ignored. Example: after reset(0, 5), updateY(3) lowers minY to 3 and
     * updateY(8) raises maxY to 8, while a later updateY(6) changes nothing. Without a reset, minY
     * stays 0 because only non-negative values get through.
     */
    public void updateY(float y) {
        if (y < 0) {
            return;
        }
        if (maxY == minY) {
            if (y > maxY)
                maxY = y;
            else if (y < minY)
                minY = y;
        } else {
            if (y > maxY && y > minY)
                maxY = y;
            else if (y < maxY && y < minY) {
                minY = y;
            }
        }
    }

    public void updateX(float x) {
        if (x < 0) {
            return;
        }
        if (maxX == minX) {
            if (x > maxX)
                maxX = x;
            else if (x < minX)
                minX = x;
        } else {
            if (x > maxX && x > minX)
                maxX = x;
            else if (x < minX && x < maxX) {
                minX = x;
            }
        }
    }

    /**
     * Collapses each range to a single point, so the next update can move either bound.
     */
    public void reset(float x, float y) {
        maxY = minY = y;
        maxX = minX = x;
    }
}
