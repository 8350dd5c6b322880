package app.locale

import java.util.Locale

/** The locale a language tag such as "sw-TZ" names. */
fun String.parseLocale(): Locale = LanguageTag(this).asAndroidLocale()
