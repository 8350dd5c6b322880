/*
 * Declares LanguageTag as a typed wrapper around a tag string.
 */
package app.locale

@JvmInline
value class LanguageTag(val value: String)
