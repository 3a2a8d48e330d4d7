/*
 * Shows a list of string choices in a part-shadow popup, with one item preselected by index. The
 * adapter is built in the constructor, but the RecyclerView exists only after onCreate inflates
 * the layout from getImplLayoutId, so the list is wired up there. The caller's listener receives
 * selection changes from the adapter. This view, registered as the adapter's click listener,
 * closes the popup on any item click.
 */
package com.fentatec.ekg.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.SingleChoiceAdapter;
import app.ui.recycler.ItemChildEventListener;
import app.ui.recycler.ItemClickListener;

import com.lxj.xpopup.impl.PartShadowPopupView;
import com.fentatec.ekg.R;

import java.util.List;

/**
 * 单选列表PopupView
 *
 */
public class SingleChoicePopupView extends PartShadowPopupView implements ItemClickListener<SingleChoiceAdapter.ChoiceItemViewHolder> {
    public RecyclerView recyclerView;
    public SingleChoiceAdapter adapter;

    public SingleChoicePopupView(Context context,
            ItemChildEventListener<SingleChoiceAdapter.ChoiceItemViewHolder> changeListener, List<String> items, int selectedIndex) {
        super(context);
        adapter = new SingleChoiceAdapter(this);
        adapter.setItems(items, selectedIndex);
        adapter.setOnSelectChangeListener(changeListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_list);
        recyclerView.setBackgroundResource(R.color.popup_list_background);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.VERTICAL);
        // This drawable replaces DividerItemDecoration's default divider between rows.
        Drawable drawable = getContext().getDrawable(R.drawable.layer_item_device_close_line);
        itemDecoration.setDrawable(drawable);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View v, SingleChoiceAdapter.ChoiceItemViewHolder holder) {
        // Every item click closes the popup; the new selection reaches the caller through the
        // adapter's own listener.
        dismiss();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.popup_lv_list;
    }
}
