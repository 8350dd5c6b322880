/*
 * Exposes a single Kotlin Flow of type T for callers to collect.
 */
package app.json2;

import kotlinx.coroutines.flow.Flow;

public interface FlowHolder<T> {

    Flow<T> getFlow();
}
