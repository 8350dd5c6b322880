package app.alleto

/**
 * The user's cash-out setting: whether a changed cash-out amount is accepted without asking. The
 * cash-out request reads it as "any trend" (accept a fall as well as a rise).
 */
interface CashoutSettingsStore {

    fun isAutomaticCashoutChangesTurnedOn(): Boolean

    fun setAutomaticCashoutChangesTurnedOn(enable: Boolean)

    fun isAnyTrendEnabled(): Boolean = isAutomaticCashoutChangesTurnedOn()
}
