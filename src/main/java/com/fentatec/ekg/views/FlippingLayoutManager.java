/*
 * Adds nothing to LinearLayoutManager; it exposes only the constructor RecyclerView uses when the
 * layout manager is named in XML.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class FlippingLayoutManager extends LinearLayoutManager {
    public FlippingLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
