/*
 * Shows DeviceView items as rows labelled with the device id, each with a button. Button presses
 * go through the base class's shared click listener together with the row's holder, and the row
 * storage comes from BaseListAdapter.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.model.device.DeviceView;
import app.ui.recycler.ItemClickListener;

public class ButtonListAdapter extends BaseListAdapter<DeviceView> {

    public ButtonListAdapter(ItemClickListener<ButtonViewHolder> listener) {
        super(listener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder makes only ButtonViewHolder, so this cast holds for the single view
        // type.
        ButtonViewHolder ecgHolder = (ButtonViewHolder) holder;

        DeviceView deviceView = items.get(position);
        ecgHolder.setData(deviceView);
        ecgHolder.nameView.setText(deviceView.getDeviceId());

        bindClickListener(ecgHolder, ecgHolder.button);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ButtonViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.base_item_button_row, parent, false));
    }

    /**
     * Declared as an inner class, not a static one, so each holder keeps a reference to its
     * enclosing adapter instance.
     */
    public class ButtonViewHolder extends BaseViewHolder<DeviceView> {

        public final TextView nameView;
        public final Button button;

        public ButtonViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.tv_button_name);
            button = itemView.findViewById(R.id.button);
        }
    }
}
