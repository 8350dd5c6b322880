/*
 * Supplies a kotlinx Flow; RelayEventChannelImpl returns its shared flow here.
 */
package sdui.cache;

import kotlinx.coroutines.flow.Flow;

public interface RelayFlowProvider {
	Flow flow();
}
