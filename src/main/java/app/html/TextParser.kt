package app.html

/**
 * Turns HTML markup into styled text (the flags are those of HtmlCompat.fromHtml).
 */
interface TextParser {
    fun parseHtml(source: String, flags: Int): CharSequence

    fun fromHtml(source: String, flags: Int): CharSequence = parseHtml(source, flags)
}

/**
 * The HTML parser under the name the bonus features take it by.
 */
typealias HtmlCompat = TextParser
