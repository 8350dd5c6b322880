package app.apkdownload

import app.download.DownloadEvent
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Downloads update APKs and finds one that is already downloaded.
 */
interface ApkDownloadManager {
    fun download(url: String): Flow<DownloadEvent>

    /**
     * The APK already downloaded from [url], or null.
     */
    fun getDownloadedFile(url: String): File?
}
