/*
 * Stand-in for androidx recyclerview-selection's ItemDetailsLookup (no served version resolves):
 * finds the item under a touch, with its position and selection key.
 */
package androidx.recyclerview.selection;

import android.view.MotionEvent;

public abstract class ItemDetailsLookup<K> {
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();
    }

    /** The item under the event, or null. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);
}
