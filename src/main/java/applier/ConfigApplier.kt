package applier

/**
 * Makes the app use the config that was last written to the cache.
 */
interface ConfigApplier {
    fun applyConfig()
}
