package app.apkdownload

import android.content.Context
import android.content.Intent
import app.file.FileHelper
import java.io.File

/**
 * Launches the system package installer for a local APK [File].
 *
 * Uses [FileHelper] to get a URI that the package installer can read.
 *
 * @param context Application context used to start the installer activity.
 * @param fileHelper Resolves a [File] to the URI passed to the installer.
 */
class ApkInstaller2(
  private val context: Context,
  private val fileHelper: FileHelper
) : ApkInstaller {

  override fun install(file: File) {
    val intent = createInstallIntent(file)
    context.startActivity(intent)
  }

  override fun createInstallIntent(file: File): Intent {
    return Intent(Intent.ACTION_VIEW).apply {
      // NEW_TASK is needed because the activity is started from a non-activity context.
      flags =
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
      setDataAndType(
        fileHelper.uriForFile(
          file
        ),
        "application/vnd.android.package-archive"
      )
      // Grants the started installer read access to the URI from fileHelper.
      addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
  }
}
