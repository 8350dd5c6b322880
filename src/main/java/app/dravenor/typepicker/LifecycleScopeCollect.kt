package app.dravenor.typepicker

import app.feature.state.Feature
import app.header.content.EventSink
import app.selvara.LifecycleScope
import kotlinx.coroutines.flow.Flow

/** Sends each value of [flow] to [feature] while the scope runs. */
internal fun <T> LifecycleScope.startCollecting(flow: Flow<T>, feature: Feature<in T, *, *>) = sendTo(flow, feature)

/** Renders each value of [flow] on [view] while the scope runs. */
internal fun <T> LifecycleScope.stopCollecting(flow: Flow<T>, view: EventSink<in T>) = render(flow, view)
