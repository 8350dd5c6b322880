/*
 * Guesses whether a buffer holds text by reading at most 16 code points from a copy of its first
 * 64 bytes and rejecting control characters other than whitespace, so a tab passes and a NUL
 * fails.
 */
package app.io

import java.io.EOFException
import okio.Buffer as Buffer2

fun Buffer2.isProbablyText(): Boolean {
    try {
        val byteCount = minOf(size, 64L)
        val bytes = Buffer2()
        copyTo(bytes, 0L, byteCount)

        // Look at no more than 16 code points of the first 64 bytes.
        for (i in 0..15) {
            if (bytes.exhausted()) break
            val codePoint = bytes.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        return false
    }
}
