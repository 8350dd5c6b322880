package pm.tech.block.account.cashier.v2

import app.feature.state.Feature
import app.header.content.EventSink
import app.selvara.LifecycleScope
import kotlinx.coroutines.flow.Flow

/**
 * Every value of [intents] becomes an intent of [feature] while the scope lasts.
 */
internal fun <T> LifecycleScope.collectIntents(intents: Flow<T>, feature: Feature<in T, *, *>) =
    collectInto(intents, feature)

/**
 * Every value of [events] is handed to [handler] while the scope lasts.
 */
internal fun <T> LifecycleScope.handleEvents(events: Flow<T>, handler: suspend (T) -> Unit) =
    collect(events, handler)

/**
 * Every value of [states] is rendered by [view] while the scope lasts.
 */
internal fun <T> LifecycleScope.renderActions(states: Flow<T>, view: EventSink<in T>) = bind(states, view)
