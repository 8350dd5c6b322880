package app.selvara

import app.feature.state.Feature
import app.header.content.EventSink
import kotlinx.coroutines.flow.Flow

/**
 * What a presenter binds while its lifecycle is in a state: each flow subscribed here is collected
 * until the lifecycle leaves that state, then collection stops.
 */
interface LifecycleScope {

    /**
     * Every value of the flow becomes an intent of the feature.
     */
    fun <T> Flow<T>.installFeature(feature: Feature<in T, *, *>)

    fun Flow<*>.subscribe(consumer: suspend (Any?) -> Unit)

    /**
     * Every value of the flow is rendered by the view.
     */
    fun <T> Flow<T>.renderView(viewRenderer: EventSink<in T>)

    @Suppress("UNCHECKED_CAST")
    fun <T> collect(flow: Flow<T>, consumer: suspend (T) -> Unit) {
        flow.subscribe { value -> consumer(value as T) }
    }

    /**
     * Every value of the flow is rendered by the view.
     */
    fun <T> bind(flow: Flow<T>, view: EventSink<in T>) {
        flow.renderView(view)
    }

    /**
     * Every value of the flow becomes an intent of the feature.
     */
    fun <T> bind(flow: Flow<T>, feature: Feature<T, *, *>) {
        flow.installFeature(feature)
    }
}
