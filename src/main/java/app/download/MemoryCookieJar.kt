/*
 * Keeps cookies in memory, keyed by host only; each response replaces the host's whole list, and
 * nothing survives the process.
 */
package app.download

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.ConcurrentHashMap

internal class MemoryCookieJar : CookieJar {
    private val cookies = ConcurrentHashMap<String, List<Cookie>>()

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookies[url.host] ?: return emptyList()
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        this.cookies[url.host] = cookies
    }
}
