package tt.tt.component

import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * A click on a view of a row, with the row's holder and item.
 */
interface ItemClickListener<VB : ViewBinding, T> {
    fun onItemClick(v: View, holder: ItemViewHolder<VB>, item: T?)
}
