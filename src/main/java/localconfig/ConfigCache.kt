package localconfig

/**
 * Something that keeps the loaded app config in memory.
 */
interface ConfigCache {
    /**
     * Drops what is held, so the next access loads the config again.
     */
    fun invalidate()
}
