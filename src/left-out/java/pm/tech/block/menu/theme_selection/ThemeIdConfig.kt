package pm.tech.block.menu.theme_selection

import app.theme.ThemeIdMenu
import kotlinx.serialization.Serializable
import androidx.annotation.Keep

/**
 * Kept from shrinking. Always serialized through ThemeIdMenu, not the default enum serializer.
 */
@Keep
@Serializable(with = ThemeIdMenu::class)
enum class ThemeIdConfig { Light, Dark, System, Unknown }
