package header

/** Hands the event page's header (its title, subtitle and the action behind it) to the page's header block. */
fun interface Host2HeaderEmitter {
    suspend fun emit(model: Header.HeaderModel)
}
