/*
 * Defines the balance feature's state: an unauthenticated, unknown or authenticated status, where
 * only the authenticated status carries an optional available and bonus balance.
 */
package app.balance

import app.feature.state.Feature

interface BalanceFeature : Feature<Unit, BalanceFeature.State, Nothing> {
    data class State(val status: Status) {
        sealed class Status {
            object Unauthenticated : Status()
            object Unknown: Status()
            data class Authenticated(val balance: Balance?) : Status() {
                data class Balance(val available: Double, val bonus: Double)
            }
        }
    }
}
