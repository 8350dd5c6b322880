package app.nav

import pm.tech.core.sdui.config.action.BehaviorConfig

/**
 * Property spellings of the nav config's getters, as its users read them.
 */
val BehaviorNavConfig.resolvedTemplate: BehaviorConfig get() = getResolvedTemplate()

val BehaviorNavConfig.argumentValues: Map<String, Any?>? get() = getArgumentValues()

val BehaviorNavConfig.resolvedTemplateRoot: BehaviorConfig? get() = getResolvedTemplateRoot()
