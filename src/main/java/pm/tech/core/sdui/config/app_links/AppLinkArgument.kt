/*
 * Serializable argument rules for app links, told apart by the names match_rule_single_arg and
 * match_rule_array_arg. Single may carry a default value, while Array requires a separator.
 */
package pm.tech.core.sdui.config.app_links

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
sealed interface AppLinkArgument {

    @SerialName("match_rule_single_arg")
    @Serializable
    data class Single(
        @SerialName("key") val key: String,
        @SerialName("defaultValue") val defaultValue: String? = null,
    ) : AppLinkArgument

    @SerialName("match_rule_array_arg")
    @Serializable
    data class Array(
        @SerialName("key") val key: String,
        @SerialName("separator") val separator: String,
    ) : AppLinkArgument
}
