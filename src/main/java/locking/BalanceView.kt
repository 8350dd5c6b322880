package locking

/**
 * Takes the player's actions on a shown engagement; null when none is given.
 */
interface BalanceView<in Action> {
    fun onEvent(event: Action?)
}
