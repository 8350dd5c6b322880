package app.jalvedor.placebutton

import app.jalvedor.JalvedorContract
import app.jalvedor.isEmptyOrCovered
import app.concurrency.Jalvedor

internal fun JalvedorContract.JalvedorState.Loaded.toButtonState(): ButtonMode {
    // The first matching branch wins, so inactive outcomes prompt deletion even when the balance
    // is short.
    return when {
        !authenticated -> ButtonMode.Login
        jalvedor.inactiveOutcomesExist -> ButtonMode.Secondary
        jalvedor.interdependentOutcomesExist -> ButtonMode.Calculating
        !isEmptyOrCovered -> ButtonMode.AcceptChanges
        jalvedor.freeBetMode is Jalvedor.FreeBetMode.TurnedOn -> ButtonMode.FreeBet(
            enabled = (jalvedor.freeBetMode as Jalvedor.FreeBetMode.TurnedOn).canBePlaced,
        )

        jalvedor.userBalance < jalvedor.totalMinBet -> ButtonMode.Primary

        // The balance covers the minimum but not the stake. For example, balance 50 and stake 80
        // give AmountWithPrimary(50).
        jalvedor.userBalance < jalvedor.totalStake -> {
            if (jalvedor.isSingleWithMultipleOutcomes) ButtonMode.Primary
            else ButtonMode.AmountWithPrimary(jalvedor.userBalance)
        }

        jalvedor.enteredAmount < jalvedor.minBet -> ButtonMode.Calculating
        jalvedor.isPotentialWinLimitExceeded -> ButtonMode.Calculating
        else -> ButtonMode.Amount(jalvedor.totalStake)
    }
}

/** The slip's calculating flag, under the name the place-button presenter reads it by. */
internal val JalvedorContract.JalvedorState.Loaded.isCalculatingJalvedor: Boolean
    get() = calculatingJalvedor
