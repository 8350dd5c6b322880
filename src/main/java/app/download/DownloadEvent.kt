package app.download

import java.io.File

/**
 * What a download reports: progress while bytes arrive, then the finished file.
 */
sealed interface DownloadEvent {
    data class ProgressEvent(val downloaded: Long, val total: Long) : DownloadEvent

    data class CompletedEvent(val file: File) : DownloadEvent
}
