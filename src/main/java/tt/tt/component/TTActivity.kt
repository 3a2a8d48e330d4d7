/*
 * A base activity that inflates its view binding by reflection and sets it as the content view. It
 * also creates a ViewModelProvider for the activity and disposes its shared Rx subscriptions when
 * the activity is destroyed.
 */
package tt.tt.component

import app.util.Logger
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

abstract class TTActivity<B: ViewBinding> : AppCompatActivity(){
    val logger = Logger(javaClass.simpleName)
    val disposables = CompositeDisposable()
    val activity = this
    lateinit var vmp: ViewModelProvider
    lateinit var vb : B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vmp = ViewModelProvider(this)


        try {
            // The binding class is the first type argument of the concrete subclass
            var func: Method =
                this::class.java.genericSuperclass?.let { (it as ParameterizedType).actualTypeArguments[0] }!!
                    .let { it as Class<*> }.getDeclaredMethod(
                        "inflate",
                        LayoutInflater::class.java
                    )
            vb =
                func.invoke(null, layoutInflater) as B

            setContentView(vb.root)

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // After dispose, the container disposes anything added to it right away.
        disposables.dispose()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            // The up or home button acts like back. The call still falls through and returns the
            // superclass result.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
