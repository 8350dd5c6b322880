/*
 * Exposes the flow on which refresh signals arrive for collectors.
 */
package app.refresh;

import kotlinx.coroutines.flow.Flow;

public interface RefreshFlowProvider {

    Flow getRefreshFlow();
}
