package app.locale

import android.os.LocaleList

/**
 * The languages the user set on the device, in the device's order of preference.
 */
class PlatformLanguageProvider {
    fun languages(): List<OzElement> {
        val locales = LocaleList.getDefault()
        return (0 until locales.size())
            .map { OzElement(locales.get(it).language) }
            .distinctBy(OzElement::getValue)
    }
}
