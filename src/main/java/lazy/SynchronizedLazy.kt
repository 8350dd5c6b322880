package lazy

import kotlin.reflect.KProperty

class SynchronizedLazy(private val initializer: () -> Any?) {
  /**
   * A marker rather than null, so a null result from initializer stays cached.
   */
  @Volatile
  private var value: Any? = UninitializedMarker

  fun getValue(): Any? {
    // Checked again under the lock so racing threads run initializer once.
    if (value === UninitializedMarker) {
      synchronized(this) {
        if (value === UninitializedMarker) {
          value = initializer()
        }
      }
    }
    return value
  }

  fun getValueFor(thisRef: Any?, property: KProperty<*>): Any? {
    return getValue()
  }

  /**
   * Lets a property delegate to this lazy; the property's type is the caller's to trust.
   */
  @Suppress("UNCHECKED_CAST")
  operator fun <T> getValue(thisRef: Any?, property: KProperty<*>): T = getValue() as T

  fun reset() = synchronized(this) {
    value = initializer()
  }

  private object UninitializedMarker
}
