package app.image

import app.ui.color.ColorEntity

sealed interface ImageSource {

    /**
     * Local icon identified by a token and tinted with the given color
     */
    data class Icon(val token: Token, val tint: ColorEntity) : ImageSource {
        /**
         * Wrapping the token keeps it from being mixed up with plain strings such as URLs.
         */
        @JvmInline
        value class Token(val value: String)
    }

    /**
     * Remote image URL
     */
    @JvmInline
    value class RemoteImage(val url: String) : ImageSource
}
