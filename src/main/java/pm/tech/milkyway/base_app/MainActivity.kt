/*
 * Hosts the app's Compose UI and routes incoming links into it. onCreate keeps saved state only if
 * it was written under the current config timestamp, keeps the screen on, asks for the
 * notification permission and composes the content. mainContent builds a themed layout around a
 * NodeHost whose root comes from navigationGraph, and opens the launch intent's link once that
 * root is ready. lastConfigTimestamp, written when content is composed, is later read by
 * onNewIntent and onSaveInstanceState. onStart and onStop drive the shared isForeground flag.
 */
package pm.tech.milkyway.base_app

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import app.cache.theme.ThemeSelectionStorage
import app.config.AppConfig
import app.debug.DebugViewHolder
import app.lifecycle.asAppLifecycle
import app.lifecycle.createCoroutineScope
import app.locale.JalmeLinWidgetViewModel
import app.logging.LogLevel
import app.logging.Logger
import com.bumble.appyx.core.integration.NodeHost
import app.navigation.NodeParams
import app.navigation2.LinkManager
import app.padding.PaddingValuesSink
import app.padding.bottomBarInsetsOf
import app.permission.PermissionRequester
import app.startup.StartupTracker
import app.tabbar.TabNavigator
import app.theme3.AppTheme
import app.theme3.ThemeIntegrationPoint
import app.util.setKeepScreenOn
import dagger.hilt.EntryPoints
import dagger.hilt.android.AndroidEntryPoint
import java.util.Optional
import javax.inject.Inject
import kotlin.jvm.optionals.getOrNull
import kotlinx.coroutines.launch
import pm.tech.core.utils.theme_selection.ThemeId

@AndroidEntryPoint
class MainActivity : MilkywayBaseActivity() {
    /**
     * Hilt entry point through which the AppConfig is pulled from the activity's component on
     * first use.
     */
    interface ViewModelSource {
        fun config(): AppConfig
    }

    /**
     * Despite its name this holds the AppConfig, whose timestamp() identifies the config currently
     * in effect.
     */
    private val viewModel: AppConfig by lazy {
        EntryPoints.get(this, ViewModelSource::class.java).config()
    }

    private fun configureWindow() {
        val currentWindow: Window = window
        currentWindow.setKeepScreenOn(true)
    }

    @Inject
    lateinit var logger: Logger

    @Inject
    lateinit var navigationGraph: NodeParams

    @Inject
    lateinit var openLinkManager: LinkManager

    @Inject
    lateinit var debugViewHolderOptional: Optional<DebugViewHolder>

    @Inject
    lateinit var jalmeLinWidgetViewModel2: JalmeLinWidgetViewModel

    @Inject
    lateinit var themeIntegrationPoint: ThemeIntegrationPoint

    @Inject
    lateinit var themeSelectionStorage: ThemeSelectionStorage

    @Inject
    lateinit var windowInsetsEmitter: PaddingValuesSink

    @Inject
    lateinit var permissionHandlerImpl: PermissionRequester

    /**
     * Written each time NodeHost builds its root, and null when that root is not a TabNavigator;
     * handleIntent reads it to decide whether to wait before opening a link.
     */
    private var pendingNavigator: TabNavigator? = null

    /**
     * Timestamp of the config the content was composed under, and 0 until the LaunchedEffect in
     * mainContent has run.
     */
    private var lastConfigTimestamp: Long = 0

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Posted with a 5000 ms delay by onStop and removed by onStart, so isForeground turns false
     * only after the activity has stayed stopped for 5 s.
     */
    private val foregroundResetTask = Runnable {
        isForeground = false
    }

    private fun isConfigTimestampCurrent(timestamp: Long): Boolean = timestamp == viewModel.timestamp()

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()

        // Example: a bundle saved under timestamp 100 while the config now reports 120 makes
        // super.onCreate receive null, so nothing is restored. A bundle without the key falls back
        // to lastConfigTimestamp, which is still 0 in a fresh instance.
        super.onCreate(
            if (savedInstanceState == null ||
                !isConfigTimestampCurrent(
                    savedInstanceState.getLong(BUNDLE_CONFIG_TIMESTAMP_NAME, lastConfigTimestamp),
                )
            ) {
                // State saved under another config timestamp is dropped
                null
            } else {
                savedInstanceState
            },
        )
        configureWindow()
        requestNotificationPermission()
        StartupTracker.measure(false).mark("App time to interact")

        logger.log(LogLevel.INFO, TAG, "onCreate")


