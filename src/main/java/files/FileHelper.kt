package files

import android.net.Uri
import java.io.File

/**
 * Gives another app a content URI for one of this app's files.
 */
interface FileHelper {
    fun uriForFile(file: File): Uri
}
