/*
 * Builds one JalvedorContract per string key. A fresh EventsFeature from the provider is wired to
 * that key's incoming command relay and outgoing state relay, and an entity is cancelled once it
 * is evicted.
 */
package app.jalvedor

import app.cache2.RefCountedCache
import app.zenvaria.CacheFactory
import app.slip.state.Host2FreeBetPickerEventRelayFactory
import javax.inject.Provider

class FreeBetPickerEntityFactory(
    private val jalvedorFeatureFactoryV2: Provider<EventsFeature>,
    private val host2FreeBetPickerEventRelayFactory: Host2FreeBetPickerEventRelayFactory,
    private val freeBetPicker2HostEventRelayFactory: CacheFactory,
) : RefCountedCache<JalvedorContract>(),
    JalvedorFacade {

    /**
     * Both relay factories get the same key, so the commands in and the state out belong to this
     * one entity.
     */
    override fun create(key: String): JalvedorContract = jalvedorFeatureFactoryV2.get()
        .create(
            commandEventsFrom = host2FreeBetPickerEventRelayFactory.create(key),
            stateEventsTo = freeBetPicker2HostEventRelayFactory.create(key),
        )
        .createEntity()

    override fun onEvicted(entity: JalvedorContract) {
        entity.cancel()
    }
}
