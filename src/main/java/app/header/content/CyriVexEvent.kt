package app.header.content

/** What a games list tells the screen's subtitled header: the title and subtitle to show. */
sealed interface CyriVexEvent {
    data class Update(val title: String?, val subtitle: String?) : CyriVexEvent
}

/** Hands a games list's header events to the subtitled header of the same screen. */
fun interface CyriVexEventEmitter {
    fun send(event: CyriVexEvent)
}
