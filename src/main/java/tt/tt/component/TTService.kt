package tt.tt.component

import af.Logger
import android.app.Service
import android.content.Context
import bf.Disposables

abstract class TTService : Service(){
    val logger: Logger = Logger(javaClass.simpleName)
    val disposables = Disposables()
    val service: Context = this

    override fun onDestroy() {
        super.onDestroy()
        // Subscriptions added to disposables end when the service is destroyed.
        disposables.dispose()
    }
}
