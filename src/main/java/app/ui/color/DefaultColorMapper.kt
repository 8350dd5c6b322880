package app.ui.color

import pm.tech.core.sdui.ColorConfig

/**
 * Production [ColorMapper]. Maps the SDUI wire-shape [ColorConfig]
 * (hex pairs + token names) to the domain [ColorEntity] consumed by Compose.
 */
class DefaultColorMapper : ColorMapper {

    /**
     * Hex strings pass through unchecked; an unparseable value only throws later, when
     * resolveColor parses it.
     */
    override fun map(config: ColorConfig): ColorEntity = when (config) {
        is ColorConfig.Hex -> ColorEntity.Raw(
            light = ColorEntity.Raw.Hex(config.light),
            dark = ColorEntity.Raw.Hex(config.dark),
        )
        is ColorConfig.Token -> ColorEntity.Token(config.token)
    }
}
