/*
 * Converts a Language to a Locale using the device's default country.
 */
package app.locale

import java.util.Locale

/**
 * With value "fr" and a default locale of en_US, this yields fr_US.
 */
fun Language.asAndroidLocale(): Locale = Locale(value, Locale.getDefault().country)
