/*
 * Runs a builder block on a new RootBehaviorBuilder and returns the BehaviorNavConfig it builds.
 */
package app.nav

import app.priratro.behavior.RootBehaviorBuilder

interface NavConfigBuilder {
    fun navConfig(block: RootBehaviorBuilder.() -> Unit): BehaviorNavConfig {
        val builder = RootBehaviorBuilder(null)
        builder.block()
        return builder.build()
    }
}
