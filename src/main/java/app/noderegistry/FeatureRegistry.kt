package app.noderegistry

/**
 * Keeps the features of a node's blocks alive for as long as the node lives, so a block built
 * again (after a configuration change or when it scrolls back into view) gets the same feature.
 * Each instance is kept under the node's [Identifier] and a name; [remove] releases all of a
 * node's instances when the node is destroyed for good.
 */
object FeatureRegistry {

    private class Entry(val instance: Any?, val release: (Any?) -> Unit)

    private val entries = HashMap<Identifier, LinkedHashMap<String, Entry>>()

    /**
     * Returns the instance kept under [identifier] and [key], or creates it with [factory] and
     * keeps it. [canceller] is called with the instance when the node is removed.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getOrCreate(
        identifier: Identifier,
        key: String,
        factory: () -> T,
        canceller: (T) -> Unit,
    ): T = synchronized(this) {
        val features = entries.getOrPut(identifier) { LinkedHashMap() }
        val existing = features[key]
        if (existing != null) {
            existing.instance as T
        } else {
            val instance = factory()
            features[key] = Entry(instance) { canceller(it as T) }
            instance
        }
    }

    /**
     * Forgets every instance kept for [identifier], releasing each in the order they were created.
     */
    fun remove(identifier: Identifier) {
        val removed = synchronized(this) { entries.remove(identifier) } ?: return
        removed.values.forEach { it.release(it.instance) }
    }
}
