/*
 * Turns a LanguageTag into a Locale by parsing it as a language tag.
 */
package app.locale

import java.util.Locale

fun LanguageTag.asAndroidLocale(): Locale = Locale.forLanguageTag(value)
