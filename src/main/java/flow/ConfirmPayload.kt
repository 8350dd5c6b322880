/*
 * Holds a bet id with its cashout amount and whether that amount changed.
 */
package flow

data class ConfirmPayload(val betId: String, val cashout: Double, val isCashoutChanged: Boolean)
