package relay

import app.component.param.Action
import kotlinx.coroutines.flow.Flow

/** What an event page tells its header block. */
sealed interface Host2HeaderEvent {
    /** Replaces the header's title, subtitle and the action behind the subtitle. */
    data class HeaderUpdate(val title: String?, val subtitle: String?, val subtitleAction: Action?) : Host2HeaderEvent
}

/** The header events of one event page, as its header block reads them. */
interface Host2HeaderEventObserver {
    val events: Flow<Host2HeaderEvent>
}
