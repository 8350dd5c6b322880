package app.relay

import app.cache2.ZenvaRia

class BetRelayRegistry : ZenvaRia<DetailParamRelay>(), DetailParamRelayFactory {
    /**
     * All keys share one relay, so there is nothing to release per key.
     */
    override fun release(key: String) {}

    override fun create(key: String): DetailParamRelay = BetRelay()

    // Every key resolves to the same shared relay.
    override fun acquire(key: String): DetailParamRelay = super.acquire("relay_singleton")
}
