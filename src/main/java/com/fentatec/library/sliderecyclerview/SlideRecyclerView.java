/*
 * A RecyclerView in which a horizontal swipe slides one row's content left to reveal that row's
 * second child, then snaps the row fully open or closed. On touch down, onInterceptTouchEvent
 * records the touched row and closes any other open row. It takes the gesture over once horizontal
 * motion wins. onTouchEvent then moves the row's own scrollX, and on release starts the Scroller,
 * which computeScroll drives frame by frame. Gesture state lives in the fields between events and
 * is reset on release.
 */
package com.fentatec.library.sliderecyclerview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

public class SlideRecyclerView extends RecyclerView {

    public int touchSlop;
    public float lastX;
    public Scroller scroller;
    /**
     * How far the current row may slide, taken from its second child's width; -1 means the row
     * cannot slide.
     */
    public int maxScrollOffset;
    public ViewGroup slidingItemView;
    public VelocityTracker velocityTracker;
    /**
     * Set in onInterceptTouchEvent once a horizontal slide is detected; onTouchEvent only slides
     * rows while it is true.
     */
    public boolean isSliding;
    /**
     * Adapter position of the touched row, or -1 when the touch hit no visible row.
     */
    public int slidingPosition;
    public float downX;
    public float downY;
    public Rect hitRect;

    public SlideRecyclerView(Context context) {
        this(context, null);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Minimum finger travel, in pixels, before a drag counts as a horizontal slide.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scroller = new Scroller(context);
    }

    /**
     * Closes the last slid row at once, without animation; does nothing when no row was touched or
     * it is already closed.
     */
    public void resetSlideItem() {
        if (slidingItemView != null && slidingItemView.getScrollX() != 0) {
            slidingItemView.scrollTo(0, 0);
        }
    }

    /**
     * The tracker is obtained lazily because releaseVelocityTracker recycles it and sets it to
     * null after each gesture.
     */
    public final void trackVelocity(MotionEvent event) {
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();

        velocityTracker.addMovement(event);
    }

    @Override
    public void computeScroll() {
        // Called by the framework while drawing. While the snap animation runs, it moves the row
        // and invalidates to request the next frame.
        if (scroller.computeScrollOffset()) {
            slidingItemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        }
    }

    /**
     * Walks children from last to first and returns the first visible position plus the index of
     * the child whose hit rect holds the point. Example: first visible 5 and child 2 hit gives 7.
     * Returns -1 when no child matches, and needs a LinearLayoutManager.
     */
    public int findPositionAt(int x, int y) {
        int i = 0;
        int firstVisibleItemPosition = ((LinearLayoutManager) Objects.requireNonNull(getLayoutManager())).findFirstVisibleItemPosition();

        // One Rect is reused across calls to avoid an allocation per touch.
        if (hitRect == null)
            hitRect = new Rect();
        for (i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                child.getHitRect(hitRect);

                if (hitRect.contains(x, y)) {
                    return firstVisibleItemPosition + i;
                }
            }
        }

        return -1;
    }

    public final void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int deltaX, deltaY;

        // Every event, the down included, goes into the tracker so move-time velocity covers the
        // whole gesture.
        trackVelocity(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // A new touch stops a running snap where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }

                downX = x;
                lastX = x;
                downY = y;

                slidingPosition = findPositionAt(x, y);
                if (slidingPosition != -1) {
                    final ViewGroup nextSlidingView = slidingItemView;
                    // Turns the adapter position back into a child index by subtracting the first
                    // visible position.
                    slidingItemView = (ViewGroup) getChildAt(slidingPosition - ((LinearLayoutManager) Objects.requireNonNull(getLayoutManager())).findFirstVisibleItemPosition());
                    // Touching a different row snaps the previously opened row closed.
                    if (nextSlidingView != null && slidingItemView != nextSlidingView) {
                        if (nextSlidingView.getScrollX() != 0) {
                            nextSlidingView.scrollTo(0, 0);
                        }
                    }
                    // Only rows with exactly two children can slide; the second child's width is
                    // the slide limit.
                    if(slidingItemView.getChildCount() == 2)
                        maxScrollOffset = slidingItemView.getChildAt(1).getWidth();
                    else
                        maxScrollOffset = -1;
                }
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Units of 1000 give velocity in pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                final float xVelocity = velocityTracker.getXVelocity();
                final float yVelocity = velocityTracker.getYVelocity();

                // A fling faster than 600 px/s horizontally, and faster than vertically, is taken
                // over even before the slop is reached.
                if ((Math.abs(xVelocity) > 600.f) && (Math.abs(xVelocity) > (Math.abs(yVelocity)))) {
                    isSliding = true;
                    return true;
                }

                deltaX = (int) Math.abs(x - downX);
                deltaY = (int) Math.abs(y - downY);

                // Otherwise a drag of at least touchSlop that is more horizontal than vertical is
                // taken over. Example: with slop 8, dx 10 and dy 4 intercept.
                if (deltaX >= touchSlop && deltaX > deltaY) {
                    isSliding = true;
                    return true;
                }

                break;
            }

            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                break;
        }

        // Other cases fall through so the list can still scroll vertically and deliver touches to
        // children.
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Outside a slide, any open row is closed and the event is handled as normal list
        // scrolling.
        if(!isSliding || slidingPosition == -1) {
            resetSlideItem();
            releaseVelocityTracker();
            return super.onTouchEvent(event);
        }

        float x = event.getX();
        float deltaX = 0.f;

        trackVelocity(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if(maxScrollOffset != -1) {
                    // A finger moving left gives a positive delta. A step is applied only if
                    // scrollX stays in (0, maxScrollOffset]; with limit 200, scrollX 190 and delta
                    // 15, the step is dropped rather than clamped.
                    deltaX = lastX - x;
                    if ((deltaX + slidingItemView.getScrollX() <= maxScrollOffset) && (deltaX + slidingItemView.getScrollX() > 0))
                        slidingItemView.scrollBy((int) deltaX, 0);
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(maxScrollOffset != -1) {
                    int currentX = slidingItemView.getScrollX();
                    velocityTracker.computeCurrentVelocity(1000);
                    // A left fling past 600 px/s opens fully, a right fling closes, and otherwise
                    // the nearer end wins. Duration in ms equals the distance in px: limit 200 and
                    // scrollX 120 snaps open by 80 over 80 ms.
                    if (velocityTracker.getXVelocity() < -600.0f) {
                        scroller.startScroll(currentX, 0, maxScrollOffset - currentX, 0, Math.abs(maxScrollOffset - currentX));
                    } else if (velocityTracker.getXVelocity() >= 600.0f) {
                        scroller.startScroll(currentX, 0, -currentX, 0, Math.abs(currentX));
                    } else {
                        if (currentX >= maxScrollOffset / 2)
                            scroller.startScroll(currentX, 0, maxScrollOffset - currentX, 0, Math.abs(maxScrollOffset - currentX));
                        else
                            scroller.startScroll(currentX, 0, -currentX, 0, Math.abs(currentX));
                    }
                    invalidate();
                }
                // Clears the per-gesture state so the next gesture must be detected again from a
                // fresh down.
                maxScrollOffset = -1;
                isSliding = false;
                slidingPosition = -1;
                releaseVelocityTracker();
                break;
        }

        // During a slide every event is consumed so the list does not scroll vertically at the
        // same time.
        return true;
    }
}
