/*
 * Builds a text view whose left, top, right and bottom compound drawables and their pixel sizes
 * come from XML attributes. Each side can give its own width and height, and a shared width and
 * height act as a fallback. One DrawableSize object is reused to resolve each side's size before
 * the drawable's bounds are set.
 */
package com.fentatec.library.drawabletextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fentatec.library.R;

public class DrawableTextView extends AppCompatTextView {

  /**
   * Without an AttributeSet there are no attributes to read, so this constructor attaches no
   * drawables.
   */
  public DrawableTextView(Context context) {
    super(context);
  }

  public DrawableTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    loadDrawables(context, attrs);
  }

  public DrawableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadDrawables(context, attrs);
  }

  public final void loadDrawables(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
    // A value of -1 means the attribute was not set, and resolveSize relies on that.
    int width = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableWidth, -1);
    int height = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_drawableHeight, -1);

    // This one instance is shared by all four sides; it is safe to reuse because resolveSize
    // resets both fields on every call.
    DrawableSize size = new DrawableSize();
    //左边的drawable
    Drawable leftDrawable = ta.getDrawable(R.styleable.DrawableTextView_leftDrawable);
    if (leftDrawable != null) {
      int w = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_leftDrawableWidth, -1);
      int h = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_leftDrawableHeight, -1);
      // When the size does not resolve, setBounds is skipped and the drawable keeps the bounds it
      // already had.
      if (size.resolveSize(width, height, w, h)) {
        leftDrawable.setBounds(0, 0, size.width, size.height);
      }
    }

    //右边的drawable
    Drawable rightDrawable = ta.getDrawable(R.styleable.DrawableTextView_rightDrawable);
    if (rightDrawable != null) {
      int w = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_rightDrawableWidth, -1);
      int h = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_rightDrawableHeight, -1);
      if (size.resolveSize(width, height, w, h)) {
        rightDrawable.setBounds(0, 0, size.width, size.height);
      }
    }

    //上面的drawable
    Drawable topDrawable = ta.getDrawable(R.styleable.DrawableTextView_topDrawable);
    if (topDrawable != null) {
      int w = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_topDrawableWidth, -1);
      int h = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_topDrawableHeight, -1);
      if (size.resolveSize(width, height, w, h)) {
        topDrawable.setBounds(0, 0, size.width, size.height);
      }
    }

    //下面的drawable
    Drawable bottomDrawable = ta.getDrawable(R.styleable.DrawableTextView_bottomDrawable);
    if (bottomDrawable != null) {
      int w = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_bottomDrawableWidth, -1);
      int h = ta.getDimensionPixelOffset(R.styleable.DrawableTextView_bottomDrawableHeight, -1);
      if (size.resolveSize(width, height, w, h)) {
        bottomDrawable.setBounds(0, 0, size.width, size.height);
      }
    }
    // setCompoundDrawables uses each drawable's current bounds and not its intrinsic size, which
    // is why the bounds are set first.
    setCompoundDrawables(leftDrawable, topDrawable, rightDrawable, bottomDrawable);
    // The TypedArray must not be read after recycle, so this runs only after every attribute has
    // been read.
    ta.recycle();
  }

  public static class DrawableSize {
    public int width;
    public int height;

    /**
     * A side's own size wins only when both its values are positive. Otherwise the shared size is
     * used, but only if both side values are unset (-1) and both shared values are positive. For
     * example, shared 48x48 with a side width of 32 and an unset side height returns false,
     * because 32 is not -1.
     */
    public boolean resolveSize(int width1, int height1, int width2, int height2) {
      width = 0;
      height = 0;
      if (width2 > 0 && height2 > 0) {// 指定的大小
        width = width2;
        height = height2;
        return true;
      }

      if (width2 == -1 && height2 == -1 && width1 > 0 && height1 > 0) {
        width = width1;
        height = height1;
        return true;
      }
      return false;
    }
  }

}
