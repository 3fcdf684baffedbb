/*
 * Gives a fragment a main-thread coroutine scope whose coroutines are cancelled when the fragment
 * is destroyed.
 */
package pl.norririo.framework.core_treespot_framework.baseFragment

import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlin.coroutines.CoroutineContext

abstract class CoroutineScopeFragment : Fragment(), CoroutineScope {

    private val job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onDestroy() {
        // Cancels only the children, so the job itself stays usable.
        job.cancelChildren()
        super.onDestroy()
    }
}
