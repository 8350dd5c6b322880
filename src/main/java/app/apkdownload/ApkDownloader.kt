package app.apkdownload

import android.content.Context
import app.download.DownloadClient
import app.util.toMd5Hex
import java.io.File
import kotlinx.coroutines.flow.Flow

/**
 * Downloads APK files into the app cache via [DownloadClient].
 *
 * Other files in the download directory are deleted before each download starts, so only the
 * requested file is kept.
 *
 * @param context Application context for resolving the cache directory.
 * @param downloadManager Download manager that performs the downloads.
 */
class ApkDownloader(
  context: Context,
  private val downloadManager: DownloadClient,
) : ApkSource {

  private val downloadDirLazy =
    lazy {
      context.cacheDir.resolve("apk_downloads")
    }

  private fun configureRequest(request: DownloadClient.DownloadConfig) {
    request.trackProgress = true
  }

  override fun download(url: String): Flow<DownloadState> {
    val downloadDir = downloadDirLazy.value
    val fileName = apkFileName(url)
    // Deletes every entry except this URL's target file, so earlier APKs are removed and any
    // existing copy of the same URL is kept. listFiles returns null when the directory does not
    // exist yet, and then nothing is deleted.
    getDownloadDir().listFiles()
      ?.filter { it.absolutePath != downloadDir.resolve(fileName).absolutePath }
      ?.forEach { file -> file.deleteRecursively() }
    return downloadManager.download(url, downloadDir, fileName, ::configureRequest)
  }

  private fun getDownloadDir(): File {
    return downloadDirLazy.value
  }

  private fun apkFileName(url: String): String {
    // Naming by the MD5 hex of the URL maps the same URL to the same file in both download and
    // getDownloadedFile.
    return "${url.toMd5Hex()}.apk"
  }

  override fun getDownloadedFile(url: String): File? {
    val file = downloadDirLazy.value.resolve(apkFileName(url))
    return if (
      downloadManager.isDownloaded(
        url,
        downloadDirLazy.value,
        apkFileName(url)
      )
    )
      file
    else
      null
  }
}
