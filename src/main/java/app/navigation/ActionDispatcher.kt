package app.navigation

import app.component.param.Action
import app.component.param.Behavior
import app.nav.resolvedTemplate
import app.component.param.createAction
import app.component.param.createBehavior
import app.navigation.screens.AppScreen
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.navigation2.navigate
import app.platform.throttleFirst
import app.priratro.behavior.NavigationScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import app.logging.ExceptionLogger
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.openScreen
import pm.tech.core.sdui.config.action.setTabBarRoot
import pm.tech.core.sdui.config.navigation.NavigationConfig
import pm.tech.core.sdui.guard.GuardConfig
import pm.tech.core.sdui.guard.GuardProcessor
import pm.tech.core.sdui.guard.GuardProvider
import app.config.NavigationConfigProvider
import app.config.ScreenConfigProvider
import sdui.resolve.ConfigResolver

/**
 * Entry point that turns actions and behaviors into navigation. Work is queued on the coroutine
 * scope, so callers return before anything runs.
 */
class ActionDispatcher(
    private val predicateManager: ConfigResolver,
    private val guardManager: GuardProcessor,
    private val exceptionLogger: ExceptionLogger,
    private val coroutineScope: CoroutineScope,
    private val screenConfigProvider: ScreenConfigProvider,
    private val appRestarterImpl: SignalEmitter,
    private val navigationConfigProvider: NavigationConfigProvider,
    private val guardedScreenConfigs: GuardedScreenConfigs,
) : EffectDispatcher {

    private val consumers = mutableSetOf<BehaviorConsumer>()
    private var consumersAdded = false

    constructor(
        predicateManager: ConfigResolver,
        guardManager: GuardProcessor,
        screenConfigProvider: ScreenConfigProvider,
        exceptionLogger: ExceptionLogger,
        appRestarterImpl: SignalEmitter,
        navigationConfigProvider: NavigationConfigProvider,
    ) : this(
        predicateManager = predicateManager,
        guardManager = guardManager,
        exceptionLogger = exceptionLogger,
        coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
        screenConfigProvider = screenConfigProvider,
        appRestarterImpl = appRestarterImpl,
        navigationConfigProvider = navigationConfigProvider,
        guardedScreenConfigs = ScreenGuardRegistry,
    )

    init {
        coroutineScope.launch {
            // Each restart signal that passes the throttle rebuilds the tab bar from the current
            // navigation config.
            appRestarterImpl.flow.throttleFirst(200L).collect { showTabs() }
        }
    }

    override fun emit(action: Action) {
        // Every call gets its own coroutine, so two emits are not ordered relative to each other.
        coroutineScope.launch { resolveAndExecute(action) }
    }

    override fun dispatch(behavior: Behavior) {
        coroutineScope.launch { executeBehavior(behavior) }
    }

    /**
     * Registers a consumer for behavior events.
     * The consumer will be notified of behaviors and can consume them.
     *
     * @param consumer The consumer to register.
     */
    public fun addConsumer(consumer: BehaviorConsumer) {
        consumers.add(consumer)
        consumersAdded = true
    }

    /**
     * Unregisters a previously registered behavior consumer.
     *
     * @param consumer The consumer to remove.
     */
    public fun removeConsumer(consumer: BehaviorConsumer) {
        consumers.remove(consumer)
    }

    /**
     * Resolves the behavior config of an action and, if there is one, executes
     * the resulting behavior.
     *
     * @param action The action to process.
     */
    private suspend fun resolveAndExecute(action: Action) {
        exceptionLogger.log("Dispatching action: $action")
        val behaviorConfig = predicateManager.resolveBehavior(action.config)
        if (behaviorConfig != null) {
            val behavior = createBehavior(behaviorConfig, action.args)
            executeBehavior(behavior)
        }
    }

    private suspend fun runBehavior(behavior: Behavior) {
        executeBehavior(behavior)
    }

    /**
     * Shows the main tab bar with the tabs from the navigation config.
     *
     * Invoked on each throttled signal of the app restarter.
     */
    private fun showTabs() {
        val config = navigationConfigProvider.provide()
        navigate(this) { buildTabBar(config, this) }
    }

    private fun buildTabBar(config: NavigationConfig, navigationScope: NavigationScope) {
        val tabs = config.tabBar.map { tab ->
            BehaviorConfig.TabBarRoot.TabConfig(
                id = tab.id,
                link = tab.link,
                icon = BehaviorConfig.TabBarRoot.TabConfig.Icon(
                    default = tab.iconToken,
                    selected = tab.selectedIconToken,
                ),
                text = tab.title,
                badgeConditions = tab.badgeConditions.orEmpty(),
            )
        }

        navigationScope.setTabBarRoot(tabs)
    }

    /**
     * Executes the given Behavior.
     *
     * If the target screen has a guard that does not allow it, the guard's screen is
     * opened first and the behavior is executed once the guard allows it.
     *
     * @param behavior The Behavior object to be executed.
     */
    private suspend fun executeBehavior(behavior: Behavior) {
        var processedBehavior = behavior
        val config = processedBehavior.config
        if (config is BehaviorConfig.WithScreen) {
            val screenConfig = screenConfigProvider.provide(config.screenId)
            // Only the first guard that evaluates and disallows is acted on. Guards that evaluate
            // to null are skipped. After the guard allows, the whole check runs again, so a second
            // blocking guard is handled then.
            if (guardedScreenConfigs.isGuarded(screenConfig)) {
                for (guardConfig in guardedScreenConfigs.getGuards(screenConfig)) {
                    val guard = guardManager.evaluate(guardConfig.type) ?: continue
                    if (!guard.isAllowed()) {
                        // Opens the guard's screen first, then waits in the background. The
                        // original behavior is not run now.
                        checkGuard(processedBehavior, guardConfig)
                        runGuard(processedBehavior, guard)
                        return
                    }
                }
            }
        }
        executeNext(processedBehavior)
    }

    // Waits for the first guard state; re-executes the behavior if it is allowed, then stops.
    private fun runGuard(behavior: Behavior, guard: GuardProvider) {
        var job: Job? = null
        job = coroutineScope.launch {
            // The first emitted state decides. If it is true the behavior is re-executed, and in
            // either case collection stops.
            guard.flow.collect { guardState ->
                if (guardState) {
                    executeBehavior(behavior)
                }
                job?.cancel()
            }
        }
    }

    // Offers the behavior to the consumers until one of them consumes it.
    private suspend fun executeNext(behavior: Behavior) {
        consumersAdded = false
        // A snapshot lets a consumer add or remove consumers while consuming. The latest added
        // (the topmost child) is offered first; any stops at the first Consumed, so earlier
        // consumers never see the behavior.
        val consumed = consumers.toList().asReversed().any { consumer ->
            consumer.handleAction(behavior) == navigation.ActionHandler.Result.Handled
        }

        if (!consumed) {
            exceptionLogger.logException(
                throwable = BehaviorNotConsumedException(
                    behavior = behavior,
                    consumers = consumers.map { it.name },
                ),
            )
            // An unconsumed behavior never triggers its next action.
            return
        }

        behavior.nextAction?.let {
            exceptionLogger.log("Dispatching next action: $it")
            // The next action reuses this behavior's arguments.
            resolveAndExecute(createAction(it, behavior.arguments))
        }
    }

    private suspend fun checkGuard(behavior: Behavior, guardConfig: GuardConfig) {
        // An unknown screen id opens nothing, but runGuard still waits on the guard.
        val screen = AppScreen.fromId(guardConfig.screenId) ?: return
        val navigateToScreenConfig = navConfig { navigateToScreen(screen, this) }.resolvedTemplate
        // The config is replaced and nextAction dropped, so only the arguments carry over to the
        // guard-screen behavior.
        val navigateToScreenBehavior = behavior.copy(
            config = navigateToScreenConfig,
            nextAction = null,
        )
        runBehavior(navigateToScreenBehavior)
    }

    private fun navigateToScreen(screen: AppScreen, navigationScope: NavigationScope) {
        navigationScope.openScreen(screen)
    }
}
