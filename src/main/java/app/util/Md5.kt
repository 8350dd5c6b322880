/*
 * Hashes the string's UTF-8 bytes with MD5 and returns 32 lowercase hex characters.
 */
package app.util

import java.security.MessageDigest

fun String.toMd5Hex(): String =
    MessageDigest.getInstance("MD5")
        .digest(toByteArray())
        .joinToString("", transform = ::byteToHex)

private fun byteToHex(byte: Byte): CharSequence = "%02x".format(byte)
