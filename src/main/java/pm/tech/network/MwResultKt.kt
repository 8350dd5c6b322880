package pm.tech.network

// Drops the success value and keeps the error as it is.
public fun <SuccessValue : Any?> MwResult<SuccessValue, *>.toUnitResult(): MwResult<Unit, *> = when(this) {
    is MwResult.SuccessResult -> MwResult.SuccessResult(Unit)
    is MwResult.ErrorResult -> MwResult.ErrorResult(this.result)
}
