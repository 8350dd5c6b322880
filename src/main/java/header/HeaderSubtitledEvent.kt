package header

/** What a block tells the screen's subtitled header: the names of what it shows, or its failure. */
sealed interface HeaderSubtitledEvent {
    data class Loaded(val titlePlaceholder: String, val subtitle: String?) : HeaderSubtitledEvent

    data class Error(val title: String, val subtitle: String?) : HeaderSubtitledEvent
}
