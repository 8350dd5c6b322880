/*
 * Maps a loaded jalvedor state to one ValidationResult. The first matching check wins, so outcome
 * problems beat change acceptance and free-bet conditions, and Valid is returned only when none
 * apply.
 */
package pm.tech.block.jalvedor.full.input_area

import app.jalvedor.JalvedorContract
import app.jalvedor.isEmptyOrCovered
import app.concurrency.Jalvedor

internal fun JalvedorContract.JalvedorState.Loaded.toInputStatus(): ValidationResult {
    if (jalvedor.inactiveOutcomesExist) return ValidationResult.InactiveOutcomesExist.INSTANCE
    if (jalvedor.interdependentOutcomesExist) return ValidationResult.InterdependentOutcomesExist.INSTANCE

    // Example: authenticated with isEmptyOrCovered false yields ChangesNotAccepted, even if the
    // free bet cannot be placed.
    val acceptChanges = authenticated && !isEmptyOrCovered

    return when {
        acceptChanges -> ValidationResult.ChangesNotAccepted.INSTANCE

        (jalvedor.freeBetMode as? Jalvedor.FreeBetMode.TurnedOn)?.canBePlaced == false ->
            ValidationResult.FreebetConditionsNotMet.INSTANCE

        else -> ValidationResult.Valid.INSTANCE
    }
}
