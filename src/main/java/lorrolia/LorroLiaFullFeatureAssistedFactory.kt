package lorrolia

import relay.Host2HeaderEventObserver

/** Builds the event page header's feature factory on the header events of its page. */
internal fun interface LorroLiaFullFeatureAssistedFactory {
    fun create(host2headerEventObserver: Host2HeaderEventObserver): LorroLiaFullFeatureFactory
}
