package filechooser

import android.content.Context
import android.net.Uri
import android.webkit.WebChromeClient
import java.io.File
import files.FileHelper

/**
 * Only these exact strings count. "image/png" or "image/jpeg" do not enable capture.
 */
private fun WebChromeClient.FileChooserParams.acceptsImageTypes(): Boolean =
    acceptTypes.any { acceptType: String ->
        acceptType == "image/jpg" || acceptType == "image/*"
    }

fun WebChromeClient.FileChooserParams.isCaptureAllowed(): Boolean =
    acceptsImageTypes()

/**
 * Creates an empty photo file in the cache directory and returns a Uri for it, or null if that fails.
 *  @param fileHelper A FileHelper implementation that lets you create a Uri that is associated with a file.
 *  @param context the context used to locate the cache directory.
 */
fun createCaptureUri(fileHelper: FileHelper, context: Context): Uri? {
    return createPhotoUri(fileHelper, context)
}

private fun createPhotoUri(fileHelper: FileHelper, context: Context): Uri? {
    val cachePhotoDir = File(
        context.cacheDir,
        "shared_activity_result_contract_files"
    ).also {
        // The result of mkdir is not checked. A failure surfaces as an exception below, which
        // returns null.
        if (!it.exists()) it.mkdir()
    }
    try {
        val photoFilename =
            "web_chrome_file_activity_result_contract_photo.jpg"
        // A fixed name means every capture reuses one file. Deleting it first leaves a fresh empty
        // file.
        val photoFile = File(cachePhotoDir, photoFilename).also {
            if (it.exists()) {
                it.delete()
            }
            it.createNewFile()
        }
        return fileHelper.uriForFile(photoFile)
    } catch (ex: Exception) {
        return null
    }
}
