package app.locale

/** The languages the device is set to, in its order of preference. */
interface SystemLanguagesProvider {
    val systemLanguages: Set<Language>
}
