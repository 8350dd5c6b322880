/*
 * Creates each key's value through create on its first acquire, then reuses it. On release it
 * calls onEvicted before removing it.
 */
package app.cache2

abstract class ZenvaRia<V : Any> : Cache {
  private val entries = mutableMapOf<String, V>()

  open fun onEvicted(value: V) { }

  override fun release(key: String) {
    entries[key]?.let { onEvicted(it) }
    entries.remove(key)
  }

  override fun acquire(key: String): V {
    return entries[key] ?: run {
      val result = create(key)
      entries[key] = result
      result
    }
  }

  abstract fun create(key: String): V
}
