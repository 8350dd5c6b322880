package pm.tech.block.integrated.signup.bonus_selector

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The sign-up bonus selector. Its only key, "id", is the bonus id; equality and hashCode use it
 * alone. (The copy of this file under src/left-out holds the decompiled serializer of another
 * build, which the serialization plugin cannot compile.)
 */
@Serializable
@SerialName("calveVel")
data class CalveVelAppearanceConfig(
    @SerialName("id") val bonusId: String,
) : AppearanceConfig() {

    override val id: String
        get() = bonusId

    override fun toString(): String = "CalveVelAppearanceConfig(id=$bonusId)"
}
