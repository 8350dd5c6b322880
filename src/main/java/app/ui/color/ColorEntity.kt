package app.ui.color

/**
 * Domain color model: either a raw light/dark color pair or a theme token.
 */
sealed interface ColorEntity {
    /**
     * A raw color with separate light and dark variants, both as hex color strings.
     */
    data class Raw(
        val light: Hex,
        val dark: Hex,
    ) : ColorEntity {
        @JvmInline
        value class Hex(val value: String)
    }

    /**
     * Token is boxed whenever it is held as a ColorEntity, so the value class saves no allocation
     * there.
     */
    @JvmInline
    value class Token(
        val value: String,
    ) : ColorEntity
}
