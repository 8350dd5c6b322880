/*
 * Turns HTML source into styled text by passing it and the flags to HtmlCompat.fromHtml.
 */
package app.html

import androidx.core.text.HtmlCompat

class HtmlTextParser : TextParser {
    override fun parseHtml(
        source: String,
        flags: Int,
    ): CharSequence = HtmlCompat.fromHtml(source, flags)
}
