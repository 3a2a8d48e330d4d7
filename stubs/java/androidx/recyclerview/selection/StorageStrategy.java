/*
 * Stand-in for androidx recyclerview-selection's StorageStrategy (no served version resolves): the
 * key type of a selection.
 */
package androidx.recyclerview.selection;

public class StorageStrategy<K> {
    private final Class<K> type;

    private StorageStrategy(Class<K> type) {
        this.type = type;
    }

    public static StorageStrategy<Long> createLongStorage() {
        return new StorageStrategy<>(Long.class);
    }

    public Class<K> getType() {
        return type;
    }
}
