package header

import app.component.param.Action

/** What an event page shows in its header. */
object Header {
    /** The sport's name as the title, "category. tournament" as the subtitle, and the action that opens the tournament. */
    data class HeaderModel(
        val title: String,
        val subtitle: String,
        val action: Action,
    )
}
