/*
 * Binds recorded ECG summaries into list rows, with an optional trailing footer row and one popup
 * menu that every row shares. onCreateViewHolder builds the popup lazily and gives each row holder
 * its own inflated menu view. onBindViewHolder fills the row's text and icons from the
 * RecordSummary and wires the menu icon so the shared popup shows that row's menu. Download
 * progress reaches a row through its progressObserver, which drives updateProgress; on completion
 * the row decompresses a .sc file if needed, reads segments and draws them on its chart.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.record.EcgSegment;
import app.model.record.RecordSummary;
import app.model.state.UIResult;
import app.ui.recycler.ItemClickListener;
import app.ui.recycler.ViewHolderBinder;
import app.util.DateUtils;
import app.util.DensityUtil;
import app.util.Logger;
import app.util.ZipUtils;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.fentatec.ekg.R;
import com.fentatec.ekg.data.model.FileProgress;
import com.fentatec.ekg.views.ECGChart;
import com.fentatec.ekg.views.RelativePopupWindow;

import java.io.File;
import java.util.List;
import androidx.lifecycle.Observer;

public class EcgFileAdapter extends BaseListAdapter<RecordSummary> {

    /**
     * Optional binder called at the end of each data-row bind, after the adapter has set its own
     * fields, so it sees the finished row.
     */
    public ViewHolderBinder<EcgFileViewHolder> itemListener;
    /**
     * Adapter position of the footer row, or NO_POSITION when there is none; hasFooter and
     * getItemCount both derive from it.
     */
    public int footerPosition = RecyclerView.NO_POSITION;
    /**
     * Created on the first holder creation and then reused by all rows; its content view is
     * swapped to a row's menu each time that row's menu icon is tapped.
     */
    public RelativePopupWindow popupWindow;
    public int popupOffset = 0;
    /**
     * Set on every onCreateViewHolder and read while binding to resolve strings and resources.
     */
    public Context context;


    public EcgFileAdapter(ItemClickListener<EcgFileViewHolder> itemClickListener,
                          ViewHolderBinder<EcgFileViewHolder> innerListener) {
        super(itemClickListener);
        itemListener = innerListener;
    }

    @Override
    public int getItemCount() {
        // Data rows plus one for the footer, so 12 items with a footer give 13.
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the footer gets its own type; every other position returns -1, which
        // onCreateViewHolder treats as a data row.
        if (footerPosition == position) {
            return FooterViewHolder.viewType;
        }
        return -1;
    }

    public void addFooter() {
        if (!hasFooter()) {
            // This is read before footerPosition changes, so it equals items.size() and the footer
            // lands just after the last item, e.g. position 12 for 12 items.
            footerPosition = getItemCount();
            notifyItemInserted(footerPosition);
        }
    }

    public boolean hasFooter() {
        return footerPosition >= 0;
    }

    public void removeFooter() {
        if (hasFooter()) {
            // The old position is kept so the removal can be reported after footerPosition is
            // cleared, by which point getItemCount already reflects the smaller size.
            int pos = footerPosition;
            footerPosition = RecyclerView.NO_POSITION;
            notifyItemRemoved(pos);
        }
    }

    /**
     * Gives every passed view one shared listener that reports the holder to itemClickListener and
     * then closes the shared popup if it is showing, so picking a menu entry also dismisses the
     * menu.
     */
    protected void bindClickListeners(final EcgFileViewHolder holder, View... views) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, holder);
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        };
        for (View view : views) {
            view.setOnClickListener(listener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Footer holders fail this check and are left as created; only data rows are bound.
        if (holder instanceof EcgFileViewHolder) {
            final EcgFileViewHolder itemHolder = ((EcgFileViewHolder) holder);
            final RecordSummary item = items.get(position);
            itemHolder.setData(item);
            // Holders are recycled, so the chart is cleared before the row shows another record.
            itemHolder.ecgChart.reset();
            itemHolder.timeText.setText(DateUtils.formatDate(item.getStartTime(), "yyyy-MM-dd HH:mm:ss"));
            itemHolder.statusIcon.setVisibility(View.VISIBLE);
            // Source type 0 or 1 picks one of two icons; any other value hides the icon but keeps
            // its space with INVISIBLE.
            if (item.getSourceType() == 0) {
                itemHolder.statusIcon.setImageResource(R.drawable.ic_ecg_1_lead_2);
            } else if (item.getSourceType() == 1) {
                itemHolder.statusIcon.setImageResource(R.drawable.ic_ecg_2_lead_2);
            } else {
                itemHolder.statusIcon.setVisibility(View.INVISIBLE);
            }
            // Favorite rows show the lock icon and switch the share entry to its cancel label, so
            // one menu entry serves both states.
            if (item.isFavorite()) {
                itemHolder.lockIcon.setVisibility(View.VISIBLE);
                itemHolder.shareText.setText(R.string.file_list_menu_share_cancel_label);
            } else {
                itemHolder.lockIcon.setVisibility(View.INVISIBLE);
                itemHolder.shareText.setText(R.string.file_list_menu_share_label);
            }
            // Diagnosed value 0 offers upload only when packageCount is at least 300 and offers
            // delete; value 2 shows an in-progress label and hides delete; any other value shows
            // the upload icon and hides both the upload and delete entries.
            if (item.getDiagnosed() == 0) {
                itemHolder.uploadIcon.setVisibility(View.GONE);
                if (item.getPackageCount() >= 300) {//短小于节点的记录不允许上传
                    itemHolder.uploadText.setVisibility(View.VISIBLE);
                    itemHolder.uploadText.setText(R.string.file_list_menu_upload_label);
                } else {
                    itemHolder.uploadText.setVisibility(View.GONE);
                }
                itemHolder.deleteText.setVisibility(View.VISIBLE);
            } else if (item.getDiagnosed() == 2) {
                itemHolder.uploadIcon.setVisibility(View.GONE);
                itemHolder.uploadText.setVisibility(View.VISIBLE);
                itemHolder.uploadText.setText(R.string.file_list_menu_diagnose_ing_label);
                itemHolder.deleteText.setVisibility(View.GONE);
            } else {
                itemHolder.uploadIcon.setVisibility(View.VISIBLE);
                itemHolder.uploadText.setVisibility(View.GONE);
                itemHolder.deleteText.setVisibility(View.GONE);
            }
            // The duration text comes from formatDuration, given a string array of labels and the
            // package count, and is then placed into the type title template.
            itemHolder.typeText.setText(context.getString(
                    R.string.home_page_file_type_title_label,
                    DateUtils.formatDuration(context.getResources()
                            .getStringArray(R.array.home_record_item_type_dynamic_indexes), item.getPackageCount())));
            itemHolder.countText.setText(String.format(
                    context.getString(R.string.home_page_file_heart_rate), item.getHeartRate()));
            if (itemListener != null) {
                itemListener.bindViewHolder(itemHolder, position);
            }
            // A new listener is set on each bind and captures this holder, so the shared popup
            // always shows the menu of the row whose icon was tapped.
            itemHolder.menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.setContentView(itemHolder.popupContent);
                    popupWindow.showRelativeTo(v, 3, 4, popupOffset, 0);
                }
            });
            // The whole row goes through the base click binding, while the three menu entries go
            // through bindClickListeners so that they also dismiss the popup.
            bindClickListener(itemHolder, itemHolder.itemView);
            bindClickListeners(itemHolder, itemHolder.shareText,
                    itemHolder.uploadText, itemHolder.deleteText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder creation refreshes the shared context; the shared popup is built once and
        // used by all rows.
        context = parent.getContext();
        // Recomputed on every creation because the density is read from the current parent's
        // context.
        popupOffset = (int) DensityUtil.dpToPx(context, 10);
        // Built only once; later creations reuse it even if the parent's context differs.
        if (popupWindow == null) {
            popupWindow = new RelativePopupWindow(context);
            popupWindow.setWidth((int) DensityUtil.dpToPx(context, 108));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable, outside-touchable and given a background drawable, so a touch outside the
            // popup dismisses it.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (viewType == FooterViewHolder.viewType) {
            return new FooterViewHolder(parent);
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_record_file, parent, false);
        // The menu layout is inflated without a parent because it becomes the popup's content
        // rather than part of the row.
        View view2 = LayoutInflater.from(context).inflate(R.layout.layout_record_file_menu, null);
        return new EcgFileViewHolder(context, view, view2);
    }

    /**
     * Holds a row's views plus the menu view inflated for it, and receives file progress for the
     * record it shows.
     */
    public class EcgFileViewHolder extends BaseViewHolder<RecordSummary> {

        public final TextView timeText;
        public final TextView typeText;
        public final TextView countText;
        public final ImageView statusIcon;
        public final ImageView menuIcon;
        public final ImageView lockIcon;
        public final ImageView uploadIcon;
        public final TextView shareText;
        public final TextView uploadText;
        public final TextView deleteText;
        public final View popupContent;
        public final ECGChart ecgChart;
        public final DonutProgress progressRing;
        /**
         * Segments last read from the completed file; refreshChart draws this list.
         */
        public List<EcgSegment> ecgSamples;
        /**
         * Latest successful progress value; updateProgress reads it without a null check, so it
         * must be set first.
         */
        public FileProgress fileProgress;

        public Observer<UIResult<FileProgress>> progressObserver
                = new Observer<UIResult<FileProgress>>() {

            @Override
            public void onChanged(UIResult<FileProgress> loadResult) {
                // Null and unsuccessful results leave the stored progress and the display
                // untouched.
                if (loadResult == null) {
                    return;
                }
                if (loadResult.isSuccess()) {
                    fileProgress = loadResult.getData();
                    updateProgress();
                }
            }
        };

        public EcgFileViewHolder(Context context, View itemView, View popupView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.item_record_file_holder_time_text);
            typeText = itemView.findViewById(R.id.item_record_file_holder_type_text);
            countText = itemView.findViewById(R.id.item_record_file_holder_count_text);
            ImageView typeIcon = itemView.findViewById(R.id.item_record_file_holder_type_icon);
            statusIcon = itemView.findViewById(R.id.item_record_file_holder_status_icon);
            menuIcon = itemView.findViewById(R.id.item_record_file_holder_menu_icon);
            lockIcon = itemView.findViewById(R.id.item_record_file_holder_lock_icon);
            uploadIcon = itemView.findViewById(R.id.item_record_file_holder_upload_icon);
            popupContent = popupView;
            shareText = popupView.findViewById(R.id.layout_record_file_menu_share);
            uploadText = popupView.findViewById(R.id.layout_record_file_menu_upload);
            deleteText = popupView.findViewById(R.id.layout_record_file_menu_delete);
            ecgChart = itemView.findViewById(R.id.item_record_file_holder_view_chart);
            progressRing = itemView.findViewById(R.id.item_record_file_holder_progress_ring);
            // forward chart touches to the item view
            ecgChart.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning the item view's result lets touches on the chart act as touches on
                    // the row.
                    return itemView.onTouchEvent(event);
                }
            });
        }

        /**
         * The ring is shown and reset to 0 of 100 on start, and it is hidden again only after a
         * completed file yields a non-empty chart; any status other than 1, 2 or 4 is only logged.
         */
        public void updateProgress() {
            if (fileProgress.getStatus() == 1) { // started
                Logger.log(tag, "start:" + fileProgress.toString());
                progressRing.setVisibility(View.VISIBLE);
                progressRing.setProgress(0);
                progressRing.setMax(100);
            } else if (fileProgress.getStatus() == 2) { // in progress
                // Multiplying by 100 before dividing keeps the percentage from truncating to zero:
                // 512 of 2048 bytes gives 51200 / 2048 = 25. The file length must be nonzero here.
                progressRing.setProgress((int) (fileProgress.getCurrentLength() * 100L / fileProgress.getFileLength()));
            } else if (fileProgress.getStatus() == 4) { // complete
                Logger.log(tag, "complete:" + getAdapterPosition() + fileProgress.toString());
                progressRing.setProgress(100);
                File file = fileProgress.getFile();
                // A .sc file is decompressed first and the stored file replaced, so the segment
                // read below and any repeat of this branch use the decompressed file.
                if (file.getName().endsWith(".sc")) {
                    file = ZipUtils.decompressFile(file);
                    fileProgress.setFile(file);
                }
                ecgSamples = EcgSegment.readSegments(fileProgress.getFile(), 0, 5);
                // If no segments are read, the ring stays visible at 100 and the chart stays
                // empty.
                if (ecgSamples != null && ecgSamples.size() > 0) {
                    refreshChart();
                    progressRing.setVisibility(View.GONE);
                }
            } else {
                Logger.log(tag, "error:" + fileProgress.toString());
            }
        }

        public void refreshChart() {
            // Posting queues setData on the chart's UI thread, so it runs after the current work
            // finishes.
            ecgChart.post(new Runnable() {
                @Override
                public void run() {
                    ecgChart.setData(ecgSamples);
                }
            });
        }
    }
}