        // Uses the intent the activity was started or recreated with, so its link is opened once
        // the navigation root exists.
        mainContent(intent)
    }

    override fun onBackPressed() {
        // Below API 30 the back press reaches super only when this activity is the task root, and
        // is ignored otherwise.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (isTaskRoot) super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    private fun requestNotificationPermission() {
        permissionHandlerImpl.requestPermission(
            this,
            PermissionRequester.AppPermission.POST_NOTIFICATION,
        )
    }

    private fun mainContent(intent: Intent) {
        setContent {
            // collectAsState recomposes the tree whenever the stored theme changes; System defers
            // to the device's dark mode setting.
            val themeId by themeSelectionStorage.selectedThemeId().collectAsState()
            val isDarkTheme = when (themeId) {
                ThemeId.Light -> false
                ThemeId.Dark -> true
                ThemeId.System -> isSystemInDarkTheme()
            }
            // Keyed on Unit, so it runs once when the content enters composition and records the
            // config timestamp the UI was built with.
            LaunchedEffect(Unit) {
                lastConfigTimestamp = viewModel.timestamp()
            }
            AppTheme(
                if (isDarkTheme) themeIntegrationPoint.darkColors() else themeIntegrationPoint.lightColors(),
                themeIntegrationPoint.typography(),
            ) {
                val navigationBarsInsets = WindowInsets.navigationBars
                // Horizontal insets pad the content, the bottom one is filled by the spacer below
                Column(
                    modifier = Modifier.padding(
                        PaddingValues(
                            start = navigationBarsInsets.asPaddingValues()
                                .calculateLeftPadding(LocalLayoutDirection.current),
                            end = navigationBarsInsets.asPaddingValues()
                                .calculateRightPadding(LocalLayoutDirection.current),
                        ),
                    ),
                ) {
                    Surface(
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        color = AppTheme.colors.background,
                    ) {
                        NodeHost(integrationPoint) { buildContext ->
                            val node = navigationGraph.createRoot(buildContext, integrationPoint)
                            // A root that is not a TabNavigator leaves this null, and links are
                            // then opened without waiting.
                            pendingNavigator = node as? TabNavigator
                            // The callback runs only after a link was opened. It swaps the
                            // activity intent for a copy that keeps everything but the data, so a
                            // later recreate starts without the link.
                            handleIntent(intent) {
                                // The link is consumed, so it is not opened again
                                val clearedIntent = Intent(intent)
                                clearedIntent.data = null
                                this@MainActivity.intent = clearedIntent
                            }
                            node
                        }
                    }
                    // The edge-to-edge window draws behind the navigation bar, so this spacer is
                    // sized to the bottom inset and painted in the theme's navigation bar color.
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(AppTheme.colors.navigationBar)
                            .windowInsetsBottomHeight(navigationBarsInsets),
                    )
                }
                // Publishes the bottom inset so other parts of the app can read it.
                WindowBottomBarInsetsSideEffect(navigationBarsInsets)
            }
        }
    }

    @Composable
    private fun WindowBottomBarInsetsSideEffect(insets: WindowInsets) {
        // bottomBarInsetsOf takes the inset padding, density and layout direction. The
        // LaunchedEffect is keyed on the result, so a new value is emitted whenever the inset
        // changes.
        val bottomBarInsets = bottomBarInsetsOf(
            insets.asPaddingValues(),
            LocalDensity.current,
            LocalLayoutDirection.current,
        )
        LaunchedEffect(bottomBarInsets) {
            windowInsetsEmitter.emit(bottomBarInsets)
        }
    }

    /**
     * The work runs in a coroutine tied to the activity lifecycle. It suspends on awaitReady so
     * the link reaches a navigator that can handle it. A null intent or an intent without data
     * opens nothing and skips onResume.
     */
    private fun handleIntent(intent: Intent?, onResume: () -> Unit = {}) {
        lifecycle.asAppLifecycle().createCoroutineScope().launch {
            // Read when the coroutine starts, so it sees the root built most recently.
            val navigator = pendingNavigator
            if (navigator != null) {
                navigator.awaitReady()
            }

            val uri = intent?.data
            if (uri != null) {
                openLinkManager.open(uri.toString())
                onResume()
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The config changed since the content was set up, so the activity is rebuilt with the new
        // one, from this intent: the rebuilt activity opens its link.
        if (!isConfigTimestampCurrent(lastConfigTimestamp)) {
            // Set before recreate so the rebuilt activity composes with this intent and opens its
            // link from onCreate.
            setIntent(intent)
            recreate()
            return
        }
        // With the config unchanged the link goes to the existing tree, and the activity intent is
        // left as it is.
        handleIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored so the next onCreate can tell whether this state was saved under the config now
        // in effect.
        outState.putLong(BUNDLE_CONFIG_TIMESTAMP_NAME, lastConfigTimestamp)
    }

    override fun onStart() {
        super.onStart()
        // Cancelling the pending reset keeps the flag true across a stop and start that happen
        // within 5 s.
        mainHandler.removeCallbacks(foregroundResetTask)
        isForeground = true
    }

    override fun onStop() {
        super.onStop()
        mainHandler.postDelayed(foregroundResetTask, 5000)
    }

    companion object {

        private const val TAG = "MainActivity"
        private const val BUNDLE_CONFIG_TIMESTAMP_NAME = "config_timestamp"

        /**
         * Visible across the process but written only by this activity's start and stop callbacks.
         */
        var isForeground: Boolean = false
            private set
    }
}
