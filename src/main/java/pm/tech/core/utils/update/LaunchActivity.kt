/*
 * Acts as the launch entry point: it installs the splash screen, passes the incoming intent
 * through the app intent middleware, and then either forwards straight to the next screen or shows
 * an update screen in Compose. When launchDependencies says to launch directly and the intent is
 * not the manual update action, it starts the next activity and returns before setContent.
 * Otherwise an Appyx NodeHost renders the node built from updateNodeBuilder.requestUpdate. Both
 * paths build their LaunchConfig from the activity intent, so the middleware's replacement must
 * happen first. The companion's launchUpdateFlow starts Play's immediate update and finishes the
 * activity.
 */
package pm.tech.core.utils.update

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.splashscreen.SplashScreenViewProvider
import com.bumble.appyx.core.integration.NodeHost
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import compat.getActivityInfoCompat
import insets.WindowInsetsEmitter
import insets.calculateBottomBarInsets
import intents.AppIntentMiddleware
import intents.AppIntentMiddlewareConsumer
import javax.inject.Inject
import launch.ActivityHolder
import launch.LaunchConfig
import launch.LaunchDependencies
import launch.UpdateNodeBuilder
import launch.buildStartIntent
import logging.LogLevel
import logging.Logger
import navigation.NavigationHandler
import nodes.buildNode
import app.theme3.AppTheme
import theme.Theme
import app.theme3.ThemeIntegrationPoint

class LaunchActivity : BaseLaunchActivity() {
    @Inject
    lateinit var updateNodeBuilder: UpdateNodeBuilder

    @Inject
    lateinit var navigationHandler: NavigationHandler

    @Inject
    lateinit var appIntentMiddlewareConsumer: AppIntentMiddlewareConsumer

    @Inject
    lateinit var themeIntegrationPoint: ThemeIntegrationPoint

    @Inject
    lateinit var windowInsetsEmitter: WindowInsetsEmitter

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var launchDependencies: LaunchDependencies

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The exit listener removes the splash view at once, so no custom exit animation plays.
        installSplashScreen().setOnExitAnimationListener { splashScreenViewProvider ->
            hideSplashScreen(splashScreenViewProvider)
        }

        // The middleware's result replaces the activity intent here, before the direct-launch
        // check and buildLaunchConfig read its action, extras and data.
        dispatchIntent(intent) { newIntent ->
            replaceIntent(newIntent)
        }

        // Both scrim arguments use the light palette's navigationBar colour, so the bar style
        // ignores the system dark setting.
        enableEdgeToEdge(
            navigationBarStyle = SystemBarStyle.light(
                themeIntegrationPoint.lightColors().navigationBar.toArgb(),
                themeIntegrationPoint.lightColors().navigationBar.toArgb(),
            ),
        )

        logger.log(LogLevel.INFO, "LaunchActivity", "onCreate")

        // Without a manual update request the update screen is skipped and the next screen is started directly.
        if (launchDependencies.shouldLaunchDirectly() && !isManualUpdateIntent(intent)) {
            // `this` is passed as the Context from which createLaunchIntent builds the start
            // intent.
            appyxIntegrationPoint.activityStarter.startActivity {
                createLaunchIntent(this)
            }
            // Returning here skips setContent, so on the direct path this activity shows no update
            // UI.
            return
        }

