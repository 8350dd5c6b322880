/*
 * Exposes the app's version code as an account flag: a string fixed in a state flow when the
 * provider is built.
 */
package usercountry

import api2.AppMetadata
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sdui.resolve.AccountFlag
import sdui.resolve.AccountFlagType

class AppVersionCountryProvider(
  metadata: AppMetadata
) : AccountFlag {
  override val type: AccountFlagType = AccountFlagType.APP_VERSION_CODE
  override val value: StateFlow<String?> = MutableStateFlow(metadata.versionCode.toString())
}
