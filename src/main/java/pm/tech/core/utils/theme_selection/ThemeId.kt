/*
 * Enumerates the selectable theme modes; @Keep preserves these constants under code shrinking.
 */
package pm.tech.core.utils.theme_selection

import androidx.annotation.Keep

@Keep
enum class ThemeId {
    Light,
    Dark,
    System,
}
