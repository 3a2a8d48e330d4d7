/*
 * Positions a PopupWindow around an anchor view from coded vertical and horizontal placements plus
 * offsets. showPositioned measures the content view against the window's visible frame, then
 * shifts the offsets relative to the anchor's bottom-left corner. With canvasCheck it shows the
 * popup as a drop-down with clipping on, first clamping the vertical offset so the popup stays
 * between the top and usableHeight. Without it, the offsets become window coordinates for
 * showAtLocation. The static helpers build the measure specs from the popup's width and height
 * settings.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.widget.PopupWindowCompat;

/**
 * 以锚点控件为参照定位显示的 PopupWindow
 *
 */
public class RelativePopupWindow extends PopupWindow {

    public RelativePopupWindow() {
        super();
    }

    public RelativePopupWindow(Context context) {
        super(context);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativePopupWindow(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 以锚点控件为参照显示，并将纵向位置限制在可见区域内
     */
    public void showRelativeTo(View anchor, int vertPos, int horizPos, int xOffset, int yOffset) {
        showPositioned(anchor, vertPos, horizPos, xOffset, yOffset, true);
    }

    /**
     * 以锚点控件为参照显示
     *
     * @param anchor      锚点控件
     * @param vertPos     垂直位置：0 居中，1 在上方，3 顶部对齐，4 底部对齐，其它值在下方
     * @param horizPos    水平位置：0 居中，1 在左侧，2 在右侧，4 右边对齐，其它值左边对齐
     * @param xOffset     X 偏移
     * @param yOffset     Y 偏移
     * @param canvasCheck 为 true 时以下拉方式显示并将纵向位置限制在可见区域内，否则按窗口坐标显示
     */
    public void showPositioned(final View anchor, final int vertPos, final int horizPos, final int xOffset, final int yOffset,
                               final boolean canvasCheck) {

        // Single-element arrays hold the running offsets, which the code below adjusts in place.
        final int[] xOff = {xOffset};
        final int[] yOff = {yOffset};
        // Clipping follows canvasCheck, so only the drop-down path is kept inside the screen.
        setClippingEnabled(canvasCheck);

        //----------------------计算适配屏幕布局----------------

        View contentView = getContentView();
        Rect windowVisibleDisplayFrame = new Rect();
        contentView.getWindowVisibleDisplayFrame(windowVisibleDisplayFrame);
        int usableWidth = windowVisibleDisplayFrame.width();
        int usableHeight = windowVisibleDisplayFrame.height();

        //使用弹窗设置的宽高，MATCH_PARENT 时使用可见区域的宽高
        contentView.measure(makeChildMeasureSpec(getWidth(), usableWidth), makeChildMeasureSpec(getHeight(), usableHeight));
        int popupWidth = contentView.getMeasuredWidth();
        int popupHeight = contentView.getMeasuredHeight();

        int[] anchorPosition = new int[2];
        anchor.getLocationInWindow(anchorPosition);
        // The drop-down origin is the anchor's bottom-left corner, and every case below is an
        // offset from it.
        int anchorBottom = anchorPosition[1] + anchor.getHeight();

        // showAtLocation takes window coordinates, so the anchor's bottom-left is added here to
        // make both paths share the same relative offsets.
        if (!canvasCheck) {
            xOff[0] += anchorPosition[0];
            yOff[0] += anchorBottom;
        }

        final int touch_top = 0;
        // Example with anchor height 40 and popup height 100: case 0 subtracts 20 + 50 = 70, which
        // centres the popup on the anchor; case 1 subtracts 140, which places it just above the
        // anchor.
        switch (vertPos) {
            case 0:
                yOff[0] -= anchor.getHeight() / 2 + popupHeight / 2;
                break;
            case 1:
                yOff[0] -= anchor.getHeight() + popupHeight;
                break;
            case 3:
                yOff[0] -= anchor.getHeight();
                break;
            case 4:
                yOff[0] -= popupHeight;
                break;
        }

        switch (horizPos) {
            // Example with anchor width 200 and popup width 120: case 0 adds 100 - 60 = 40,
            // centring the popup; case 4 subtracts -80, which adds 80 and lines up the right
            // edges.
            case 0:
                xOff[0] += anchor.getWidth() / 2 - popupWidth / 2;
                break;
            case 1:
                xOff[0] -= popupWidth;
                break;
            case 2:
                xOff[0] += anchor.getWidth();
                break;
            case 4:
                xOff[0] -= popupWidth - anchor.getWidth();
                break;
        }

        if (canvasCheck) {
            // Example: anchorBottom 900, popup height 300, usableHeight 1000 and yOff 0 overflow
            // the bottom, so yOff becomes -200 and the popup spans 700 to 1000.
            if (yOff[0] + anchorBottom < touch_top) {
                yOff[0] = -anchorBottom;
            }
            else if (yOff[0] + anchorBottom + popupHeight > usableHeight) {
                yOff[0] = usableHeight - anchorBottom - popupHeight;
            }
            PopupWindowCompat.showAsDropDown(this, anchor, xOff[0], yOff[0], 0);
        }
        else {
            // Gravity 0 means xOff and yOff are used as plain window coordinates.
            showAtLocation(anchor, 0, xOff[0], yOff[0]);
        }
    }

    public static int getMeasureMode(int layoutParam) {
        // Any value other than WRAP_CONTENT, including MATCH_PARENT and fixed sizes, is measured
        // EXACTLY; WRAP_CONTENT lets the content choose its size.
        return layoutParam != ViewGroup.LayoutParams.WRAP_CONTENT ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED;
    }

    public static int makeChildMeasureSpec(int spec, int maxSize) {
        return View.MeasureSpec.makeMeasureSpec(resolveChildSize(spec, maxSize), getMeasureMode(spec));
    }

    /**
     * MATCH_PARENT becomes the visible frame's size; any other value passes through
     * MeasureSpec.getSize.
     */
    public static int resolveChildSize(int spec, int maxSize) {
        // Regular size given
        if (spec != ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.getSize(spec);
        }

        // MATCH_PARENT
        else {
            return maxSize;
        }
    }
}
