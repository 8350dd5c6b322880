package relay

/**
 * Shows or hides the banner slider's block on its screen.
 */
interface BannerSliderVisibilityRelay {
    fun show()

    fun hide()
}
