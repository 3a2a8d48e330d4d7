/*
 * Adds equal spacing between cells of a grid with spanCount columns by splitting each gap between
 * neighbouring cells' left and right offsets, and optionally around the outer edges too.
 */
package app.datepicker;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

  public int spanCount;
  public int spacing;
  public boolean includeEdge;

  public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
    this.spanCount = spanCount;
    this.spacing = spacing;
    this.includeEdge = includeEdge;
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    // The column comes from the adapter position, so each item is expected to take one span.
    int column = position % spanCount;

    if (includeEdge) {
      // With edges, e.g. spanCount 3 and spacing 30: columns get left/right 30/10, 20/20 and
      // 10/30, so every inner gap and both edges total 30.
      outRect.left = spacing - column * spacing / spanCount;
      outRect.right = (column + 1) * spacing / spanCount;

      if (position < spanCount) {
        outRect.top = spacing;
      }
      outRect.bottom = spacing;
    } else {
      // Without edges, same numbers: 0/20, 10/10 and 20/0, so only the inner gaps get 30.
      outRect.left = column * spacing / spanCount;
      outRect.right = spacing - (column + 1) * spacing / spanCount;
      if (position >= spanCount) {
        outRect.top = spacing;
      }
    }
  }

}
