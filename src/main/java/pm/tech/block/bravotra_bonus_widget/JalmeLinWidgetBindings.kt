package pm.tech.block.bravotra_bonus_widget

import app.feature.state.Feature
import app.header.content.EventSink
import app.selvara.LifecycleScope
import kotlinx.coroutines.flow.Flow

/** Changes a Loaded state with [block]; any other state stays as it is. */
internal fun JalmeLinViewModel.ViewState.mutateWhenLoaded(
    block: JalmeLinViewModel.ViewState.Loaded.() -> JalmeLinViewModel.ViewState,
): JalmeLinViewModel.ViewState =
    BonusFunctionApplier.applyToBonus(this) { state: Any? -> (state as JalmeLinViewModel.ViewState.Loaded).block() }

/** Renders each value of [flow] on [to] while the scope lives. */
internal fun <T> LifecycleScope.collectWith(flow: Flow<T>, to: EventSink<in T>) = collectIn(flow, to)

/** Sends each value of [flow] to [feature] while the scope lives. */
internal fun <T> LifecycleScope.collectTo(flow: Flow<T>, feature: Feature<in T, *, *>) = collectIn(flow, feature)
