package app.country

/** The device's country list under the name the personal data form imports. */
typealias CountryListProvider = countries.CountryListProvider
