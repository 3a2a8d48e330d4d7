/*
 * Lists Wi-Fi scan results by SSID, and each row has a connect button. setScanResults replaces the
 * whole list and rebinds every row. A button tap passes that row's holder to the click listener.
 */
package app.adapter;

import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.recycler.ItemClickListener;

import com.fentatec.ekg.R;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until first set, which gives an empty list; the reference is kept as given.
     */
    public List<ScanResult> scanResults;
    public ItemClickListener<RecyclerView.ViewHolder> clickListener ;

    public WifiListAdapter(ItemClickListener<RecyclerView.ViewHolder> clickListener) {
        this.clickListener = clickListener;
    }

    public void setScanResults(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
        // The whole list is refreshed because no per-item changes are computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return scanResults == null ? 0 : scanResults.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final WifiViewHolder itemHolder = (WifiViewHolder) holder;
        ScanResult item = scanResults.get(position);
        itemHolder.setData(item);
        itemHolder.ssidText.setText(item.SSID);
        // The row view's tag is set to the position it was bound at.
        holder.itemView.setTag(position);
        itemHolder.connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the adapter must be built with
                // one; it receives the holder rather than a position.
                clickListener.onItemClick(v,holder);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_wifi_provisioning, parent, false);
        return new WifiViewHolder(view);
    }

    public static class WifiViewHolder extends BaseViewHolder<ScanResult> {

        public TextView ssidText;
        public Button connectButton;

        public WifiViewHolder(@NonNull View itemView) {
            super(itemView);
            ssidText = itemView.findViewById(R.id.item_wifi_provisioning_id_text);
            connectButton = itemView.findViewById(R.id.item_wifi_provisioning_connect_button);
        }
    }
}
