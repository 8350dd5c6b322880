package pm.tech.network

// Drops the success value and keeps the error as it is.
public fun <SuccessValue : Any?, ErrorValue : Any?> MwResult<SuccessValue, ErrorValue>.toUnitResult(): MwResult<Unit, ErrorValue> = when(this) {
    is MwResult.SuccessResult -> MwResult.SuccessResult(Unit)
    is MwResult.ErrorResult -> MwResult.ErrorResult(this.result)
}
