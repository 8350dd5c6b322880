package api2

/**
 * Which config endpoint the app asks: api/v2/mobile/config or api/v3/mobile/config.
 */
enum class ConfigVersion {
    V2,
    V3,
}
