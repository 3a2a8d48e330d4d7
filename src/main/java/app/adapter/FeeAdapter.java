/*
 * Lists Fee entries as two-text rows showing a duration range in hours and the fee's display
 * price. The context used to format strings is captured in onCreateViewHolder, so onBindViewHolder
 * relies on a holder having been created first.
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

import com.fentatec.ekg.data.model.Fee;

public class FeeAdapter extends BaseListAdapter<Fee> {

    public Context context;

    public FeeAdapter(ItemClickListener<FeeViewHolder> listener) {
        super(listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped, although onCreateViewHolder creates only
        // FeeViewHolder.
        if (holder instanceof FeeViewHolder) {
            FeeViewHolder feeHolder = (FeeViewHolder) holder;

            Fee fee = items.get(position);
            feeHolder.setData(fee);

            // Integer division by 3600 turns seconds into whole hours, rounded down; e.g. a min of
            // 7200 and a max of 16200 give 2 and 4.
            feeHolder.nameView.setText(context.getString(R.string.duration_hour_template,
                    fee.getDurationMin()/3600,
                    fee.getDurationMax()/3600));

            feeHolder.priceView.setText(fee.getDisplayPrice());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new FeeViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.base_item_settings_horizontal, parent, false)
        );
    }

    public static class FeeViewHolder extends BaseViewHolder<Fee> {

        public final TextView nameView;
        public final TextView priceView;

        public FeeViewHolder(@NonNull View itemView) {
            super(itemView);

            // Uses the platform text1 and text2 ids, so the inflated row layout has to contain
            // views with those ids.
            nameView = itemView.findViewById(android.R.id.text1);
            priceView = itemView.findViewById(android.R.id.text2);
        }
    }
}
