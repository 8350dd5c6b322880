/*
 * Forwards each androidx lifecycle event to the same-named method of the package's own observer,
 * and ignores the owner.
 */
package lifecycle.bridge

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleCallbackObserver(
    private val delegate: Lifecycle.LifecycleObserver,
    private val onDestroy: () -> Unit
) : DefaultLifecycleObserver {
    override fun onCreate(owner: LifecycleOwner) = delegate.onCreate()

    override fun onStart(owner: LifecycleOwner) = delegate.onStart()

    override fun onResume(owner: LifecycleOwner) = delegate.onResume()

    override fun onPause(owner: LifecycleOwner) = delegate.onPause()

    override fun onStop(owner: LifecycleOwner) = delegate.onStop()

    override fun onDestroy(owner: LifecycleOwner) {
        // The delegate hears onDestroy first, then the extra action runs; the adapter passes an
        // action that forgets its map entry.
        delegate.onDestroy()
        onDestroy.invoke()
    }
}
