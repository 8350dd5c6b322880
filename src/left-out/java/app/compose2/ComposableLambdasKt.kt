/*
 * Builds ComposableLambdaImpl objects in three ways: new on every call, reused from a composer
 * slot, or kept by remember with the latest block passed to update. It also holds key shifts and
 * an equivalence check on J0_2 values.
 */
package app.compose2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.J0_2
import androidx.compose.runtime.K0_2
import androidx.compose.runtime.l_2
import androidx.compose.runtime.remember

private val SENTINEL: Any = Any()

// Reuses the instance stored in the composer's group, updating its block, or stores a new one.
fun rememberComposableLambda(
  composer: l_2,
  key: Int,
  tracked: Boolean,
  block: Any
): app.compose2.ComposableLambda  {
  // The key is rotated left one bit before use, so 3 becomes 6 and the top bit wraps to bit 0.
  composer.q(key.rotateLeft(1), SENTINEL)
  val remembered = composer.g()
  val result = if (remembered === l_2.a.a()) {
    ComposableLambdaImpl(key, tracked, block).also { composer.L(it) }
  } else {
    (remembered as ComposableLambdaImpl).apply { update(block) }
  }
  composer.O()
  return result
}

@Composable
fun rememberComposableLambdaTraced(
  key: Int,
  tracked: Boolean,
  block: Any
): app.compose2.ComposableLambda {
  return remember { ComposableLambdaImpl(key, tracked, block) }.apply { update(block) }
}

fun composableLambda(
  key: Int,
  tracked: Boolean,
  block: Any
): app.compose2.ComposableLambda  {
  return ComposableLambdaImpl(key, tracked, block)
}

fun composableKeyOne(key: Int): Int {
  return shiftKey(1, key)
}

fun composableKeyTwo(key: Int): Int {
  return shiftKey(2, key)
}

fun shiftKey(key: Int, bits: Int): Int {
  // shl binds looser than the arithmetic, so this is key shl ((bits % 10) * 3 + 1);
  // composableKeyOne(2) gives 1 shl 7 = 128.
  return key shl bits % 10 * 3 + 1
}

fun J0_2?.areEquivalent(new: J0_2?): Boolean {
  return when {
    this == null -> true
    this !is K0_2 -> false
    new !is K0_2 -> false
    this.u() && this != new -> this.i() == new.i()
    else -> true
  }
}
