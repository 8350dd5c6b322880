package ui.webview

/**
 * Loading is kept apart from Issue, so an Issue always carries a severity and a type.
 */
interface WebViewIssue {

    data object ContentLoading : WebViewIssue

    interface Issue : WebViewIssue {
        data class Critical(
            val type: CriticalType,
            val description: String?,
        ) : Issue {
            /**
             * Codes are negative, which is what sends them through fromCode to Critical, except
             * ERROR_SAFE_BROWSING_THREAT, whose code fromCode checks by itself. OTHER holds
             * Int.MIN_VALUE, so no real code should match it.
             */
            enum class CriticalType(val code: Int) {
                ERROR_AUTHENTICATION(-4),
                ERROR_BAD_URL(-12),
                ERROR_CONNECT(-6),
                ERROR_FAILED_SSL_HANDSHAKE(-11),
                ERROR_FILE(-13),
                ERROR_FILE_NOT_FOUND(-14),
                ERROR_HOST_LOOKUP(-2),
                ERROR_IO(-7),
                ERROR_PROXY_AUTHENTICATION(-5),
                ERROR_REDIRECT_LOOP(-9),
                ERROR_TIMEOUT(-8),
                ERROR_TOO_MANY_REQUESTS(-15),
                ERROR_UNKNOWN(-1),
                ERROR_UNSAFE_RESOURCE(-16),
                ERROR_UNSUPPORTED_AUTH_SCHEME(-3),
                ERROR_UNSUPPORTED_SCHEME(-10),
                ERROR_SAFE_BROWSING_THREAT(1000),
                OTHER(Int.MIN_VALUE),
            }
        }

        data class Warning(
            val type: WarningType,
            val description: String?,
        ) : Issue {
            /**
             * Codes are zero or positive, so fromCode routes them here (all but the code of
             * ERROR_SAFE_BROWSING_THREAT). OTHER holds Int.MAX_VALUE as the catch-all.
             */
            enum class WarningType(val code: Int) {
                SAFE_BROWSING_THREAT_BILLING(4),
                SAFE_BROWSING_THREAT_MALWARE(1),
                SAFE_BROWSING_THREAT_PHISHING(2),
                SAFE_BROWSING_THREAT_UNKNOWN(0),
                SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE(3),
                OTHER(Int.MAX_VALUE),
            }
        }

        companion object {
            fun fromCode(
                code: Int,
                description: String?,
            ): Issue {
                // The sign of the code picks the severity, except that the code of
                // ERROR_SAFE_BROWSING_THREAT always gives Critical: -8 gives Critical(ERROR_TIMEOUT)
                // and 2 gives Warning(SAFE_BROWSING_THREAT_PHISHING). A code with no matching
                // entry becomes OTHER of that severity, so -99 gives Critical(OTHER) and 7 gives
                // Warning(OTHER).
                return if (code < 0 || code == Critical.CriticalType.ERROR_SAFE_BROWSING_THREAT.code) {
                    Critical(
                        type = Critical.CriticalType.entries.find { it.code == code }
                            ?: Critical.CriticalType.OTHER,
                        description = description,
                    )
                } else {
                    Warning(
                        type = Warning.WarningType.entries.find { it.code == code }
                            ?: Warning.WarningType.OTHER,
                        description = description,
                    )
                }
            }
        }
    }
}
