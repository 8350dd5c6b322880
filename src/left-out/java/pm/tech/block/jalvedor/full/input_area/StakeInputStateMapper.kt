package pm.tech.block.jalvedor.full.input_area

import app.jalvedor.JalvedorContract

// The first matching check wins, so the order sets the priority of the errors.
internal fun JalvedorContract.State.Loaded.resolveState(): InputError = when {
    jalvedor.stake < jalvedor.minBet -> InputError.MinBetLimitExceeded(jalvedor.minBet)
    // Fund checks run only for authenticated users; this error carries minBet, while the
    // comparison uses minBetTotal.
    authenticated && jalvedor.possibleBet < jalvedor.minBetTotal -> InputError.NotEnoughFundsForMinBet(jalvedor.minBet)
    jalvedor.isMaxWinExceeded -> InputError.MaxPossibleWinLimitExceeded
    authenticated && jalvedor.possibleBet < jalvedor.maxBet -> InputError.NotEnoughFundsForBet(jalvedor.possibleBet)
    else -> InputError.NoInputError
}
