/*
 * A base service that carries a logger, its own context, and an Rx subscription container that is
 * disposed in onDestroy.
 */
package tt.tt.component

import app.util.Logger
import android.app.Service
import android.content.Context
import io.reactivex.rxjava3.disposables.CompositeDisposable

abstract class TTService : Service(){
    val logger: Logger = Logger(javaClass.simpleName)
    val disposables = CompositeDisposable()
    val service: Context = this

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends every subscription added during the service's lifetime.
        disposables.dispose()
    }
}
