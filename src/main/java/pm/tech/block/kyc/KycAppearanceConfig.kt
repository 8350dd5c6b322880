/*
 * A serializable appearance config registered under the "kycWeb" type name. It holds the block id
 * and the actionable shown for the error state, and its equality, hash and string form are written
 * by hand over those two fields.
 */
package pm.tech.block.kyc

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.SideEffectActionable

@Serializable
@SerialName("kycWeb")
internal class KycAppearanceConfig(
    override val id: String,
    val errorState: SideEffectActionable,
) : AppearanceConfig() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is KycAppearanceConfig) return false
        if (id != other.id) return false
        if (errorState != other.errorState) return false
        return true
    }

    /**
     * Folds id and then errorState with multiplier 31, using the same fields as equals so that
     * equal configs hash equally.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + errorState.hashCode()
        return result
    }

    override fun toString(): String {
        return "KycAppearanceConfig(id=$id, errorState=$errorState)"
    }
}
