package app.country

import country.CountryIsoSource

/**
 * The user's country by its ISO alpha-2 code.
 */
typealias CountryProvider = CountryIsoSource
