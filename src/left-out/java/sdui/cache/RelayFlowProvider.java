package sdui.cache;

public interface RelayFlowProvider {
	/**
	 * In RelayEventChannelImpl this is the same flow that emit writes to.
	 */
	C9.g_2 flow();
}
