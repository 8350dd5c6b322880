/*
 * Base class whose instances are equal, and hash alike, exactly when their keys are equal.
 */
package layout

abstract class KeyedValue(open val key: Any) {
    private val entries = mutableMapOf<Any, Any>()

    override fun equals(other: Any?): Boolean {
        return this === other || other is KeyedValue && key == other.key
    }

    override fun hashCode(): Int {
        return key.hashCode()
    }
}
