/*
 * Stand-in for XPopup's BasePopupView (XPopup is not served by any registry): an overlay added to
 * the activity's content view; it inflates getImplLayoutId() once, calls onCreate() once, dims the
 * screen when hasShadowBg, and a tap outside its content dismisses it. Shown centred.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    public PopupInfo popupInfo = new PopupInfo();
    protected final FrameLayout content;
    private boolean created;
    private boolean shown;

    public BasePopupView(Context context) {
        super(context);
        content = new FrameLayout(context);
        content.setClickable(true);
        addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(v -> dismiss());
    }

    /** The layout put inside the popup; 0 for none. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once, after the layout is inflated and before the popup first shows. */
    protected void onCreate() {
    }

    public BasePopupView show() {
        if (shown) return this;
        ViewGroup root = findActivity(getContext()).findViewById(android.R.id.content);
        if (!created) {
            created = true;
            if (getImplLayoutId() != 0) {
                LayoutInflater.from(getContext()).inflate(getImplLayoutId(), content, true);
            }
            onCreate();
        }
        setBackgroundColor(popupInfo.hasShadowBg ? Color.argb(127, 0, 0, 0) : Color.TRANSPARENT);
        root.addView(this, placeIn(root));
        shown = true;
        return this;
    }

    /** Lays this overlay out in root and places the content inside it. */
    protected FrameLayout.LayoutParams placeIn(ViewGroup root) {
        return new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /** The anchor's bottom-left corner relative to root, or null without an anchor. */
    protected int[] anchorIn(ViewGroup root) {
        if (popupInfo.atView == null) return null;
        int[] a = new int[2];
        int[] r = new int[2];
        popupInfo.atView.getLocationInWindow(a);
        root.getLocationInWindow(r);
        return new int[]{a[0] - r[0], a[1] - r[1] + popupInfo.atView.getHeight()};
    }

    public boolean isShow() {
        return shown;
    }

    public void dismiss() {
        if (!shown) return;
        shown = false;
        if (getParent() instanceof ViewGroup) ((ViewGroup) getParent()).removeView(this);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
