/*
 * Shows a list of strings as checkable rows, with at most one row checked. checkedPosition and
 * lastPosition track the selection, and selectPosition moves it while redrawing only the old and
 * new rows. A tap first tells the select-change listener the old and new positions, then moves the
 * selection, then reports the click to itemClickListener.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.ItemChildEventListener;
import app.ui.recycler.ItemClickListener;

import com.fentatec.ekg.R;

import java.util.List;

public class SingleChoiceAdapter extends BaseListAdapter<String> {

    /**
     * Selected position; both fields are NO_POSITION until set and hold the same value once
     * setItems or selectPosition returns.
     */
    public int checkedPosition = RecyclerView.NO_POSITION;
    public int lastPosition = RecyclerView.NO_POSITION;
    public ItemChildEventListener<ChoiceItemViewHolder> selectChangeListener;

    public SingleChoiceAdapter(ItemClickListener<ChoiceItemViewHolder> itemClickListener) {
        super(itemClickListener);
    }

    /**
     * Sets both positions so that rows bound after the replacement show the given row as checked.
     */
    public void setItems(List<String> items, int checkedPosition) {
        super.replaceItems(items);
        this.checkedPosition = checkedPosition;
        this.lastPosition = checkedPosition;
    }

    public void selectPosition(int position) {
        if (checkedPosition == position) {
            return;
        }
        // With row 2 checked, selecting 5 notifies rows 5 and 2 and leaves both fields at 5, so
        // rebinding checks row 5 and unchecks row 2.
        lastPosition = position;
        SingleChoiceAdapter.this.notifyItemChanged(lastPosition);
        if (checkedPosition != RecyclerView.NO_POSITION) {
            SingleChoiceAdapter.this.notifyItemChanged(checkedPosition);
        }
        checkedPosition = lastPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Every holder comes from onCreateViewHolder below, so this cast holds for all rows.
        final ChoiceItemViewHolder itemHolder = ((ChoiceItemViewHolder) holder);
        final String item = items.get(position);
        itemHolder.setData(item);
        itemHolder.checkedTextView.setText(item);
        // Compares the holder's current adapter position with lastPosition, which equals
        // checkedPosition once selectPosition returns.
        itemHolder.checkedTextView.setChecked(itemHolder.getAdapterPosition() == lastPosition);
        itemHolder.checkedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since the position captured at bind may be
                // stale after items move.
                final int currentPosition = holder.getAdapterPosition();
                // This runs before selectPosition, so checkedPosition still holds the old position
                // passed to the listener; tapping the already-checked row fires nothing here.
                if (currentPosition != checkedPosition && selectChangeListener != null) {
                    selectChangeListener.onItemChildEvent(v,
                            itemHolder, checkedPosition, currentPosition);
                }
                selectPosition(currentPosition);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, itemHolder);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_checked_text, parent, false);
        return new ChoiceItemViewHolder(view);
    }

    public void setOnSelectChangeListener(ItemChildEventListener<ChoiceItemViewHolder> onSelectChangeListener) {
        this.selectChangeListener = onSelectChangeListener;
    }

    public class ChoiceItemViewHolder extends BaseViewHolder<String> {

        public final CheckedTextView checkedTextView;

        public ChoiceItemViewHolder(@NonNull View itemView) {
            super(itemView);
            checkedTextView = itemView.findViewById(android.R.id.text1);
        }
    }
}
