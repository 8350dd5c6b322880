package app.priratro.behavior

import app.nav.BehaviorNavConfig
import pm.tech.core.sdui.config.action.BehaviorConfig

/**
 * Receiver of the navigation DSL: a step helper (pushScreen, pop, setTabBarRoot ...) binds one
 * behavior config, and build turns what was bound into a nav config.
 */
abstract class NavigationScope {

    abstract fun build(): BehaviorNavConfig

    /**
     * Binds the behavior this scope stands for; the returned builder takes its arguments and
     * the behavior that follows it.
     */
    abstract fun bindConfig(config: BehaviorConfig): ActionBuilder
}
