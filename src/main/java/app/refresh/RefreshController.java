/*
 * Combines triggering a refresh with exposing the flow that carries refresh signals.
 */
package app.refresh;

public interface RefreshController extends RefreshSource, RefreshFlowProvider {
}
