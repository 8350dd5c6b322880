/*
 * Wraps a bare language string in its own type.
 */
package app.locale

@JvmInline
value class Language(val value: String)
