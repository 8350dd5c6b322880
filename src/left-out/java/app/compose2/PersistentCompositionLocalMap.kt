/*
 * Keeps an immutable map from v_2 keys to I1_2 values on the d_2 base, where j returns either this
 * map or a new one. The builder made by i turns back into a map through c. Empty starts from the
 * t_2 empty root with size zero.
 */
package app.compose2

import androidx.compose.runtime.A0_2
import androidx.compose.runtime.I1_2
import androidx.compose.runtime.v_2
import androidx.compose.runtime.z_2
import collections.d_2
import collections.f_2
import collections.t_2
import g0.e_2

internal class PersistentCompositionLocalMap(
  root: t_2<v_2<Any?>, I1_2<Any?>>,
  count: Int
) : A0_2, d_2<v_2<Any?>, I1_2<Any?>>(root, count) {

  override fun <T> a(key: v_2<T>): T {
    return z_2.b(this, key)
  }

  override fun j(key: v_2<Any?>, value: I1_2<Any?>): A0_2 {
    // P gets the key's hashCode, the key, the value and a start of 0; when it returns null this
    // same instance is returned and no map is built.
    val result = u().P(key.hashCode(), key, value, 0)
      ?: return this
    // The size grows by result.b(), so a size of 3 and a b() of 1 give 4.
    return PersistentCompositionLocalMap(result.a(), size + result.b())
  }

  override fun containsKey(key: v_2<Any?>): Boolean = super.containsKey(key)

  override fun containsValue(value: I1_2<Any?>): Boolean = super.containsValue(value)

  override fun get(key: v_2<Any?>): I1_2<Any?>? = super.get(key)

  override fun getOrDefault(
    key: v_2<Any?>,
    defaultValue: I1_2<Any?>
  ): I1_2<Any?> = super.getOrDefault(key, defaultValue)

  override fun i(): PersistentCompositionLocalMapBuilder {
    return PersistentCompositionLocalMapBuilder(this)
  }

  class PersistentCompositionLocalMapBuilder(
    map: PersistentCompositionLocalMap
  ) : A0_2.a_2, f_2<v_2<Any?>, I1_2<Any?>>(map) {

    private var currentMap: PersistentCompositionLocalMap = map

    override fun containsKey(key: v_2<Any?>): Boolean = super.containsKey(key)

    override fun containsValue(value: I1_2<Any?>): Boolean = super.containsValue(value)

    override fun get(key: v_2<Any?>): I1_2<Any?>? = super.get(key)

    override fun getOrDefault(
      key: v_2<Any?>,
      defaultValue: I1_2<Any?>
    ): I1_2<Any?> = super.getOrDefault(key, defaultValue)

    override fun remove(key: v_2<Any?>): I1_2<Any?>? = super.remove(key)

    override fun f(): d_2<v_2<Any?>, I1_2<Any?>> = c()

    override fun c(): PersistentCompositionLocalMap {
      // This is an identity check: while k() is the same object as the cached map's u(), the
      // cached map comes back unchanged.
      return if (k() === currentMap.u()) {
        currentMap
      } else {
        // The new map is stored in currentMap, so a later c call with no changes returns it.
        p(e_2())
        PersistentCompositionLocalMap(k(), size)
      }.also { currentMap = it }
    }
  }

  companion object {
    @Suppress("UNCHECKED_CAST")
    val Empty = PersistentCompositionLocalMap(t_2.e.a() as t_2<v_2<Any?>, I1_2<Any?>>, 0)
  }
}
