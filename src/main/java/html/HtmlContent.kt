/*
 * Holds an HTML string together with a base URL string, with data-class value equality.
 */
package html

data class HtmlContent(
    val html: String,
    val baseUrl: String
)
