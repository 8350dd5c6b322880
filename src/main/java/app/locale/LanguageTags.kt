package app.locale

import java.util.Locale

/** The locale of an IETF language tag such as "sw-TZ". */
fun String.fromLanguageTag(): Locale = Locale.forLanguageTag(this)

/** The same, for the callers that pass the tag as the argument. */
@JvmName("localeOfLanguageTag")
fun fromLanguageTag(languageTag: String): Locale = languageTag.fromLanguageTag()
