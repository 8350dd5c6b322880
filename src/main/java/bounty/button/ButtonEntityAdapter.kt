/*
 * Turns a server-driven ButtonConfig into a ButtonEntity. The config's style maps to the entity
 * style of the same name, and its subtype picks the layout. Its text, subtitle and test tag go
 * into the entity, while its icon becomes an ImageSource.Icon through the injected ImageAdapter.
 */
package bounty.button

import app.image.ImageAdapter
import pm.tech.core.sdui.ButtonConfig

open class ButtonEntityAdapter(private val imageAdapter: ImageAdapter) {

    /** The entity of [config], enabled; the same as [adapt]. */
    fun toEntity(config: ButtonConfig): ButtonEntity = adapt(config)

    /** The same as [adapt], under the name the bonus contribution block uses. */
    fun createButtonEntity(config: ButtonConfig): ButtonEntity = adapt(config)

    /**
     * Whichever layout is built gets the same state, so adapt(config, ButtonState.Loading) on a
     * Double config gives Type.Double with its title, subtitle and Loading.
     */
    fun adapt(
        config: ButtonConfig,
        state: ButtonState = ButtonState.Enabled
    ): ButtonEntity {
        return ButtonEntity(
            style = config.style.toStyle(),
            type = when (config) {
                is ButtonConfig.Default -> ButtonEntity.Type.Default(
                    title = config.text,
                    state = state
                )

                is ButtonConfig.Double -> ButtonEntity.Type.Double(
                    title = config.text,
                    subtitle = config.subtitle,
                    state = state
                )

                is ButtonConfig.Icon -> ButtonEntity.Type.Icon(
                    title = config.text,
                    state = state,
                    icon = imageAdapter.toIcon(config.icon)
                )
            },
            testTag = config.testTag
        )
    }

    /**
     * Constants map by name, and with no else branch a new config style stops compilation here.
     */
    private fun ButtonConfig.Style.toStyle(): ButtonEntity.Style {
        return when (this) {
            ButtonConfig.Style.PRIMARY -> ButtonEntity.Style.PRIMARY
            ButtonConfig.Style.DEPOSIT -> ButtonEntity.Style.DEPOSIT
            ButtonConfig.Style.SECONDARY -> ButtonEntity.Style.SECONDARY
            ButtonConfig.Style.TEXT -> ButtonEntity.Style.TEXT
            ButtonConfig.Style.TERTIARY -> ButtonEntity.Style.TERTIARY
            ButtonConfig.Style.ALWAYS_WHITE -> ButtonEntity.Style.ALWAYS_WHITE
        }
    }
}
