package header

/** Hands header events from a block to the subtitled header of the same screen. */
fun interface HeaderSubtitledEventEmitter {
    fun emit(event: HeaderSubtitledEvent)
}
