/*
 * Serializable appearance config, registered under the type name textDivider, whose nested Config
 * carries the divider's text.
 */
package pm.tech.block.integrated.common.text_divider

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("textDivider")
internal data class TextDividerAppearanceConfig(
  override val id: String,
  val config: Config
): AppearanceConfig() {
  @Serializable
  data class Config(
    val text: String
  )
}
