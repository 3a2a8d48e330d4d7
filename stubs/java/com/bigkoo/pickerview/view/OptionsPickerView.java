/*
 * Stand-in for Android-PickerView's OptionsPickerView (not served by any registry): a bottom dialog
 * with the app's layout and three WheelViews (those in the layout, in order, else added below it);
 * returnData() hands the three selected indexes to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.adapter.ArrayWheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog dialog;
    private final View root;
    private final List<WheelView> wheels = new ArrayList<>();
    private final OnOptionsSelectListener listener;

    public OptionsPickerView(Context context, int layoutRes, CustomListener customListener, OnOptionsSelectListener listener) {
        this.listener = listener;
        LinearLayout frame = new LinearLayout(context);
        frame.setOrientation(LinearLayout.VERTICAL);
        frame.setBackgroundColor(0xFFFFFFFF);
        root = layoutRes != 0 ? LayoutInflater.from(context).inflate(layoutRes, frame, false) : new LinearLayout(context);
        frame.addView(root);
        if (customListener != null) customListener.customLayout(root);
        collectWheels(root);
        if (wheels.size() < 3) {
            LinearLayout row = new LinearLayout(context);
            while (wheels.size() < 3) {
                WheelView wheel = new WheelView(context);
                wheels.add(wheel);
                row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            }
            frame.addView(row);
        }
        for (WheelView wheel : wheels) wheel.setCyclic(false);
        // The picker always opens in a Dialog pinned to the bottom, while the library's picker is
        // added over the activity's own window unless it is asked to be a dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(frame);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void collectWheels(View view) {
        if (view instanceof WheelView) {
            wheels.add((WheelView) view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount() && wheels.size() < 3; i++) collectWheels(group.getChildAt(i));
        }
    }

    /** The items of the three columns. */
    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        wheels.get(0).setAdapter(new ArrayWheelAdapter<>(options1));
        wheels.get(1).setAdapter(new ArrayWheelAdapter<>(options2));
        wheels.get(2).setAdapter(new ArrayWheelAdapter<>(options3));
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wheels.get(0).setCurrentItem(option1);
        wheels.get(1).setCurrentItem(option2);
        wheels.get(2).setCurrentItem(option3);
    }

    /** Passes the selected indexes to the OnOptionsSelectListener. */
    public void returnData() {
        listener.onOptionsSelect(wheels.get(0).getCurrentItem(), wheels.get(1).getCurrentItem(),
                wheels.get(2).getCurrentItem(), root);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
