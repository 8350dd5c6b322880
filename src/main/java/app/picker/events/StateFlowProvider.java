/*
 * Exposes a Flow under the name getStateFlow.
 */
package app.picker.events;

import kotlinx.coroutines.flow.Flow;

public interface StateFlowProvider {
    Flow getStateFlow();
}
