package app.jalvedor

import app.concurrency.Jalvedor
import app.jalvedor.JalvedorContract.JalvedorState

/**
 * Runs func only on a Loaded state; any other state is ignored and nothing happens.
 */
internal inline fun JalvedorState.runIfChanged(func: JalvedorState.Loaded.() -> Unit) {
    when (this) {
        is JalvedorState.Loaded -> func(this)
        else -> Unit
    }
}

/**
 * Covered when odds changes are auto-accepted, or potentialWin is empty. Otherwise potentialWin
 * must contain every outcome on the jalvedor.
 */
internal val JalvedorState.Loaded.isEmptyOrCovered: Boolean
    get() = when {
        acceptOddsChangesAutomatically -> true
        outcomesSnapshot.isEmpty() -> true
        else -> outcomesSnapshot.containsAll(jalvedor.outcomes)
    }

/**
 * Only a Loaded state goes through func; every other state is returned as is.
 */
internal inline fun JalvedorState.mapIfChanged(func: JalvedorState.Loaded.() -> JalvedorState): JalvedorState {
    return when (this) {
        is JalvedorState.Loaded -> func(this)
        else -> this
    }
}

// A state that isn't loaded yet is first replaced by a default loaded state keeping its outcomes snapshot.
internal inline fun JalvedorState.applyOrDefault(func: JalvedorState.Loaded.() -> JalvedorState): JalvedorState {
    return when (this) {
        is JalvedorState.Loaded -> func(this)
        else -> func(
            JalvedorState.Loaded(
                jalvedor = Jalvedor.empty(),
                authenticated = true,
                outcomesSnapshot = outcomesSnapshot,
                upToDate = false,
                type = JalvedorState.Loaded.BetType.SingleBet(false),
                enteredAmount = 0.0,
                betPresets = JalvedorState.Loaded.BetPresets(false, emptySet(), false),
                betInfo = JalvedorState.Loaded.BetInfo.BetInfoTaxed(0, 0.0, 0.0, 0.0, 0),
                calculatingJalvedor = false,
                switchingBetType = false,
                placingBet = false,
                changingFreebet = false
            )
        )
    }
}
