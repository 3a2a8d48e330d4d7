/*
 * Pairs a drawer for the target's shape with a click listener.
 */
package app.highlight.overlay;

import android.view.View;

import app.highlight.callback.ShapeDrawer;

public class HighlightViewConfig {
    public ShapeDrawer drawer;
    public View.OnClickListener clickListener;
}
