package app.highlight.callback;

import android.view.View;

import app.highlight.focus.HighlightFocus;

/**
 * Lets a view adjust itself once its highlight target is attached.
 */
public interface ViewCallback {

    /**
     * Called when the target is attached
     *
     * @param target       the target that has been attached
     * @param highlightFocus 高亮聚焦点
     */
    void onTargetAttached(View target, HighlightFocus highlightFocus);
}
