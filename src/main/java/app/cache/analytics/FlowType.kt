package app.cache.analytics

/**
 * Which flow a phone confirmation belongs to. Passed in a Bundle under "FLOW_TYPE", so it is an
 * enum (Serializable).
 */
enum class FlowType {
    ACCOUNT,
    RESTORE_PASSWORD,
    SIGN_UP,
}
