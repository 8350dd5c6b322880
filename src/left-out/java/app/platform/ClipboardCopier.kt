/*
 * Copies text to the Android system clipboard as plain text through the ClipboardWriter log
 * method.
 */
package app.platform

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat

/** Android [ClipboardWriter] backed by the system clipboard. */
class ClipboardCopier(private val context: Context) : ClipboardWriter {

    override fun log(text: String) {
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        // If the clipboard service is unavailable, the safe call skips the copy without error; the
        // clip label is empty.
        clipboard?.setPrimaryClip(ClipData.newPlainText("", text))
    }
}
