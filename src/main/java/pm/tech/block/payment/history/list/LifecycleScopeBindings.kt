package pm.tech.block.payment.history.list

import app.feature.state.Feature
import app.header.content.EventSink
import app.selvara.LifecycleScope
import kotlinx.coroutines.flow.Flow

/**
 * Every value of [states] is rendered by [view] while the scope lasts.
 */
internal fun <T> LifecycleScope.collectToView(states: Flow<T>, view: EventSink<in T>) = bind(states, view)

/**
 * Every value of [actions] becomes an intent of [feature] while the scope lasts.
 */
internal fun <T> LifecycleScope.collectToFeature(feature: Feature<in T, *, *>, actions: Flow<T>) =
    collectInto(actions, feature)
