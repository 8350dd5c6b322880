/*
 * A ref-counted cache whose create method builds a new EventsFeature for any key.
 */
package condition.action

import app.cache2.RefCountedCache

class ActionFactory : RefCountedCache<JalsaTroFeature>(), Header2HostEventRelayFactory {

    override fun create(key: String): JalsaTroFeature = EventsFeature()
}
