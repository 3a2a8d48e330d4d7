package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implement this listener if you want to listen for events fired on an item's child view
 *
 * @param <T> The class of the view holder item
 */
public interface ItemChildEventListener<T extends RecyclerView.ViewHolder>
{
    /**
     * Event callback for an item child view's event
     *
     * @param childView the child view on which the event is fired
     * @param item view holder for the recycle item view
     * @param childViewId the id of the child view
     * @param childPosition the position of the child view
     */
    void onItemChildEvent(final View childView, final T item, final int childViewId, final int childPosition);
}
