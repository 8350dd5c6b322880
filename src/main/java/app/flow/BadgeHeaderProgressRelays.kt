package app.flow

import app.cache2.RefCountedCache

/** The header badge relays of the screens: the blocks under one ancestor key share one relay. */
class BadgeHeaderProgressRelays : RefCountedCache<SharedFlowCollector>(), FlowRepository {
    override fun create(key: String): SharedFlowCollector = SharedFlowCollector()
}
