/*
 * Stand-in for XPopup's PartShadowPopupView (XPopup is not served by any registry): a full-width
 * popup below its anchor view; only the part of the screen below the anchor is shaded.
 */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams placeIn(ViewGroup root) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        content.setLayoutParams(lp);
        FrameLayout.LayoutParams overlay = super.placeIn(root);
        int[] anchor = anchorIn(root);
        if (anchor != null) overlay.topMargin = anchor[1];
        return overlay;
    }
}
