/*
 * Extensions that apply a transformation to a ButtonConfig only when it is one given subtype,
 * Default, Icon or Double, and otherwise return the receiver unchanged.
 */
package pm.tech.core.sdui

inline fun ButtonConfig.mutateDefault(
    mutation: (ButtonConfig) -> ButtonConfig,
): ButtonConfig {
    val current = this
    return if (current is ButtonConfig.Default) {
        // The lambda still receives the base type, so it must cast if it needs fields of the
        // subtype.
        mutation(current)
    } else {
        current
    }
}

inline fun ButtonConfig.mutateIcon(
    mutation: (ButtonConfig) -> ButtonConfig,
): ButtonConfig {
    val current = this
    return if (current is ButtonConfig.Icon) {
        mutation(current)
    } else {
        current
    }
}

inline fun ButtonConfig.mutateDouble(
    mutation: (ButtonConfig) -> ButtonConfig,
): ButtonConfig {
    val current = this
    return if (current is ButtonConfig.Double) {
        mutation(current)
    } else {
        current
    }
}
