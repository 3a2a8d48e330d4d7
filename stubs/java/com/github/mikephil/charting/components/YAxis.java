/*
 * Stand-in for MPAndroidChart's YAxis (MPAndroidChart is not served by any registry): a vertical
 * axis on the left or right that data sets are scaled against.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    private final AxisDependency side;

    public YAxis(AxisDependency side) {
        this.side = side;
    }

    public AxisDependency getAxisDependency() {
        return side;
    }
}
