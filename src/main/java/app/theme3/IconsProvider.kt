package app.theme3

/**
 * Gives the app's icon set to code outside of composition (block factories, presenters).
 */
interface IconsProvider {
    val icons: PhoneSignupView

    fun icons(): PhoneSignupView = icons
}
