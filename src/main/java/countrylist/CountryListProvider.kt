package countrylist

/** The device's country list under the name the country picker imports. */
typealias CountryListProvider = countries.CountryListProvider
