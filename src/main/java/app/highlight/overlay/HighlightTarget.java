/*
 * Describes one highlighted target: its view config, its area measured against a parent view, and
 * the shape, offset and radius used for that area.
 */
package app.highlight.overlay;

import android.graphics.RectF;
import android.view.View;

public interface HighlightTarget {

    enum HighlightShape {
        CIRCLE,RECTANGLE,
        OVAL,ROUND_RECTANGLE
    }

    /**
     * Get the view of the target
     */
    HighlightViewConfig getViewConfig();

    /**
     * 重塑区域大小
     */
    RectF getBounds(View parent);

    HighlightShape getShape();

    int getOffset();

    float getShapeRadius();

}
