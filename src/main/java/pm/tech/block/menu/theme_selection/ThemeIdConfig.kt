package pm.tech.block.menu.theme_selection

import serialization.NamedEnumSerializer
import kotlinx.serialization.Serializable
import androidx.annotation.Keep

/**
 * Kept from shrinking. Always serialized through ThemeIdMenu, not the default enum serializer.
 */
@Keep
@Serializable(with = ThemeIdConfig.ThemeIdConfigSerializer::class)
enum class ThemeIdConfig { Light, Dark, System, Unknown;

    // The Kotlin compiler's serialization plugin crashes on a serializer written in Java.
    object ThemeIdConfigSerializer : NamedEnumSerializer<ThemeIdConfig>(entries.toTypedArray(), Unknown)
}
