/*
 * Holds the server-driven appearance settings for a free-bet picker bottom sheet: a title, item
 * label texts and the apply button's config. The serial name lets polymorphic decoding of
 * AppearanceConfig pick this class.
 */
package pm.tech.block.jalvedor.freebet.picker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("bottomSheetFreeBetPicker")
public data class FreebetPickerAppearanceConfig(
        override val id: String,
        public val title: String,
        public val itemDesc: Item,
        public val applyButton: ButtonConfig,
) : AppearanceConfig() {

    /**
     * Nested serializable group of item label strings; every field is required, so decoding fails
     * if one is absent.
     */
    @Serializable
    public data class Item(
            public val singleBetTitle: String,
            public val multiBetTitle: String,
            public val expirationTitle: String,
            public val minOddsTitle: String,
            public val maxOddsTitle: String,
            public val minMaxOddsSeparator: String,
    )

}
