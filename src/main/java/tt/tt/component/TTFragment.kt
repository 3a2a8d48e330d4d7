/*
 * A base fragment that inflates its binding by reflection in onCreateView. It builds a
 * fragment-scoped ViewModelProvider on attach and clears its Rx subscriptions whenever the view is
 * destroyed.
 */
package tt.tt.component

import app.util.Logger
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.viewbinding.ViewBinding
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType

abstract class TTFragment<B: ViewBinding> : Fragment() {
    val logger = Logger(javaClass.simpleName)
    val disposables = CompositeDisposable()
    lateinit var vmp : ViewModelProvider
    lateinit var vb : B

    val hostActivity : FragmentActivity get() = requireActivity()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // ViewModels obtained from vmp are scoped to this fragment, not to the host activity.
        vmp = ViewModelProvider(this)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        try {
            // The binding class is the first type argument of the concrete subclass
            var func: Method =
                this::class.java.genericSuperclass?.let { (it as ParameterizedType).actualTypeArguments[0] }!!
                    .let { it as Class<*> }.getDeclaredMethod(
                        "inflate",
                        LayoutInflater::class.java,
                        ViewGroup::class.java,
                        Boolean::class.java
                    )
            vb =
                func.invoke(null, inflater, container, false) as B

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // If inflation failed, this read of vb throws, because vb was never assigned.
        return vb.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear is used instead of dispose, so the same container accepts new subscriptions when
        // the view is recreated.
        disposables.clear()
    }
}
