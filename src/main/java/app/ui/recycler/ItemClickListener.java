package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Receives clicks on a whole item view, along with that item's view holder.
 */
public interface ItemClickListener<T extends RecyclerView.ViewHolder>
{
    /**
     * Event callback for an item click.
     *
     * @param view the clicked item view
     * @param item view holder for the recycle item view
     */
    void onItemClick(final View view, final T item);
}
