package app.fingerprint

/**
 * An id of this installation, sent as the client id so the backend can tell devices apart.
 */
interface FingerprintProvider {
    val fingerprint: String
}
