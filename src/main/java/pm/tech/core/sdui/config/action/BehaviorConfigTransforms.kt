/*
 * Walks behavior trees in three ways. A holder fans out to its children, and any other node
 * follows its nextAction chain. mapNodes rewrites only the last node of each chain. mapWithParent
 * rewrites every node. findWithScreen finds the last screen-bearing step, and calls evaluate at
 * each holder to choose which child to follow.
 */
package pm.tech.core.sdui.config.action

fun BehaviorConfig.mapNodes(block: (BehaviorConfig) -> BehaviorConfig): BehaviorConfig {
  val receiver: BehaviorConfig = this
  return when {
    // The holder check comes first, so its own mutate, which ignores changes, is never reached
    // here.
    receiver is BehaviorConfigHolder -> receiver.copy(behaviors = receiver.behaviors.map {
      it.mapNodes(
        block
      )
    })
    // A node with a successor is rebuilt with its rewritten successor, and block is never applied
    // to it. For a chain A→B→C, only C passes through block, while A and B get new nextAction
    // links.
    receiver.nextAction != null -> {
      val nextAction = receiver.nextAction?.mapNodes(block)

      receiver.mutate(nextAction = nextAction)
    }
    else -> block(receiver)
  }
}

fun BehaviorConfig.mapWithParent(block: (parent: BehaviorConfig, node: BehaviorConfig) -> BehaviorConfig): BehaviorConfig {
  val receiver: BehaviorConfig = this
  return when {
    // Holders are copied with each child transformed, and block is not applied to the holder
    // itself.
    receiver is BehaviorConfigHolder -> receiver.copy(behaviors = receiver.behaviors.map { it.mapWithParent(block) })
    // The node is passed as both parent and node. The result's nextAction is then replaced by the
    // transformed original successor, so whatever successor block sets is overwritten.
    receiver.nextAction != null -> block(receiver, receiver).mutate(nextAction = receiver.nextAction?.mapWithParent(block))
    else -> block(receiver, receiver)
  }
}

fun BehaviorConfig.findWithScreen(evaluate: (BehaviorConfig) -> BehaviorConfig?): BehaviorConfig.WithScreen? {
  // Most screen steps return the last screen found further down the chain, or themselves if none
  // follows. For example, Push→Finish→Modal yields Modal, and Push→Pop yields Push. BottomSheet
  // and the non-screen steps only search their successor. A holder continues from whatever
  // evaluate returns, or yields null.
  return when (val receiver: BehaviorConfig = this) {
    is BehaviorConfig.WithScreen.StackRoot -> receiver.nextAction?.findWithScreen(evaluate) ?: receiver
    is BehaviorConfig.WithScreen.Push -> receiver.nextAction?.findWithScreen(evaluate) ?: receiver
    is BehaviorConfig.WithScreen.Present -> receiver.nextAction?.findWithScreen(evaluate) ?: receiver
    is BehaviorConfig.WithScreen.Modal -> receiver.nextAction?.findWithScreen(evaluate) ?: receiver
    is BehaviorConfig.WithScreen.WindowRoot -> receiver.nextAction?.findWithScreen(evaluate) ?: receiver
    is BehaviorConfig.WithScreen.SingleTop -> receiver.nextAction?.findWithScreen(evaluate) ?: receiver
    is BehaviorConfig.WithScreen.Replace -> receiver.nextAction?.findWithScreen(evaluate) ?: receiver
    is BehaviorConfig.WithScreen.SwitchTab -> receiver.nextAction?.findWithScreen(evaluate) ?: receiver
    is BehaviorConfig.WithScreen.BottomSheet -> receiver.nextAction?.findWithScreen(evaluate)
    is BehaviorConfig.Finish -> receiver.nextAction?.findWithScreen(evaluate)
    is BehaviorConfig.Pop -> receiver.nextAction?.findWithScreen(evaluate)
    is BehaviorConfig.PopToWindowRoot -> receiver.nextAction?.findWithScreen(evaluate)
    is BehaviorConfig.System -> receiver.nextAction?.findWithScreen(evaluate)
    is BehaviorConfig.TabBarRoot -> receiver.nextAction?.findWithScreen(evaluate)
    is BehaviorConfig.UnknownBehavior -> receiver.nextAction?.findWithScreen(evaluate)
    is BehaviorConfigHolder -> evaluate(receiver)?.findWithScreen(evaluate)
  }
}
