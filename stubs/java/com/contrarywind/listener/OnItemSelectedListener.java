/*
 * Stand-in for WheelView's OnItemSelectedListener (Android-PickerView/WheelView is not served by
 * any registry): told the index a WheelView settles on.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
