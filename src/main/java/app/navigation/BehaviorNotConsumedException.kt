/*
 * Signals that none of the listed consumers handled a behavior, quoting its config.
 */
package app.navigation

import app.component.param.Behavior

class BehaviorNotConsumedException(
    behavior: Behavior,
    consumers: List<Any?>,
) : Exception(
    "Behavior ${behavior.config} was not consumed by any of the consumers: $consumers",
)
