package pm.tech.block.jalvedor.full.input_area

import app.jalvedor.JalvedorContract
import jalvedor.isEmptyOrCovered
import app.concurrency.Jalvedor

/**
 * Checks run in order and the first match wins. Inactive outcomes outrank interdependent ones,
 * which outrank everything below.
 */
internal fun JalvedorContract.JalvedorState.Loaded.toInputStatus(): ValidationResult {
    if (jalvedor.isInactiveOutcomesExist) return ValidationResult.InactiveOutcomesExist
    if (jalvedor.isInterdependentOutcomesExist) return ValidationResult.InterdependentOutcomesExist

    val acceptChanges = authenticated && !isEmptyOrCovered()

    // The freebet check is reached only when acceptChanges is false. A mode other than TurnedOn is
    // never false here and falls to Valid.
    return when {
        acceptChanges -> ValidationResult.ChangesNotAccepted

        (jalvedor.freeBetMode as? Jalvedor.FreeBetMode.TurnedOnFreeBetMode)?.isCanBePlaced == false ->
            ValidationResult.FreebetConditionsNotMet

        else -> ValidationResult.Valid
    }
}
