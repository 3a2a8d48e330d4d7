package app.ui.recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A binder for a view holder instance
 *
 * @param <VH> The view holder type to bind
 */
public interface ViewHolderBinder<VH extends RecyclerView.ViewHolder>
{
    /**
     * Called with the holder to fill and the position of its item.
     */
    void bindViewHolder(final VH viewHolder, final int position);
}
