/*
 * Stand-in for XPopup's PopupInfo (XPopup is not served by any registry): the options a Builder
 * gives a popup.
 */
package com.lxj.xpopup.core;

import android.view.View;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
}
