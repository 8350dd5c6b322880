package app.engagement.lock

/**
 * An engagement that a screen can hold back: it shows nothing while locked.
 */
interface CashierV2View {
    fun lock()

    fun unlock()
}
