/*
 * Exposes the country from UserCountryByTelephonyProvider as a USER_COUNTRY_BY_TELEPHONY account
 * flag, with provide() read only once, when the provider is built.
 */
package usercountry

import country.UserCountryByTelephonyProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sdui.resolve.AccountFlag
import sdui.resolve.AccountFlagType

class TelephonyCountryProvider(
  userCountryByTelephonyArgumentProvider: UserCountryByTelephonyProvider
) : AccountFlag {
  override val type: AccountFlagType = AccountFlagType.USER_COUNTRY_BY_TELEPHONY
  override val value: StateFlow<String?> = MutableStateFlow(userCountryByTelephonyArgumentProvider.provide())
}
