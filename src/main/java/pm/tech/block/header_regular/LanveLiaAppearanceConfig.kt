/*
 * Holds the serializable settings of a header block, read by kotlinx.serialization under the name
 * "regularHeader": an id, a text, a flag for the navigation button and a list of buttons.
 * Equality, hashing and the string form are written by hand over these four fields, so a field
 * added to the constructor must be added to all three.
 */
package pm.tech.block.header_regular

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * When decoding, a missing isNavButtonVisible becomes true and missing buttons become an empty
 * list.
 */
@SerialName("regularHeader")
@Serializable
class LanveLiaAppearanceConfig(
    override val id: String,
    val text: String,
    val isNavButtonVisible: Boolean = true,
    val buttons: List<ButtonConfig> = listOf()
) : AppearanceConfig() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is LanveLiaAppearanceConfig) {
          return false;
        }
        val other0: LanveLiaAppearanceConfig = other;
        if (this.id != other0.id) {
          return false;
        };
        if (this.text !=
            other0.text) {
          return false;
        };
        if (this.isNavButtonVisible !=
            other0.isNavButtonVisible) {
          return false;
        };
        if (this.buttons !=
            other0.buttons) {
          return false;
        };
        return true;
    }
    
    override fun hashCode(): Int {
        var result = 0;
        // Each step multiplies by 31 and adds the next field's hash, with Int overflow wrapping;
        // field hashes 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810.
        result = result * 31 + this.id.hashCode();
        result = result * 31 + this.text.hashCode();
        result = result * 31 + this.isNavButtonVisible.hashCode();
        result = result * 31 + this.buttons.hashCode();
        return result;
    }
    
    override fun toString(): String {
        return "LanveLiaAppearanceConfig(id=" + this.id + ", text=" +
                this.text + ", isNavButtonVisible=" + this.isNavButtonVisible +
                ", buttons=" + this.buttons + ")";
    }
}
