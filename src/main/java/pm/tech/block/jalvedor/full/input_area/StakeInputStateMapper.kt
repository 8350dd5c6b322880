package pm.tech.block.jalvedor.full.input_area

import app.jalvedor.JalvedorContract

// The first matching check wins, so the order sets the priority of the errors.
internal fun JalvedorContract.JalvedorState.Loaded.resolveState(): InputError = when {
    jalvedor.enteredAmount < jalvedor.minBet -> InputError.MinBetLimitExceeded(jalvedor.minBet)
    // Fund checks run only for authenticated users; this error carries minBet, while the
    // comparison uses minBetTotal.
    authenticated && jalvedor.userBalance < jalvedor.totalMinBet -> InputError.NotEnoughFundsForMinBet(jalvedor.minBet)
    jalvedor.isPotentialWinLimitExceeded -> InputError.MaxPossibleWinLimitExceeded.INSTANCE
    authenticated && jalvedor.userBalance < jalvedor.totalStake -> InputError.NotEnoughFundsForBet(jalvedor.userBalance)
    else -> InputError.NoInputError.INSTANCE
}
