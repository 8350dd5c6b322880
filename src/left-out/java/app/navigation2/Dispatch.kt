package app.navigation2

import app.component.param.toBehavior
import app.nav.NavConfigBuilder

/**
 * Builds the config from the block, converts it to a behavior, then dispatches that.
 */
fun EffectDispatcher.dispatch(block: NavConfigBuilder.() -> Unit) {
    dispatch(build(block).toBehavior())
}
