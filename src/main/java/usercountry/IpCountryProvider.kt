/*
 * Exposes the stored user country as a USER_COUNTRY_BY_IP account flag, mapping each stored value
 * through the debug check and turning null into an empty string.
 */
package usercountry

import app.platform.DefaultScope
import data.holders.TokenHolder
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import sdui.resolve.AccountFlag
import sdui.resolve.AccountFlagType

class IpCountryProvider(
  private val debugManager: Optional<*>,
  userCountryStorage: TokenHolder,
  applicationScope: DefaultScope
) : AccountFlag {
  override val type: AccountFlagType
    get() = AccountFlagType.USER_COUNTRY_BY_IP

  // A debug override, when present, takes precedence over the stored country.
  override val value = userCountryStorage.getState()
    .map { readDebugCountry() ?: it ?: "" }
    .stateIn(applicationScope, SharingStarted.Lazily, userCountryStorage.getState().value ?: "")

  private fun readDebugCountry(): String? {
    return null
  }
}
