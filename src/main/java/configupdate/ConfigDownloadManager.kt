package configupdate

/**
 * The launch step that brings the config up to date. It returns when the attempt is over,
 * whether or not a new config came.
 */
interface ConfigDownloadManager {
    suspend fun download()
}
