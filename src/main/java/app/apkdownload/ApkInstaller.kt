package app.apkdownload

import android.content.Intent
import java.io.File

/**
 * Hands a downloaded APK to the system package installer.
 */
interface ApkInstaller {
    fun install(file: File)

    /**
     * The installer intent for [file], for a caller that starts it later (a notification).
     */
    fun createInstallIntent(file: File): Intent
}
