/*
 * Stand-in for WheelView's WheelAdapter (Android-PickerView/WheelView is not served by any
 * registry): the items a WheelView shows.
 */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);
}
