package platform

/**
 * The country the backend resolves from the device's IP address, or null when it is not known.
 */
fun interface UserCountryIpProvider {
    fun provide(): String?
}
