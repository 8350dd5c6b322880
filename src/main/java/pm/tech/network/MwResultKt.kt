package pm.tech.network

// Drops the success value and keeps the error as it is.
public fun <SuccessValue : Any?> MwResult<SuccessValue, *>.toUnitResult(): MwResult<Unit, *> = when(this) {
    is MwResult.Success -> MwResult.Success(Unit)
    is MwResult.Error -> MwResult.Error(this.result)
}
