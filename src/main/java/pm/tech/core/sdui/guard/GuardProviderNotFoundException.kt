/*
 * Runtime error raised when no guard provider matches the requested guard type.
 */
package pm.tech.core.sdui.guard

import pm.tech.core.sdui.guard.GuardConfig.GuardType as Type

class GuardProviderNotFoundException(key: Type) :
    RuntimeException("Guard provider for key $key not found")
