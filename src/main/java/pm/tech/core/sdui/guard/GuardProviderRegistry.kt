/*
 * Resolves guard providers by type and re-emits every provider's current verdict on reset, logging
 * a missing provider instead of throwing.
 */
package pm.tech.core.sdui.guard

import logging.ExceptionLogger
import pm.tech.core.sdui.guard.GuardConfig.GuardType as Type

class GuardProviderRegistry(
    private val argumentsProviders: Set<GuardProvider>,
    private val exceptionLogger: ExceptionLogger,
) : GuardProcessor {

    /**
     * Returns the first provider in set iteration order whose type matches, or null when none
     * does.
     */
    override fun evaluate(key: Type): GuardProvider? =
        argumentsProviders.find { it.type == key }
            .also {
                if (it == null) {
                    exceptionLogger.log(exception = GuardProviderNotFoundException(key))
                }
            }

    override fun reset() {
        argumentsProviders.forEach { provider ->
            provider.emitCurrentState()
        }
    }
}
