/*
 * Declares the download contract: a status check and a flow of events for one URL, folder and
 * optional file name, tuned through a DownloadConfig receiver lambda.
 */
package app.download

import java.io.File
import kotlinx.coroutines.flow.Flow

public interface DownloadClient {


     fun isDownloaded(
        url: String,
        dir: File,
        fileName: String?
    ): Boolean

    fun download(
        url: String,
        dir: File,
        fileName: String?,
        config: DownloadConfig.() -> Unit
    ): Flow<DownloadEvent>

    /**
     * Only trackProgress is a var, so the config lambda can change nothing else; every other field
     * keeps its default.
     */
    class DownloadConfig(
        val forceRedownload: Boolean = false,
        val priority: Int = 0,
        val bufferSize: Int = 4096,
        val readBufferSize: Int = 16384,
        val writeBufferSize: Int = 65536,
        val connectTimeoutMs: Int = 0x3e8,
        val allowRedirects: Boolean = true,
        val progressIntervalMs: Int = 0x3e8,
        var trackProgress: Boolean = true,
    )
}
