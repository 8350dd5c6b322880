package app.clipboard

import android.content.ClipData
import android.content.Context
import app.platform.Logger

/**
 * Copies the text it is given to the system clipboard.
 */
class ClipboardManager(private val context: Context) : Logger {
    override fun log(str: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(null, str))
    }
}
