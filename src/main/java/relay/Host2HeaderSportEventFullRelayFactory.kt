package relay

import header.Header
import header.Host2HeaderEmitter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** One event page's header: the latest one the page emitted stays for a header that reads it later. */
class Host2HeaderRelay : Host2HeaderEmitter, Host2HeaderEventObserver {
    private val latest = MutableStateFlow<Header.HeaderModel?>(null)

    val header: StateFlow<Header.HeaderModel?> get() = latest

    override val events: Flow<Host2HeaderEvent>
        get() = latest.filterNotNull().map { Host2HeaderEvent.HeaderUpdate(it.title, it.subtitle, it.action) }

    override suspend fun emit(model: Header.HeaderModel) {
        latest.value = model
    }
}

/** Keeps a header relay per event page (its ancestor key) until the page's header releases it. */
class Host2HeaderSportEventFullRelayFactory {
    private val relays = HashMap<String, Host2HeaderRelay>()

    @Synchronized
    fun obtain(key: String): Host2HeaderRelay = relays.getOrPut(key) { Host2HeaderRelay() }

    @Synchronized
    fun release(key: String) {
        relays.remove(key)
    }
}
