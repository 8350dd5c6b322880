/*
 * Lists the languages of the device's configured locales, in locale order, without repeats.
 */
package app.locale

import android.content.Context
import java.util.LinkedHashSet

internal class SystemLanguages(private val context: Context) : SystemLanguagesProvider {

    override val systemLanguages: Set<Language>
        get() {
            val locales = context.resources.configuration.locales
            // The LinkedHashSet keeps the order of first occurrence and drops repeats, so en_US
            // followed by en_GB gives a single "en".
            val languages = LinkedHashSet<Language>()
            for (index in 0 until locales.size()) {
                val language = locales[index].language
                languages.add(Language(language))
            }
            return languages
        }
}
