/*
 * A data-class key whose equality and hashing combine all four fields.
 */
package sdui.config

import pm.tech.core.sdui.BlockType

data class AppearanceKey(
    val screenId: String,
    val layoutIndex: Int,
    val blockType: BlockType,
    val appearanceIndex: Int,
)
