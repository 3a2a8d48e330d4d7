/*
 * Spaces the items of a vertical or horizontal linear list by a fixed amount, configured through
 * chainable setters. Without edges only the gap before each item after the first is set; with
 * edges every item also gets spacing on its other three sides, and the first item gets it on its
 * leading side as well.
 */
package app.datepicker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

  public int orientation = RecyclerView.VERTICAL;
  public boolean includeEdge = false;
  public int spacing;

  public LinearSpacingDecoration(int spacing) {
    this.spacing = spacing;
  }

  public LinearSpacingDecoration setIncludeEdge(boolean includeEdge) {
    this.includeEdge = includeEdge;
    return this;
  }

  public LinearSpacingDecoration setOrientation(int orientation) {
    this.orientation = orientation;
    return this;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    // The base call zeroes the rect, so any side not set below stays 0.
    super.getItemOffsets(outRect, view, parent, state);
    int position = parent.getChildAdapterPosition(view);

    if (this.orientation == RecyclerView.VERTICAL) {
      if (includeEdge) {
        // Only the first item gets a top offset, because each item's bottom already supplies the
        // gap above the next one.
        if (position == 0) {
          outRect.top = spacing;
        }

        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
      } else {
        if (position != 0) {
          outRect.top = spacing;
        }
      }
    } else {
      if (includeEdge) {
        // Same rule turned sideways: each item's right supplies the gap before the next one, so
        // only the first item needs a left offset.
        if (position == 0) {
          outRect.left = spacing;
        }

        outRect.top = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
      } else {
        if (position != 0) {
          outRect.left = spacing;
        }
      }
    }
  }

}
