/*
 * Single-method contract turning a RefreshFlowProvider into an EvviDexFeature.
 */
package app.evvidex;

import app.refresh.RefreshFlowProvider;

public interface Mapper {

    EvviDexFeature map(RefreshFlowProvider provider);
}
