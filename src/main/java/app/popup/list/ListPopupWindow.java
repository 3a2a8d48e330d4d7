/*
 * Popup showing a vertical, clickable list of strings. The constructor inflates the list_popup
 * layout, wires its RecyclerView to a StringListAdapter, and sizes the window to wrap its content.
 */
package app.popup.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.R;
import app.datepicker.LinearSpacingDecoration;

public class ListPopupWindow extends PopupWindow{

    @SuppressLint("InflateParams")
    public ListPopupWindow(Context context, String[] items, StringListAdapter.OnItemClickListener listener) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
       int resId = R.layout.list_popup;
        // With a null root the layout's own root size attributes are dropped; the window size is
        // set explicitly below instead.
        View rootView = inflater.inflate(resId, null);
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        StringListAdapter adapter = new StringListAdapter(context);
        // A null array or listener is skipped, leaving an empty list or rows that ignore clicks.
        if (items != null) {
            adapter.setItems(items);
        }
        if (listener != null) {
            adapter.setItemClickListener(listener);
        }
        recyclerView.addItemDecoration(new LinearSpacingDecoration(1));
        recyclerView.setAdapter(adapter);

        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable, the popup takes input focus while shown, so key events go to it rather
        // than the window beneath.
        setFocusable(true);
    }


    @Override
    public void showAsDropDown(View anchor) {


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
        }


        // Placement is the default drop-down position under the anchor.
        super.showAsDropDown(anchor);
    }

}
