/*
 * Stand-in for XPopup's AttachPopupView (XPopup is not served by any registry): a popup whose
 * content sits just below its anchor view, aligned with the anchor's left edge.
 */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
    }

    @Override
    protected FrameLayout.LayoutParams placeIn(ViewGroup root) {
        int[] anchor = anchorIn(root);
        if (anchor != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) content.getLayoutParams();
            lp.gravity = Gravity.TOP | Gravity.START;
            lp.leftMargin = anchor[0];
            lp.topMargin = anchor[1];
            content.setLayoutParams(lp);
        }
        return super.placeIn(root);
    }
}
