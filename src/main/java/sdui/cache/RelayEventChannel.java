/*
 * Joins RelayEventEmitter and RelayFlowProvider into one type without adding members.
 */
package sdui.cache;

public interface RelayEventChannel extends RelayEventEmitter, RelayFlowProvider {
}
