/*
 * Chooses which behavior, block variant or screen layout applies by evaluating predicate
 * expressions against a shared variable map. Each AccountFlag flow is collected in the given
 * scope, storing its latest value under "$" plus its serialName and then signalling on state, so
 * callers can re-resolve after variables change. Every resolver walks predicates in order: the
 * first matching expression wins, otherwise the last Default seen.
 */
package sdui.resolve

import expression.ExpressionMatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.BehaviorConfigHolder
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.BlockConfigHolder
import pm.tech.core.sdui.config.predicate.BlockPredicateConfig
import pm.tech.core.sdui.config.predicate.ScreenPredicateConfig
import pm.tech.core.sdui.config.screen.ScreenConfig
import pm.tech.core.sdui.config.screen.ScreenConfig.LayoutConfig

class ConfigResolver(
    scope: CoroutineScope,
    argumentsProviders: Set<AccountFlag>,
    private val expressionManager: ExpressionMatcher
) {

    /**
     * A flag has no entry here until its flow first emits.
     */
    private val variables by lazy { mutableMapOf<String, Any?>() }

    /**
     * Carries only a change signal; replay 1 hands a new subscriber the latest one at once.
     */
    private val stateFlow by lazy {
        MutableSharedFlow<Unit>(
            replay = 1,
            extraBufferCapacity = 1,
        ).apply { tryEmit(Unit) } // Important, to provide some value on subscribe, otherwise replay 1 wont cache anything
    }

    val state: Flow<Unit> get() = stateFlow

    /**
     * One coroutine per provider, living as long as scope; the variable is stored before the
     * signal, so re-resolution sees the new value.
     */
    init {
        argumentsProviders.forEach {
            scope.launch {
                it.value.collect { value ->
                    variables["$${it.type.serialName}"] = value
                    stateFlow.emit(Unit)
                }
            }
        }
    }

    private fun findBehavior(holder: BehaviorConfigHolder, id: String): BehaviorConfig? {
        return holder.behaviors.find { it.id == id }
    }

    fun resolveBehavior(
        actionConfig: BehaviorConfig,
    ): BehaviorConfig? {
        // Non-holders pass through unchanged. Example: predicates [Default→a, false→b, true→c]
        // give c; if c's expression is false they give a. Null when nothing matches and there is
        // no Default, or the target id is absent.
        return if (actionConfig is BehaviorConfigHolder) {
            var defaultConfig: BehaviorConfig? = null

            for (predicate in actionConfig.predicates) {
                when (predicate) {
                    is BlockPredicateConfig.Default -> {
                        defaultConfig = findBehavior(actionConfig, predicate.targetId)
                    }

                    is BlockPredicateConfig.Expression -> {
                        val isPredValue =
                            expressionManager.matches(predicate.expression, variables)
                        if (isPredValue) {
                            return findBehavior(actionConfig, predicate.targetId)
                        }
                    }
                }
            }

            defaultConfig
        } else {
            actionConfig
        }
    }

    fun evaluate(
        expression: String
    ): Boolean {
        return expressionManager.matches(expression, variables)
    }

    fun resolveBlockIndex(
        blockConfig: AppearanceConfig
    ): Int? {
        // Yields a predicate index, not a block: first match, else last Default, else null; -1
        // marks a non-holder. Example: [Default, true] gives 1.
        return if (blockConfig is BlockConfigHolder) {
            var defaultIdx: Int? = null

            blockConfig.predicates.forEachIndexed { idx, predicate ->
                when (predicate) {
                    is BlockPredicateConfig.Default -> {
                        defaultIdx = idx
                    }

                    is BlockPredicateConfig.Expression -> {
                        val isPredValue =
                            expressionManager.matches(predicate.expression, variables)
                        if (isPredValue) {
                            return idx
                        }
                    }
                }
            }
            defaultIdx
        } else {
            -1
        }
    }

    /**
     * @return selected layout by predicate with index among all predicates
     */
    fun resolveScreenLayout(
        screenConfig: ScreenConfig
    ): Pair<Int, LayoutConfig>? {
        // getValue throws on an unknown layoutId, even for a Default that a later matching
        // expression would override.
        val layouts = screenConfig.layouts.associateBy { it.id }
        var defaultIdx: Pair<Int, LayoutConfig>? = null

        screenConfig.predicates.forEachIndexed { idx, predicate ->
            when (predicate) {
                is ScreenPredicateConfig.Default -> {
                    defaultIdx = idx to layouts.getValue(predicate.layoutId)
                }

                is ScreenPredicateConfig.Expression -> {
                    val isPredValue =
                        expressionManager.matches(predicate.expression, variables)
                    if (isPredValue) {
                        return idx to layouts.getValue(predicate.layoutId)
                    }
                }
            }
        }
        // Null when no expression matched and the screen has no Default predicate.
        return defaultIdx

    }
}
