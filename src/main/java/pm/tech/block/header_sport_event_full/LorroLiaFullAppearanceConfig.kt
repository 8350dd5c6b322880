/*
 * Holds the serializable settings of a sport-event header, read by kotlinx.serialization under the
 * name "sportEventFullHeader": an id plus an optional title, subtitle and button list, each null
 * when absent from the input. Equality, hashing and the string form are written by hand over all
 * four fields, and a null field equals only another null.
 */
package pm.tech.block.header_sport_event_full

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@SerialName("sportEventFullHeader")
@Serializable
class LorroLiaFullAppearanceConfig(
    override val id: String,
    val title: String? = null,
    val subtitle: String? = null,
    val buttons: List<ButtonConfig>? = null
) : AppearanceConfig() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true;
        if (other !is LorroLiaFullAppearanceConfig) {
          return false;
        }
        val other0: LorroLiaFullAppearanceConfig = other;
        if (this.id != other0.id) {
          return false;
        };
        if (this.title !=
            other0.title) {
          return false;
        };
        if (this.subtitle !=
            other0.subtitle) {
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
        result = result * 31 + this.id.hashCode();
        // A null field adds 0, so id hash 5 with everything else null gives 5*31*31*31 = 148955; a
        // null title and a title hashing to 0 give the same value, though equals still tells them
        // apart.
        result = result * 31 + (this.title?.hashCode() ?: 0);
        result = result * 31 + (this.subtitle?.hashCode() ?: 0);
        result = result * 31 + (this.buttons?.hashCode() ?: 0);
        return result;
    }
    
    override fun toString(): String {
        return "LorroLiaFullAppearanceConfig(id=" + this.id +
                ", title=" + this.title + ", subtitle=" + this.subtitle +
                ", buttons=" + this.buttons + ")";
    }
}
