/*
 * Builds a tooltip view placed beside a highlight target. buildView inflates the layout, runs two
 * subclass hooks, derives margins and gravity from the target's bounds and the requested side,
 * lets adjustLayout edit them, then adds them onto the view's own margins. The target must be set
 * and the parent laid out, since bounds and parent size are read at build time.
 */
package app.highlight.overlay;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.highlight.focus.HighlightFocus;
import app.highlight.log.HighlightLogger;

public class TooltipBuilder {
    public int gravity;// 子View位置
    public int layoutId; // 布局文件ID
    public HighlightTarget target;

    public int offset;

    public final View buildView(ViewGroup parent, HighlightFocus focus) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(layoutId, parent, false);
        onViewInflated(view);
        onViewBound(view, focus);
        // Inflating against the parent gives the view the parent's layout params type, so this
        // cast holds only when the parent is a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        MarginInfo info = computeMarginInfo(gravity, parent, view);
        HighlightLogger.logDebug(info.toString());
        // Runs before the values are applied, so a subclass can change the MarginInfo to move the
        // tooltip.
        adjustLayout(info, parent, view);
        layoutParams.gravity = info.gravity;
        // Margins are added to those from the layout file rather than replacing them.
        layoutParams.leftMargin += info.leftMargin;
        layoutParams.topMargin += info.topMargin;
        layoutParams.rightMargin += info.rightMargin;
        layoutParams.bottomMargin += info.bottomMargin;
        view.setLayoutParams(layoutParams);
        return view;
    }

    public final MarginInfo computeMarginInfo(int gravity, ViewGroup parent, View view) {
        MarginInfo info = new MarginInfo();
        RectF bounds = target.getBounds(parent);
        switch (gravity) {
            // Anchors to the parent's right edge; with parent width 1080, bounds.left 300 and
            // offset 20, rightMargin is 800, so the tooltip ends 20 px left of the target.
            case Gravity.LEFT: {
                info.gravity = Gravity.RIGHT;
                info.rightMargin = (int) (parent.getWidth() - bounds.left + offset);
                info.topMargin = (int) (bounds.top);
            }
            break;
            case Gravity.TOP: {
                info.gravity = Gravity.BOTTOM;
                info.bottomMargin = (int) (parent.getHeight() - bounds.top + offset);
                info.leftMargin = (int) (bounds.left);
            }
            break;
            // RIGHT and BOTTOM leave gravity at 0, so FrameLayout measures the margins from the
            // top-left corner; any other gravity, such as START or CENTER, leaves every margin at
            // 0.
            case Gravity.RIGHT: {
                info.leftMargin = (int) (bounds.right + offset);
                info.topMargin = (int) (bounds.top);
            }
            break;
            case Gravity.BOTTOM: {
                info.topMargin = (int) (bounds.bottom + offset);
                info.leftMargin = (int) (bounds.left);
            }
            break;
        }
        return info;
    }

    @Deprecated
    public void onViewInflated(View view) {
    }

    public void onViewBound(View view, HighlightFocus focus) {
    }

    public void adjustLayout(MarginInfo marginInfo, ViewGroup parent, View view) {

    }

    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;

        @Override
        public String toString() {
            return "MarginInfo{" +
                    "leftMargin=" + leftMargin +
                    ", topMargin=" + topMargin +
                    ", rightMargin=" + rightMargin +
                    ", bottomMargin=" + bottomMargin +
                    ", gravity=" + gravity +
                    '}';
        }
    }
}
