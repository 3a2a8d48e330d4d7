/*
 * Generic base for RecyclerView adapters that keep their rows in their own list, replace or append
 * rows with the matching change notifications, and send clicks on chosen child views to one shared
 * item listener. Subclasses create and bind the holders, while getItemCount reads the same list
 * they index.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String tag = getClass().getSimpleName();
    public final List<T> items = new ArrayList<>();
    public ItemClickListener itemClickListener;

    public BaseListAdapter(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the given rows into the adapter's own list instead of keeping the caller's list, then
     * redraws every row; an empty list clears the adapter.
     */
    public void replaceItems(@NonNull List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setItems(@NonNull List<T> items) {
        replaceItems(items);
    }

    /**
     * Appends after the current last row, so start is read before addAll; e.g. 5 existing rows
     * plus 3 new ones notify an insert of 3 at position 5.
     */
    public void addItems(@NonNull List<T> items) {
        int start = this.items.size();
        int count = items.size();
        this.items.addAll(items);
        notifyItemRangeInserted(start, count);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One listener is shared by all the given views and reads itemClickListener at click time, so
     * a later reassignment or null takes effect without rebinding.
     */
    public void bindClickListener(@NonNull final RecyclerView.ViewHolder holder, @NonNull View... views) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) itemClickListener.onItemClick(v, holder);
            }
        };
        for (View view : views) view.setOnClickListener(listener);
    }
}
