/*
 * Helpers for views: measuring and laying out a child to fill its parent's padded area, inserting
 * or removing a view as the parent's first child while hiding or showing the rest, and toggling
 * the light status bar flag. toggleFirstChild uses measureAndLayout to size a newly added view
 * right away, or on the parent's next layout pass when the parent has not been laid out yet.
 */
package app.util;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {
  public static void measureAndLayout(ViewGroup parent, View view) {
    // Measures the child to exactly the parent's size minus padding, e.g. a 400x300 parent with 10
    // padding on every side gives 380x280.
    view.measure(
        View.MeasureSpec.makeMeasureSpec(
            parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom(), View.MeasureSpec.EXACTLY)
    );

    // right and bottom reduce to measured width minus right padding and measured height minus
    // bottom padding, e.g. 390 and 290 in the example above.
    int left = parent.getPaddingLeft(), top = parent.getPaddingTop(),
        right = parent.getMeasuredWidth() - parent.getPaddingLeft() - parent.getPaddingRight() + parent.getPaddingLeft(),
        bottom = parent.getMeasuredHeight() - parent.getPaddingTop() - parent.getPaddingBottom() + parent.getPaddingTop();

    view.layout(left, top, right, bottom);
  }

  public static void toggleFirstChild(ViewGroup parent, View view, boolean firstChild) {

    if (firstChild) {
      view.setVisibility(View.VISIBLE);
      // Adds the view only when it is not already first; getChildAt(0) is null on an empty parent,
      // so the parent must already have a child.
      if (!parent.getChildAt(0).equals(view)) {
        parent.addView(view, 0);

        // Lays out a view that has no size yet, right away when the parent already has a size,
        // otherwise after the parent's first layout.
        if (!view.isLaidOut()) {
          if (parent.isLaidOut()) {
            measureAndLayout(parent, view);
          } else {
            parent.addOnLayoutChangeListener(
                new View.OnLayoutChangeListener() {
                  @Override
                  public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft,
                      int oldTop, int oldRight, int oldBottom) {
                    // One-shot listener that removes itself first; its view argument is the
                    // parent, and whatever is then the first child gets laid out.
                    view.removeOnLayoutChangeListener(this);
                    ViewGroup parent = (ViewGroup) view;
                    measureAndLayout(parent, parent.getChildAt(0));
                  }
                }
            );
          }
        }
      }

      // Every other child is hidden, so only the first child shows.
      for (int i = 1; i < parent.getChildCount(); i++) {
        parent.getChildAt(i).setVisibility(View.GONE);
      }
    } else {
      // Removes the view only if it is currently first, then shows all remaining children.
      if (parent.getChildAt(0).equals(view)) {
        parent.removeViewAt(0);
      }

      for (int i = 0; i < parent.getChildCount(); i++) {
        parent.getChildAt(i).setVisibility(View.VISIBLE);
      }
    }

    parent.requestLayout();
  }

  public static void setLightStatusBar(Activity activity, boolean light) {
    // The light status bar flag exists from API 23; older versions are left unchanged.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
      final View decor = activity.getWindow().getDecorView();
      int currentFlags = decor.getSystemUiVisibility();
      // Sets or clears only that flag, keeping the other system UI flags as they are.
      int newFlags = light ?
          currentFlags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
          currentFlags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
      decor.setSystemUiVisibility(newFlags);
    }
  }
}
