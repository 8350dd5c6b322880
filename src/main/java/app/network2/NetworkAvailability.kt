/*
 * The two states that network status providers emit and compare.
 */
package app.network2

sealed class NetworkAvailability {
  data object Available : NetworkAvailability()
  data object Unavailable : NetworkAvailability()
}
