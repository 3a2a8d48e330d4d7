/*
 * Stand-in for MPAndroidChart's Description (MPAndroidChart is not served by any registry): the
 * chart's caption; callers only switch it off.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
