/*
 * Null-tolerant helpers for RxJava subscriptions: dispose ends only a live subscription and
 * quietly ignores a null or already-disposed one.
 */
package app.util;

import io.reactivex.rxjava3.disposables.Disposable;

public class RxUtils {

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /** A missing subscription counts as disposed. */
    public static boolean isDisposed(Disposable disposable) {
        return disposable == null || disposable.isDisposed();
    }
}
