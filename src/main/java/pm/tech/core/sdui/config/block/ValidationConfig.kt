package pm.tech.core.sdui.config.block

import kotlinx.serialization.Serializable

/**
 * Each item tests the trimmed input against its regex; the result is stored as "$id" and the
 * expression over those values decides whether the input is valid. An item with a hintKey also
 * yields a hint shown to the user.
 */
@Serializable
data class ValidationConfig(
    val expression: String,
    val items: List<Item> = emptyList(),
) {
    @Serializable
    data class Item(
        val id: String,
        val regex: String,
        val hintKey: String? = null,
    )
}
