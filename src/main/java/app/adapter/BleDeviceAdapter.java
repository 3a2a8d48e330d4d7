/*
 * Lists BLE devices as rows that show the device name and a connect button. The adapter keeps the
 * list passed to setDevices, not a copy, and treats null as empty. A press on a row's button goes
 * to the listener along with that row's holder, from which the caller can read the bound device.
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
import app.ui.recycler.ItemClickListener;

import com.fentatec.starble.data.BleDevice;

import java.util.List;

public class BleDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<BleDevice> devices;
    public ItemClickListener<RecyclerView.ViewHolder> listener;

    public BleDeviceAdapter(ItemClickListener<RecyclerView.ViewHolder> listener) {
        this.listener = listener;
    }

    /**
     * Stores the caller's list itself, so changes made to it later are not announced to the
     * RecyclerView until another notify call; null shows no rows.
     */
    public void setDevices(List<BleDevice> devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        BleDeviceViewHolder deviceHolder = (BleDeviceViewHolder) holder;

        // The position must lie inside the list; onCreateViewHolder creates only
        // BleDeviceViewHolder, so the cast above holds.
        BleDevice device = devices.get(position);
        deviceHolder.setData(device);

        deviceHolder.deviceNameView.setText(device.getName());

        // The row's position is stored as the item view's tag and refreshed on each bind, because
        // holders are reused for other rows.
        holder.itemView.setTag(position);

        // Each bind replaces the button's listener; it passes the holder rather than the position,
        // so the receiver reads the holder's current data.
        deviceHolder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, holder);
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.multi_ble_item_device, parent, false);
        return new BleDeviceViewHolder(view);
    }

    public static class BleDeviceViewHolder extends BaseViewHolder<BleDevice> {

        public TextView deviceNameView;
        public Button connectButton;

        public BleDeviceViewHolder(@NonNull View itemView) {
            super(itemView);
            deviceNameView = itemView.findViewById(R.id.tv_device_name);
            connectButton = itemView.findViewById(R.id.button);
        }
    }
}
