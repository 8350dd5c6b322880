/*
 * The event sent when a country is picked, carrying the request id and chosen ISO3 code.
 */
package countrypicker

public sealed interface CountryPickerEvent {

  public data class OnCountryPicked(val requestId: String, val selectedIso3CountryCode: String) : CountryPickerEvent
}
