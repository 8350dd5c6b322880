/*
 * Counts acquires per key, and the base cache drops an entry only when its count is back at zero.
 */
package app.cache2

abstract class RefCountedCache<V : Any> : ZenvaRia<V>() {

  private val counts = mutableMapOf<String, Int>()

  private fun MutableMap<String, Int>.increment(key: String) {
    this[key] = (this[key] ?: 0) + 1
  }

  private fun MutableMap<String, Int>.decrement(key: String) {
    val value = this[key] ?: 0
    if (value <= 0) return
    val newValue = value - 1
    this[key] = newValue
  }

  override fun release(key: String) {
    counts.decrement(key)
    // Two acquires and one release leave a count of 1, so the entry stays. An unknown key reads as
    // 0 and goes to the base.
    if ((counts[key] ?: 0) == 0) {
      counts.remove(key)
      super.release(key)
    }
  }

  override fun acquire(key: String): V {
    counts.increment(key)
    return super.acquire(key)
  }
}
