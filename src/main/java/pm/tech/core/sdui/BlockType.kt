package pm.tech.core.sdui

/**
 * Where a block sits in a layout and its index there: stickyTop (header), body or stickyBottom
 * (footer).
 */
sealed class BlockType {
    abstract val index: Int

    data class HeaderItemKey(override val index: Int) : BlockType()

    data class BodyItemKey(override val index: Int) : BlockType()

    data class FooterItemKey(override val index: Int) : BlockType()
}
