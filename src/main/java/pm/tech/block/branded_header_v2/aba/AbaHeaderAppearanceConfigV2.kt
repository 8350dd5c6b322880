/*
 * Declares a serializable appearance config holding header button configs and two flags; the
 * serial name tags it for polymorphic decoding. Hand-written equals, hashCode and toString cover
 * all four properties, giving this plain class value semantics like a data class.
 */
package pm.tech.block.branded_header_v2.aba

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.EvviDexButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("abaHeaderBrandedV2")
class AbaHeaderAppearanceConfigV2(
    override val id: String,
    val buttons: List<EvviDexButtonConfig>,
    val closeActionAllowed: Boolean,
    val forceShowRefresh: Boolean,
): AppearanceConfig() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AbaHeaderAppearanceConfigV2) return false

        if (id != other.id) return false
        if (buttons != other.buttons) return false
        if (closeActionAllowed != other.closeActionAllowed) return false
        if (forceShowRefresh != other.forceShowRefresh) return false

        return true
    }

    /**
     * Combines the same four properties that equals compares, with the 31 multiplier, so configs
     * that are equal always hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + buttons.hashCode()
        result = 31 * result + closeActionAllowed.hashCode()
        result = 31 * result + forceShowRefresh.hashCode()
        return result
    }

    override fun toString(): String {
        return "AbaHeaderAppearanceConfigV2(id=$id, buttons=$buttons, closeActionAllowed=$closeActionAllowed, forceShowRefresh=$forceShowRefresh)"
    }

}
