/*
 * Keeps a URL's scheme and host, so equality ignores port and path.
 */
package app.annotations

import okhttp3.HttpUrl

internal data class BaseUrl(
    val schema: String,
    val host: String,
) {

    constructor(url: HttpUrl) : this(
        schema = url.scheme,
        host = url.host,
    )
}
