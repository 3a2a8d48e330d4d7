package com.sk.views;

/**
 * One bar of HrvChart: x is the column index (minutes), y the value (getValue()).
 */
public class ChartEntry {
    public final float x;
    public final float y;

    public ChartEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public ChartEntry(float x, int y) {
        this(x, (float) y);
    }

    public float getValue() {
        return y;
    }

    public float getMinutes() {
        return x;
    }
}
