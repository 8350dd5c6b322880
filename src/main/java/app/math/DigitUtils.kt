/*
 * Character digit helpers, plus a normalizer that trims leading zeros from over-long sign-prefixed
 * strings. Inputs shorter than count+12 are returned unchanged.
 */
package app.math

fun digitValue(digitChar: Char): Int {
    // Non-digits give values outside 0..9; for example 'a' gives 49.
    return digitChar - '0'
}

fun isDigit(digitChar: Char): Boolean {
    return digitChar in '0'..'9'
}

// Removes leading zeros after the sign of a long signed year, keeping ten characters before the first '-'
private fun normalize(
    pageIndex: String,
    count: Int
): String {
    return if (pageIndex.length < count + 12) {
        pageIndex
    } else {
        var startIndex = 0

        if (pageIndex[0] in "+-") {
            val index = pageIndex.indexOf('-', 1)

            // Also covers the case with no later '-', where indexOf returns -1.
            if (index < 12) {
                return pageIndex
            }

            while (pageIndex[startIndex + 1] == '0') {
                ++startIndex
            }

            // Example: +000012345678-… has '-' at 13 and four zeros; 13-4 < 12, so two zeros are
            // removed.
            return if (index - startIndex >= 12) {
                pageIndex
            } else {
                pageIndex.removeRange(1, index - 10)
            }
        }

        pageIndex
    }
}

fun normalizeTo6(input: String): String {
    return normalize(input, 6)
}

fun normalizeTo12(input: String): String {
    return normalize(input, 12)
}
