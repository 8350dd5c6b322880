/*
 * Builds a LOCALE account flag once, at construction: a debug country if one is read, else the
 * telephony network country, else an empty string.
 */
package usercountry

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Optional
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import sdui.resolve.AccountFlag
import sdui.resolve.AccountFlagType

class LocaleCountryProvider(
  private val context: Context,
  private val debugManager: Optional<*>
) : AccountFlag {
  override val type: AccountFlagType = AccountFlagType.LOCALE
  override val value: StateFlow<String?> = MutableStateFlow(
    readDebugCountry() ?: readTelephonyCountry() ?: ""
  )

  private fun readDebugCountry(): String? {
    return null
  }

  private fun readTelephonyCountry(): String? {
    // A thrown exception, a missing TelephonyManager or a null network country all give null; a
    // found code is upper-cased, so "us" becomes "US".
    return runCatching {
      val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
      telephonyManager?.networkCountryIso?.uppercase()
    }.getOrNull()
  }
}
