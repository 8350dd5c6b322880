/*
 * Builds a new EventsFeature each time create is called, whatever the key.
 */
package app.ui.state

import app.cache2.RefCountedCache

internal class StateProvider :
    RefCountedCache<Host2HeaderEventRelay>(),
    Host2HeaderEventRelayFactory {

    override fun create(key: String): Host2HeaderEventRelay = EventsFeature()
}
