/*
 * encode and decode wrap Kotlin's Base64 over UTF-8 bytes, so decode(encode(s)) returns s. decode
 * throws IllegalArgumentException on input that is not valid Base64.
 */
package bet.share.codec

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

fun String.encode(): String = encodeBase64()

fun String.decode(): String = decodeBase64()

@OptIn(ExperimentalEncodingApi::class)
private fun String.encodeBase64(): String = Base64.encode(toByteArray(Charsets.UTF_8))

@OptIn(ExperimentalEncodingApi::class)
private fun String.decodeBase64(): String {
    val charset = Charsets.UTF_8
    return String(Base64.decode(toByteArray(charset)), charset)
}
