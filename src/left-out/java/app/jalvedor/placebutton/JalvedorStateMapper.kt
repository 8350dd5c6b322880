package app.jalvedor.placebutton

import app.jalvedor.JalvedorContract
import app.jalvedor.isEmptyOrCovered
import jalvedor_base.Jalvedor

internal fun JalvedorContract.State.Loaded.toButtonState(): ButtonState {
    // The first matching branch wins, so inactive outcomes prompt deletion even when the balance
    // is short.
    return when {
        !authenticated -> ButtonState.Hidden
        jalvedor.isInactiveOutcomesExist -> ButtonState.DeleteInactive
        jalvedor.isInterdependentOutcomesExist -> ButtonState.Disabled
        !isEmptyOrCovered -> ButtonState.Placeholder
        jalvedor.freeBetMode is Jalvedor.FreeBetMode.TurnedOn -> ButtonState.TurnedOnFreeBet(
            isCanBePlaced = (jalvedor.freeBetMode as Jalvedor.FreeBetMode.TurnedOn).isCanBePlaced,
        )

        jalvedor.userBalance < jalvedor.totalMinBet -> ButtonState.Deposit

        // The balance covers the minimum but not the stake. For example, balance 50 and stake 80
        // give PartialDeposit(50).
        jalvedor.userBalance < jalvedor.totalStake -> {
            if (jalvedor.isSingleWithMultipleOutcomes) ButtonState.Deposit
            else ButtonState.PartialDeposit(jalvedor.userBalance)
        }

        jalvedor.enteredAmount < jalvedor.minBet -> ButtonState.Disabled
        jalvedor.isPotentialWinLimitExceeded -> ButtonState.Disabled
        else -> ButtonState.Place(jalvedor.totalStake)
    }
}
