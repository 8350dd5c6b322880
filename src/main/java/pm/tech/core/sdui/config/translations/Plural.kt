package pm.tech.core.sdui.config.translations

import kotlinx.serialization.Serializable

/**
 * One text per plural category of CLDR. A category the config leaves out falls back to other.
 */
@Serializable
data class Plural(
    val other: String,
    val zero: String = other,
    val one: String = other,
    val two: String = other,
    val few: String = other,
    val many: String = other,
)
