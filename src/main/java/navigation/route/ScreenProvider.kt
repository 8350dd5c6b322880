/*
 * Lets implementers expose a single Screen through a read-only property.
 */
package navigation.route

import pm.tech.core.navigation.entity.Screen

interface ScreenProvider {
    val screen: Screen
}
