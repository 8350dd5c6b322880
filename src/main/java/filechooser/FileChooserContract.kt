package filechooser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.webkit.WebChromeClient
import androidx.activity.result.contract.ActivityResultContract
import files.FileHelper

/**
 * FileChooserContract is an implementation of androidx.activity.result.contract ActivityResultContract.
 *  It launches a chooser for a WebView file chooser request and, when image types are accepted,
 *  also offers a camera capture.
 *  The Uri of the last camera capture request is stored in lastCaptureUri and used as data for the result
 *  when the result intent carries no Uri.
 *
 * @param fileHelper A FileHelper implementation that lets you create a Uri that is associated with a file.
 */
class FileChooserContract(private val fileHelper: FileHelper) :
    ActivityResultContract<WebChromeClient.FileChooserParams, Array<Uri>>() {

    override fun createIntent(context: Context, input: WebChromeClient.FileChooserParams): Intent {
        return createChooserIntent(context, input)
    }

    /**
     * Sources are tried in order: clipData for multiple selection, then the single data Uri, then
     * the camera capture file.
     */
    override fun parseResult(resultCode: Int, intent: Intent?): Array<Uri> {
        // A cancelled or failed result yields an empty array, never null.
        if (resultCode != Activity.RESULT_OK) {
            return arrayOf()
        }

        val clipData = intent?.clipData
        // itemCount is null only when there is no clipData.
        if (clipData?.itemCount != null && clipData.itemCount > 0) {
            val uris = arrayListOf<Uri>()
            for (i in 0 until clipData.itemCount) {
                val item = clipData.getItemAt(i)
                val uri = item.uri
                // Items without a Uri are skipped, so this can return an empty array.
                uri?.let {
                    uris.add(uri)
                }
            }
            return uris.toTypedArray()
        }

        intent?.data?.let {
            return arrayOf(it)
        }

        // A capture writes to the Uri passed as EXTRA_OUTPUT, so when the intent carries no Uri
        // that file is the result. The value is null when capture was not offered.
        return lastCaptureUri?.let { arrayOf(it) } ?: arrayOf()
    }

    private fun createCaptureIntent(context: Context): Intent? {
        val file = createCaptureUri(fileHelper, context)
        if (file != null) {
            lastCaptureUri = file
            return Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                putExtra(MediaStore.EXTRA_OUTPUT, file)
            }
        }
        return null
    }

    fun createChooserIntent(
        context: Context,
        input: WebChromeClient.FileChooserParams
    ): Intent {
        // Cleared first so a Uri from an earlier request is never returned for this one.
        lastCaptureUri = null
        val captureIntent = if (input.isCaptureAllowed()) {
            createCaptureIntent(context)
        } else {
            null
        }
        // The camera intent is added as an extra choice next to the request's own picker intent.
        val chooserIntent = Intent.createChooser(input.createIntent(), null).apply {
            if (captureIntent != null) {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(captureIntent))
            }
        }
        return chooserIntent
    }

    companion object {
        /**
         * Held in the companion, so every instance shares it and the most recent request wins.
         */
        private var lastCaptureUri: Uri? = null
    }
}
