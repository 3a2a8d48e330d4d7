/*
 * Stand-in for androidx recyclerview-selection's ItemKeyProvider (no served version resolves): maps
 * adapter positions to selection keys and back.
 */
package androidx.recyclerview.selection;

public abstract class ItemKeyProvider<K> {
    public static final int SCOPE_MAPPED = 0;
    public static final int SCOPE_CACHED = 1;

    private final int scope;

    protected ItemKeyProvider(int scope) {
        this.scope = scope;
    }

    public abstract K getKey(int position);

    /** The adapter position of key, or RecyclerView.NO_POSITION. */
    public abstract int getPosition(K key);
}
