/*
 * Wraps LinearLayoutManager so scrolling can be turned off on either axis and exceptions from
 * child layout are caught and logged instead of thrown.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 可以禁用滚动，并在布局子 View 出错时只记录日志的 LinearLayoutManager。
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * When false, both canScroll methods return false whatever the orientation is.
     */
    public boolean scrollEnabled = true;

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // On an exception the layout pass ends early and only a log line is written.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (Exception e){
            Log.e("WCLinearLayoutManager", e.getMessage());
        }
    }
}
