/*
 * Lists MemberSet options as single-choice rows and tracks one selected index, which starts at the
 * first row. Binding marks the selected row and its name and price views as selected, marks all
 * other rows as not selected, and sends row taps to the base class listener. setSelectedIndex
 * changes the choice and redraws the rows, and getSelectedItem reads the choice back.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.ui.recycler.ItemClickListener;

import com.fentatec.ekg.data.model.MemberSet;

public class MemberSetAdapter extends BaseListAdapter<MemberSet> {

    /**
     * May point past the list or be negative; getSelectedItem then returns null and no row shows
     * as selected.
     */
    public int selectedIndex = 0;

    public MemberSetAdapter(ItemClickListener<MemberSetViewHolder> listener) {
        super(listener);
    }

    /**
     * Returns null for an empty list or an out-of-range index; e.g. with 3 items, index 3 yields
     * null.
     */
    public MemberSet getSelectedItem() {
        return items.size() > 0 && selectedIndex >= 0 && selectedIndex < items.size() ?
                items.get(selectedIndex) : null;
    }

    public void setSelectedIndex(int index) {
        // Setting the same index does nothing; a change redraws every row because both the old and
        // the new selected rows must update.
        if (selectedIndex != index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MemberSetViewHolder) {
            MemberSetViewHolder memberSetHolder = (MemberSetViewHolder) holder;
            MemberSet memberSet = items.get(position);
            memberSetHolder.setData(memberSet);

            // Both branches set every flag, so a reused holder never keeps the selection state of
            // its previous row.
            if (position == selectedIndex) {
                memberSetHolder.itemView.setSelected(true);
                memberSetHolder.nameView.setSelected(true);
                memberSetHolder.priceView.setSelected(true);
            } else {
                memberSetHolder.itemView.setSelected(false);
                memberSetHolder.nameView.setSelected(false);
                memberSetHolder.priceView.setSelected(false);
            }

            memberSetHolder.nameView.setText(memberSet.getName());
            memberSetHolder.priceView.setText(memberSet.getDisplayPrice());

            // The whole row is the click target and is passed along with its holder.
            bindClickListener(memberSetHolder, memberSetHolder.itemView);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        Context context = parent.getContext();

        return new MemberSetViewHolder(LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.member_set_item, parent, false));
    }

    public static class MemberSetViewHolder extends BaseViewHolder<MemberSet> {

        public final TextView nameView;
        public final TextView priceView;

        public MemberSetViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_member_set_name);
            priceView = itemView.findViewById(R.id.tv_member_set_price);
        }
    }
}