        setContent {
            // The palette follows the system dark setting, unlike the navigation bar style set
            // above.
            AppTheme(
                if (isSystemInDarkTheme()) themeIntegrationPoint.darkColors() else themeIntegrationPoint.lightColors(),
                themeIntegrationPoint.typography(),
            ) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = Theme.colors.background,
                ) {
                    NodeHost(integrationPoint = appyxIntegrationPoint) { buildContext ->
                        buildUpdateState(buildContext)
                    }
                }
                // Emits the navigation bar's bottom insets from inside the themed content.
                WindowBottomBarInsetsSideEffect(WindowInsets.navigationBars)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Later intents also pass through the middleware, but the default no-op callback discards
        // the result, so the activity intent is not replaced.
        dispatchIntent(intent)
    }

    private fun isManualUpdateIntent(intent: Intent): Boolean {
        return intent.action == MANUAL_UPDATE_INTENT_ACTION
    }

    /**
     * A null intent is skipped and the callback never runs; otherwise the callback receives
     * whatever Intent the middleware returns for the LAUNCH_ACTIVITY origin.
     */
    private fun dispatchIntent(intent: Intent?, function: (Intent) -> Unit = {}) {
        intent?.let {
            val newIntent = appIntentMiddlewareConsumer.consume(AppIntentMiddleware.Origin.LAUNCH_ACTIVITY, it)
            function(newIntent)
        }
    }

    private fun replaceIntent(newIntent: Intent) {
        intent = newIntent
    }

    private fun createLaunchIntent(context: Context): Intent {
        return buildStartIntent(context, buildLaunchConfig())
    }

    private fun buildUpdateState(buildContext: BuildContext): Node {
        return buildNode(updateNodeBuilder.requestUpdate(buildLaunchConfig()), buildContext)
    }

    private fun buildLaunchConfig(): LaunchConfig {
        // Intent extras are merged over the manifest meta-data, so an extra with the same key
        // overrides the manifest value.
        val metaData: Bundle = getActivityInfoCompat(packageManager, componentName, PackageManager.GET_META_DATA).metaData
        val extras = intent.extras
        if (extras != null) {
            metaData.putAll(extras)
        }
        // Written after the merge, so an extra named checkConfigUpdates cannot override it; for
        // example, the MANUAL_UPDATE action gives false, and any other action gives true.
        val checkConfigUpdates = !isManualUpdateIntent(intent)
        metaData.putBoolean("checkConfigUpdates", checkConfigUpdates)

        val intentUri = intent.data

        // The merged bundle, the intent data URI (possibly null) and this activity wrapped in
        // ActivityHolder make up the config.
        return LaunchConfig(metaData, intentUri, ActivityHolder(this))
    }

    companion object {
        private const val MANUAL_UPDATE_INTENT_ACTION = "pm.tech.bounty.action.MANUAL_UPDATE"

        /**
         * Starts Play's immediate update flow for [appUpdateInfo] and finishes the activity.
         * Returns whether the flow was started: without an update info nothing happens.
         */
        @JvmStatic
        fun launchUpdateFlow(activity: LaunchActivity, flag: Boolean, appUpdateInfo: AppUpdateInfo?): Boolean {
            if (appUpdateInfo == null) return false
            activity.startImmediateUpdate(activity, flag, appUpdateInfo)
            return true
        }
    }

    // Reports the bottom system bar insets to the emitter whenever they change.
    @Composable
    private fun WindowBottomBarInsetsSideEffect(windowInsets: WindowInsets) {
        val bottomBarInsets = calculateBottomBarInsets(
            windowInsets.asPaddingValues(),
            LocalDensity.current,
            LocalLayoutDirection.current,
        )

        // Keyed on the computed insets, so the effect restarts and emits again only when they
        // differ, for example after a rotation changes the navigation bar height.
        LaunchedEffect(bottomBarInsets) {
            windowInsetsEmitter.emit(bottomBarInsets)
        }
    }

    private fun hideSplashScreen(splashScreenViewProvider: SplashScreenViewProvider) {
        splashScreenViewProvider.remove()
    }

    private fun startImmediateUpdate(activity: LaunchActivity, flag: Boolean, appUpdateInfo: AppUpdateInfo) {
        // A new AppUpdateManager is created on every call; the IMMEDIATE type requests Play's
        // blocking full-screen update flow.
        val appUpdateManager = AppUpdateManagerFactory.create(activity)
        appUpdateManager.startUpdateFlow(
            appUpdateInfo,
            activity,
            AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build(),
        )
        // The activity finishes right after starting the flow, without waiting for the update
        // result.
        activity.finish()
    }

}
