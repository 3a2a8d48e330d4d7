/*
 * Footer row holder that inflates its own layout into the given parent and exposes its class hash
 * code as a view type that adapters can compare against.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.R;

public class FooterViewHolder extends BaseViewHolder {

    public static final int viewType = FooterViewHolder.class.hashCode();

    public FooterViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.base_item_button_footer, parent, false));
    }
}
