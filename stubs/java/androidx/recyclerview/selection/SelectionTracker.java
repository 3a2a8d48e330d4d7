/*
 * Stand-in for androidx recyclerview-selection's SelectionTracker (no served version resolves):
 * keeps the selected keys of a RecyclerView. A long press selects the item under it; while anything
 * is selected a tap toggles the item under it. Changed rows are rebound and observers are told.
 */
package androidx.recyclerview.selection;

import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the selected keys in the order they were picked: a long press selects the item under it, a
 * tap toggles one while anything is selected, and each change rebinds that row before observers
 * hear of it.
 */
public class SelectionTracker<K> {
    /**
     * This stub never calls onSelectionRefresh or onSelectionRestored.
     */
    public abstract static class SelectionObserver<K> {
        public void onItemStateChanged(K key, boolean selected) {
        }

        public void onSelectionRefresh() {
        }

        public void onSelectionChanged() {
        }

        public void onSelectionRestored() {
        }
    }

    public static final class Builder<K> {
        private final RecyclerView recyclerView;
        private final ItemKeyProvider<K> keyProvider;
        private final ItemDetailsLookup<K> detailsLookup;

        /**
         * The selection id and storage strategy are ignored here, so no selection is ever saved or
         * restored, unlike the library, which uses them to keep the selection across instance
         * state.
         */
        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            this.recyclerView = recyclerView;
            this.keyProvider = keyProvider;
            this.detailsLookup = detailsLookup;
        }

        public SelectionTracker<K> build() {
            return new SelectionTracker<>(recyclerView, keyProvider, detailsLookup);
        }
    }

    private final Selection<K> selection = new Selection<>();
    private final List<SelectionObserver<K>> observers = new ArrayList<>();
    private final RecyclerView recyclerView;
    private final ItemKeyProvider<K> keyProvider;

    private SelectionTracker(RecyclerView recyclerView, ItemKeyProvider<K> keyProvider, ItemDetailsLookup<K> lookup) {
        this.recyclerView = recyclerView;
        this.keyProvider = keyProvider;
        GestureDetector detector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                ItemDetailsLookup.ItemDetails<K> d = lookup.getItemDetails(e);
                if (d != null && d.getSelectionKey() != null) select(d.getSelectionKey());
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                ItemDetailsLookup.ItemDetails<K> d = lookup.getItemDetails(e);
                if (!hasSelection() || d == null || d.getSelectionKey() == null) return false;
                K key = d.getSelectionKey();
                if (isSelected(key)) deselect(key); else select(key);
                return true;
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    public void addObserver(SelectionObserver<K> observer) {
        observers.add(observer);
    }

    public boolean hasSelection() {
        return !selection.isEmpty();
    }

    public boolean isSelected(K key) {
        return selection.contains(key);
    }

    public Selection<K> getSelection() {
        return selection;
    }

    public boolean select(K key) {
        if (!selection.keys.add(key)) return false;
        changed(key, true);
        return true;
    }

    public boolean deselect(K key) {
        if (!selection.keys.remove(key)) return false;
        changed(key, false);
        return true;
    }

    public boolean clearSelection() {
        if (selection.isEmpty()) return false;
        for (K key : new ArrayList<>(selection.keys)) {
            selection.keys.remove(key);
            notifyItem(key, false);
        }
        for (SelectionObserver<K> o : observers) o.onSelectionChanged();
        return true;
    }

    private void changed(K key, boolean selected) {
        notifyItem(key, selected);
        for (SelectionObserver<K> o : observers) o.onSelectionChanged();
    }

    private void notifyItem(K key, boolean selected) {
        int position = keyProvider.getPosition(key);
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter != null && position != RecyclerView.NO_POSITION) adapter.notifyItemChanged(position);
        for (SelectionObserver<K> o : observers) o.onItemStateChanged(key, selected);
    }
}
