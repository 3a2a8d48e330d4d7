/*
 * Holder base that remembers the item it was last bound to; getData and getItem both return that
 * same field, which setData assigns.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    public T data;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public T getData() {
        return data;
    }

    public T getItem() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
