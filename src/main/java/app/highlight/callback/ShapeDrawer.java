package app.highlight.callback;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Implement this to draw a custom highlight shape within the target's bounds.
 */
public interface ShapeDrawer {
    /**
     * 在画布上绘制
     *
     * @param canvas 画布
     * @param rectF  目标区域
     */
    void draw(Canvas canvas, RectF rectF);
}
