/*
 * Feeds a looping banner with DeviceSelection pages. A selected device gets a status card with
 * battery, lead, memory ring and ECG elapsed time, an unselected one gets a title page, and the
 * last data item always gets a footer page. View types are the hash codes of the holder classes;
 * getItemViewType chooses them and onCreateHolder matches them. Status values are read from
 * DeviceManager's live data at bind time, so new values appear only when the banner rebinds. The
 * context field is captured in onCreateHolder and used by every bind method, so binding relies on
 * a holder having been created first.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.device.DeviceManager;
import app.model.selection.DeviceSelection;
import app.ui.recycler.ItemClickListener;

import com.fentatec.library.PercentCircleRing;
import com.fentatec.stardata.data.DeviceStatus;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class DeviceStatusBannerAdapter extends BannerAdapter<DeviceSelection, RecyclerView.ViewHolder> {

    public ItemClickListener<RecyclerView.ViewHolder> listener;
    public Context context;

    /**
     * The superclass constructor receives null as the initial data list.
     */
    public DeviceStatusBannerAdapter() {super(null);}

    /**
     * Returns the superclass's mDatas list itself, not a copy.
     */
    public List<DeviceSelection> getItems() {
        return mDatas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
        // Kept for onBindView and bindStatus, which read strings, colours and drawables through
        // it.
        context = parent.getContext();

        // These comparisons use the same class hash codes that getItemViewType returns; any other
        // value falls through to the footer holder.
        if (viewType == DeviceStatusViewHolder.class.hashCode()) {
            return new DeviceStatusViewHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.selected_device_status_item, parent, false)
            );

        } else if (viewType == TitleViewHolder.class.hashCode()) {
            return new TitleViewHolder(
                    LayoutInflater.from(context)
                            .inflate(R.layout.unselected_item, parent, false)
            );
        }

        return new FallbackViewHolder(
                LayoutInflater
                        .from(context)
                        .inflate(R.layout.base_item_footer, parent, false)
        );
    }

    @Override
    public int getItemViewType(int position) {
        // Converted first so that the checks below index mDatas directly.
        position = getRealPosition(position); // the looping banner's position
        // The last item becomes the footer page whether or not it is selected; with a single item,
        // that item is the footer.
        if (position == mDatas.size() - 1) return FallbackViewHolder.class.hashCode();
        if (mDatas.get(position).isSelected()) return DeviceStatusViewHolder.class.hashCode();
        return TitleViewHolder.class.hashCode();
    }

    @Override
    public void onBindView(final RecyclerView.ViewHolder holder, DeviceSelection data, int position, int size) {
        // Only the status and title holders are filled here; a footer holder receives just the
        // click listener below.
        if (holder instanceof DeviceStatusViewHolder) {
            DeviceStatusViewHolder statusHolder = (DeviceStatusViewHolder) holder;
            statusHolder.setData(data);

            ((DeviceStatusViewHolder) holder).titleView.setText(String.format(context.getString(R.string.device_status_title), data.getLabel()));
            ((DeviceStatusViewHolder) holder).titleView.setTextColor(context.getColor(R.color.ess_white));
            ((DeviceStatusViewHolder) holder).iconView.setImageDrawable(context.getDrawable(R.drawable.ic_banner_selected));

            // A null status leaves the power, lead and memory views as they were, because
            // bindStatus returns early.
            bindStatus(statusHolder, (DeviceStatus) DeviceManager.getInstance().getStatusLive().getValue());

            // The counter is split as seconds; e.g. 3725 gives 3725/3600 = 1 hour, 125/60 = 2
            // minutes and 3725%60 = 5 seconds.
            Long ecg = (Long) DeviceManager.getInstance().getEcgCounterLive().getValue();
            if (ecg != null) {
               long hours = ecg / 3600;
               long minutes = (ecg % 3600)/60;
               long seconds = ecg%60;

                statusHolder.remainingView.setText(
                        String.format(
                                context.getString(R.string.home_ble_ecg_count_template),
                                hours,
                                minutes,
                                seconds
                        )
                );

                // Makes the line visible again after an earlier null counter hid it.
                if (statusHolder.remainingView.getVisibility() == View.GONE)
                    statusHolder.remainingView.setVisibility(View.VISIBLE);

            } else {
                statusHolder.remainingView.setVisibility(View.GONE);
            }

        } else if (holder instanceof TitleViewHolder) {
            TitleViewHolder titleHolder = (TitleViewHolder) holder;
            titleHolder.setData(data);

            titleHolder.titleView.setText(String.format(context.getString(R.string.device_status_title), data.getLabel()));
        }

        // Set on every page type, including the footer; it reads listener at click time, so a
        // listener set after binding still receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(v, holder);
            }
        });
    }

    /**
     * Fills the power, lead and memory views from one status snapshot. Each section resets the
     * colour to the normal text colour first, so only that section's error cases turn red.
     */
    public final void bindStatus(DeviceStatusViewHolder holder, DeviceStatus status) {
        if (status == null) return;

        int color;

        Drawable drawable = null;
        String value = "";

        color = context.getColor(R.color.ess_text);
        // Power codes choose an icon and label: 6 is charging, 4 and 7 are full, and 3 down to 0
        // step by quarters; 1 and 0 use the error colour.
        switch (status.getPower()) {
            case 6:
                drawable = context.getDrawable(R.drawable.ic_shortcut_status_battery_charging);
                value = context.getString(R.string.status_charging);
                break;
            case 4:
            case 7:
                drawable = context.getDrawable(R.drawable.ic_shortcut_status_battery_full);
                value = "100%";
                break;
            case 3:
                drawable = context.getDrawable(R.drawable.ic_shortcut_status_battery_75);
                value = "75%";
                break;
            case 2:
                drawable = context.getDrawable(R.drawable.ic_shortcut_status_battery_50);
                value = "50%";
                break;
            case 1:
                color = context.getColor(R.color.ess_error);
                drawable = context.getDrawable(R.drawable.ic_shortcut_status_battery_25);
                value = "25%";
                break;
            case 0:
                drawable = context.getDrawable(R.drawable.ic_shortcut_status_battery_0);
                color = context.getColor(R.color.ess_error);
                value = "0%";
                break;
        }

        // Any other power code leaves drawable null, so the power view keeps its previous content.
        if (drawable != null) {
            holder.powerView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            holder.powerView.setText(value);
            holder.powerView.setTextColor(color);
        }

        color = context.getColor(R.color.ess_text);

        // A connected base takes precedence over the status's lead value. Otherwise lead 0 selects
        // the off text and icon in the error colour, and any other value selects the connected
        // ones.
        if (DeviceManager.getInstance().isBaseConnected()) {
            drawable = context.getDrawable(R.drawable.ic_shortcut_status_lead_on);
            value = context.getString(R.string.status_lead_base_on);

        } else if (status.getLead() == 0) {
            drawable = context.getDrawable(R.drawable.ic_shortcut_status_lead_disconnect);
            value = context.getString(R.string.status_lead_base_off);
            color = context.getColor(R.color.ess_error);

        } else {
            drawable = context.getDrawable(R.drawable.ic_shortcut_status_lead_free);
            value = context.getString(R.string.status_lead_connected);
        }

        holder.leadView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        holder.leadView.setText(value);
        holder.leadView.setTextColor(color);

        color = context.getColor(R.color.ess_text);

        // Status 1, and any value other than 0 in the final branch, draw a full ring with the
        // memory-full text in the error colour.
        if (status.getMemoryStatus() == 1) {
            holder.ring.setSweepAngle(360);
            value = context.getString(R.string.status_memory_full);
            color = context.getColor(R.color.ess_error);

        } else if (status.getMemoryStatus() == 0) {
            // The angle is the used share of 360 in integer maths, multiplied before dividing so
            // that small shares are not truncated to 0; e.g. total 1440 and remaining 360 give
            // 1080*360/1440 = 270.
            holder.ring.setSweepAngle(
                    (status.getTotalStorageTime() - status.getRemainingStorageTime()) * 360 / status.getTotalStorageTime()
            );

            // Storage time is split as minutes; e.g. 1590 remaining gives 26 hours, shown as 26/24
            // = 1 day, 26%24 = 2 hours and 1590%60 = 30 minutes.
            int remainingHours = status.getRemainingStorageTime() / 60;

            value = String.format(
                    context.getString(R.string.home_memory_template),
                    remainingHours / 24,
                    remainingHours % 24,
                    status.getRemainingStorageTime() % 60
            );

        } else {
            holder.ring.setSweepAngle(360);
            value = context.getString(R.string.status_memory_full);
            color = context.getColor(R.color.ess_error);
        }

        holder.memoryView.setText(value);
        holder.memoryView.setTextColor(color);
    }

    /**
     * Replaces the listener for every bound page, since each click handler reads this field when
     * it fires.
     */
    public void setOnItemClickListener(ItemClickListener<RecyclerView.ViewHolder> listener) {
        this.listener = listener;
    }

    /**
     * Holder for the footer page; it holds no data or views of its own.
     */
    public static class FallbackViewHolder extends RecyclerView.ViewHolder {

        public FallbackViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Status card holder; its views are looked up once here and then filled by onBindView and
     * bindStatus.
     */
    public static class DeviceStatusViewHolder extends BaseViewHolder<DeviceSelection> {

        public TextView titleView;
        public TextView powerView;
        public PercentCircleRing ring;
        public TextView memoryView;
        public TextView leadView;
        public TextView remainingView;
        public ImageView iconView;

        public DeviceStatusViewHolder(@NonNull View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.tv_status_title);
            powerView = itemView.findViewById(R.id.tv_status_power);
            ring = itemView.findViewById(R.id.ring);
            memoryView = itemView.findViewById(R.id.tv_status_memory);
            leadView = itemView.findViewById(R.id.tv_status_lead);
            remainingView = itemView.findViewById(R.id.tv_status_remaining);
            iconView = itemView.findViewById(R.id.iv_status_icon);
        }
    }

    /**
     * Title-only holder for unselected devices; its title view uses the same id as the status
     * card's title.
     */
    public static class TitleViewHolder extends BaseViewHolder<DeviceSelection> {

        public TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_status_title);
        }
    }

}
