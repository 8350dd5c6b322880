/*
 * Joins navigation configs end to end and merges action payloads.
 */
package pm.tech.core.sdui.config.action

import app.nav.BehaviorNavConfig

fun List<BehaviorNavConfig>.combineAll(): BehaviorNavConfig? {
  val head = firstOrNull() ?: return null
  // Folds from the right. For [a, b, c], c is attached after the end of b's chain, and that result
  // is attached after the end of a's chain.
  val tail = drop(1).combineAll()

  return if (tail != null) {
    head.mutateLast { _, _, _ ->
      append(tail)
    }
  } else {
    head
  }
}

fun BehaviorNavConfig.mutateLast(block: BehaviorNavConfig.(navTemplate: BehaviorConfig, actions: ActionValue?, next: BehaviorNavConfig?) -> BehaviorNavConfig?): BehaviorNavConfig? {
  // Descends through next links until a node has none, then calls block there. Each ancestor is
  // copied with its rebuilt successor.
  return mutate { navTemplate, actions, next ->
    if (next != null) {
      copy(navNextAction = next.mutateLast(block))
    } else {
      block(this, navTemplate, actions, null)
    }
  }
}

fun BehaviorNavConfig.append(other: BehaviorNavConfig): BehaviorNavConfig? {
  return copy(navNextAction = other)
}

infix fun ActionValue?.mergeActions(actions: ActionValue?): ActionValue? {
  // If either side is null, the other is returned. An Isolated receiver yields the argument
  // unchanged. Otherwise the maps are joined, with the argument's values winning on duplicate
  // keys. The result is Isolated only when the argument is Isolated.
  return when {
    this == null -> actions
    actions == null -> this
    else -> when {
      this is ActionValue.Merge && actions is ActionValue.Isolated -> ActionValue.Isolated(
        value + actions.value
      )
      this is ActionValue.Isolated -> actions
      else -> ActionValue.Merge(
        value + actions.value
      )
    }
  }
}
