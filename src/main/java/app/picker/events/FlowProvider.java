/*
 * Exposes a single Flow for collectors to read.
 */
package app.picker.events;

import kotlinx.coroutines.flow.Flow;

public interface FlowProvider {
    Flow getFlow();
}
