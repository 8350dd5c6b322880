package pm.tech.core.utils.file

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import files.FileHelper
import java.io.File

/**
 * URIs from the app's MilkyWayFileProvider, whose authority the manifest declares as
 * "<package>.fileprovider". The file must lie in one of the provider's paths.
 */
class MilkyWayFileHelper(private val context: Context) : FileHelper {
    override fun uriForFile(file: File): Uri =
        FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
}
