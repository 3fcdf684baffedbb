package pl.norririo.framework.core.base.postableFragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

abstract class AbstractPostFragment : Fragment() {

    val compositeDisposable = CompositeDisposable()

    /** Called with the extras of a new intent delivered to the hosting activity. */
    open fun onNewIntentArrived(bundle: Bundle) {
    }

    override fun onDestroyView() {
        compositeDisposable.clear()
        super.onDestroyView()
    }
}
