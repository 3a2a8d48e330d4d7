/*
 * Adapter that shows a string array as fixed-size TextView rows and reports the tapped row's
 * position to a listener. Row width and height are static, so they are shared by every adapter
 * instance and read when each holder is created.
 */
package app.popup.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.R;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.TextViewHolder> {

    public Context context;

    public String[] items;

    /**
     * Pixel size applied to rows, default 100; setItemSize affects only holders created after the
     * call.
     */
    public static int itemWidth = 100;

    public static int itemHeight = 100;



    public OnItemClickListener itemClickListener;

    public StringListAdapter( Context context) {
        this.context = context;
    }

    public static int getItemWidth() {
        return itemWidth;
    }

    public static int getItemHeight() {
        return itemHeight;
    }



    public static void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
    }

    public static class TextViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public TextViewHolder( View itemView) {
            super(itemView);
            // The item layout's root must be a TextView with layout params, which inflating
            // against the parent supplies.
            textView = (TextView) itemView;

            ViewGroup.LayoutParams params = textView.getLayoutParams();
            params.width = getItemWidth();
            params.height = getItemHeight();
            textView.setLayoutParams(params);

        }
    }


    @Override
    public TextViewHolder onCreateViewHolder( ViewGroup parent, int viewType) {
        // Falls back to the parent's context when the adapter was given null.
        if (context == null) {
            context = parent.getContext();
        }
        LayoutInflater inflater = LayoutInflater.from(context);
       int resId = R.layout.item_list_popup;
        View view = inflater.inflate(resId, parent, false);
        return new TextViewHolder(view);
    }


    @Override
    public void onBindViewHolder( TextViewHolder holder,  final int position) {

        holder.textView.setText(items[position]);

        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; the position reported is the one captured at bind.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null array counts as empty, so onBindViewHolder is never asked to index it.
        return items == null ? 0 : items.length;
    }

    public void setItems(String[] items) {
        this.items = items;
        // Redraws every row, since the whole array is replaced.
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
