/*
 * Keeps a navigator's scope and model and exposes its Boolean source as a StateFlow that starts as
 * false. bind must run before state is first read. The flow is built once, on that read, from the
 * scope set at that time, and reading an unset lateinit scope throws.
 */
package ui.navigation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import ui.navigation.model.NavModel

abstract class BaseNavigator : Navigator {

    protected lateinit var scope: CoroutineScope

    protected lateinit var navModel: NavModel

    // Created on first access, after bind() has set the scope
    private val lazyState: Lazy<StateFlow<Boolean>> = lazy(LazyThreadSafetyMode.NONE) { createState(this) }

    override val state: StateFlow<Boolean>
        get() = lazyState.value

    override fun bind(navModel: NavModel, scope: CoroutineScope) {
        this.scope = scope
        this.navModel = navModel
    }

    protected abstract fun createSource(): Flow<Boolean>

    /**
     * Called only with this, from the lazy initializer. Because the lazy caches its result,
     * createSource runs at most once per navigator.
     */
    private fun createState(navigator: BaseNavigator): StateFlow<Boolean> {
        return navigator.createSource()
            .stateIn(
                scope = navigator.scope,
                started = SharingStarted.c(),
                initialValue = false
            )
    }
}
