/*
 * Describes a button as the UI renders it: a style, an optional test tag, and one of three
 * layouts, each with its title and ButtonState.
 */
package bounty.button

import app.image.ImageSource

data class ButtonEntity(
    val style: Style,
    val type: Type,
    val testTag: String?
) {

    enum class Style {
        PRIMARY,
        DEPOSIT,
        SECONDARY,
        TEXT,
        ALWAYS_WHITE,
        TERTIARY
    }

    sealed class Type {

        data class Default(
            val title: String,
            val state: ButtonState
        ) : Type()

        data class Double(
            val title: String,
            val state: ButtonState,
            val subtitle: String
        ) : Type()

        /**
         * Only this layout allows a null title, so an icon-only button can exist.
         */
        data class Icon(
            val title: String?,
            val state: ButtonState,
            val icon: ImageSource.Icon
        ) : Type()
    }
}
