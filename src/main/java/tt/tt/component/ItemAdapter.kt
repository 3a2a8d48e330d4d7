/*
 * Base list adapter that keeps rows in a mutable list and inflates each row with the binding class
 * the subclass gives as its first type argument, found by reflection. Selection is optional. The
 * tracker is built only after both onAttachedToRecyclerView and initSelection have run, in either
 * order. Keys are adapter positions, so submitItems and clear drop the selection before replacing
 * rows; otherwise the old keys would point at other items. bindClick connects views in a row to an
 * ItemClickListener.
 */
package tt.tt.component

import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.selection.ItemDetailsLookup
import androidx.recyclerview.selection.ItemKeyProvider
import androidx.recyclerview.selection.SelectionTracker
import androidx.recyclerview.selection.StorageStrategy
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A list of items shown with one binding class, VB, whose rows are inflated through VB's static
 * inflate(LayoutInflater, ViewGroup, boolean). Rows can be selected once initSelection is called.
 */
abstract class ItemAdapter<VB : ViewBinding, T> : RecyclerView.Adapter<ItemViewHolder<ViewBinding>>() {
    val items: MutableList<T> = mutableListOf()
    lateinit var context: Context
    private var recyclerView: RecyclerView? = null
    private var tracker: SelectionTracker<Long>? = null
    private var selection: Pair<StorageStrategy<Long>, SelectionTracker.SelectionObserver<Long>>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder<ViewBinding> {
        // Refreshed from the parent so that rows inflate with the list's own context.
        context = parent.context
        // Finds the static inflate(LayoutInflater, ViewGroup, boolean). javaPrimitiveType matches
        // boolean rather than Boolean, and invoke(null, ...) calls it statically with
        // attachToParent false, since RecyclerView attaches rows itself.
        val inflate = bindingClass().getMethod(
            "inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
        return ItemViewHolder(inflate.invoke(null, LayoutInflater.from(context), parent, false) as ViewBinding)
    }

    /** VB as the subclass wrote it, found by walking up to ItemAdapter's own type arguments. */
    private fun bindingClass(): Class<*> {
        var type: Class<*> = javaClass
        // Stops at the direct subclass of ItemAdapter. For example, with C : B and B :
        // ItemAdapter<XBinding, Foo>, it reads XBinding from B. The cast that follows needs that
        // argument to be a concrete class.
        while (type.superclass != ItemAdapter::class.java) {
            type = type.superclass
        }
        return (type.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<*>
    }

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        context = recyclerView.context
        buildTracker()
    }

    fun submitItems(list: List<T>) {
        tracker?.clearSelection()
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    fun addItem(item: T) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun addAll(list: Collection<T>) {
        val start = items.size
        items.addAll(list)
        notifyItemRangeInserted(start, list.size)
    }

    fun clear() {
        tracker?.clearSelection()
        items.clear()
        notifyDataSetChanged()
    }

    /** Rows become selectable by long press; the observer hears every change. */
    fun initSelection(storage: StorageStrategy<Long>, observer: SelectionTracker.SelectionObserver<Long>) {
        selection = Pair(storage, observer)
        buildTracker()
    }

    private fun buildTracker() {
        val rv = recyclerView ?: return
        // Returns until both a RecyclerView and initSelection's storage and observer are present.
        val (storage, observer) = selection ?: return
        // Built only once. A later initSelection records its pair but keeps the first tracker and
        // observer.
        if (tracker != null) return
        val keys = object : ItemKeyProvider<Long>(SCOPE_MAPPED) {
            // The key is the row index. For example, row 3 is key 3L and key 3L maps back to row
            // 3.
            override fun getKey(position: Int): Long = position.toLong()
            override fun getPosition(key: Long): Int = key.toInt()
        }
        val lookup = object : ItemDetailsLookup<Long>() {
            override fun getItemDetails(e: MotionEvent): ItemDetails<Long>? {
                // Returns null when the touch lands between rows, so the tracker ignores it.
                val view = rv.findChildViewUnder(e.x, e.y) ?: return null
                return (rv.getChildViewHolder(view) as ItemViewHolder<*>).details
            }
        }
        // "selection" is the tracker's id, which the library uses to keep its state apart from
        // other trackers.
        tracker = SelectionTracker.Builder("selection", rv, keys, lookup, storage).build().also {
            it.addObserver(observer)
        }
    }

    fun hasSelection(): Boolean = tracker?.hasSelection() == true

    fun isSelected(key: Long): Boolean = tracker?.isSelected(key) == true

    fun selectedCount(): Int = tracker?.selection?.size() ?: 0

    /**
     * Each key is used as an index into items. For example, selected keys 0 and 2 return items[0]
     * and items[2].
     */
    fun selectedItems(): List<T> = tracker?.selection?.map { items[it.toInt()] } ?: emptyList()

    fun clearSelection() {
        tracker?.clearSelection()
    }

    companion object {
        /** A click on any of the views goes to the listener with this row's holder and item. */
        @JvmStatic
        fun <VB : ViewBinding, T> bindClick(listener: ItemClickListener<VB, T>, holder: ItemViewHolder<*>, item: T, vararg views: View) {
            // The holder's binding type is not checked here, so a mismatch shows up only inside
            // the listener.
            @Suppress("UNCHECKED_CAST")
            val h = holder as ItemViewHolder<VB>
            for (view in views) {
                view.setOnClickListener { listener.onItemClick(it, h, item) }
            }
        }
    }
}
