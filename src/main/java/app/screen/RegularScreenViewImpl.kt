/*
 * Renders a server-described screen layout with Jetpack Compose. render stores the latest view
 * state in a Compose state holder, and renderNode redraws from it: headers, a scrollable body of
 * appearance items with pull-to-refresh, and footers, all on a themed background. User actions
 * such as pull-to-refresh and keyboard opening go out as ScreenEvents through events, which
 * consumers reach through subscribe. The body's available size is kept in a shared
 * MutableStateFlow, seeded from the device configuration and updated from the list's measured
 * size. A throttled view of that size is handed to the item renderer, while toasts come from the
 * delegated ToastShower and each screen id gets a performance trace.
 */
package app.screen

import android.os.Build
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import appearance.AppearanceFooter
import appearance.AppearanceHeader
import appearancelist.appearanceDivider
import appearancelist.appearanceItem
import com.google.firebase.Firebase
import com.google.firebase.perf.application.FrameMetricsRecorder
import com.google.firebase.perf.performance
import com.google.firebase.perf.util.ScreenTraceUtil
import app.header.content.EventSinkFactory
import flowutils.throttle
import header.EmptyHeader
import itemlist.AppearanceItems
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import nodes.NodeContext
import nodes.NodeView
import orientation.ManageableScreenOrientation
import pm.tech.core.navigation.AppearanceArgs
import pm.tech.core.sdui.config.screen.ScreenConfig
import screens.ScreenIds
import subscription.EventConsumer
import subscription.Subscription
import app.theme3.AppTheme
import toast.ToastShower
import toastmodel.ToastModel.Toast
import toastview.ToastDefaults
import toastview.ToastView
import ui.ViewEvents
import ui.viewEvents
import app.util.KeyboardState
import uikit.dividedAll
import uikit.keyboardAsState

/**
 * Everything drawn comes from uiState. Until render is called with a state whose layout is set,
 * renderNode draws nothing.
 */
internal class RegularScreenViewImpl(
    private val permanentNavModel: PermanentNavModel<AppearanceArgs>,
    private val events: ViewEvents<ScreenView.ScreenEvent> = viewEvents(),
    private val toastShowerDelegate: ToastShower,
) : ScreenView,
    EventSinkFactory<ScreenView.ScreenEvent>,
    NodeView,
    ToastShower by toastShowerDelegate {
    /**
     * Starts as null. It is a Compose MutableState, so a write from render makes renderNode
     * recompose.
     */
    private var uiState: MutableState<ScreenView.ViewState?> = mutableStateOf(null)

    /**
     * Latest known body size in dp. It is written both by the LaunchedEffect in renderBody and by
     * the list's onSizeChanged callback, and holds DpSize.Unspecified until the first write.
     */
    private val scope = MutableStateFlow(DpSize.Unspecified)

    /**
     * Built once per view from scope with the argument 100L. Items read their size through this
     * flow, not from scope directly.
     */
    private val throttledFlow = throttle(scope, 100L)

    override fun render(state: ScreenView.ViewState) {
        uiState.value = state
    }

    @Composable
    override fun NodeContext.renderNode(modifier: Modifier) {
        // A state without a layout also yields an empty composition.
        val state = currentState ?: return

        val node = state.layout ?: return

        // Remembered per screenId, so the lookup reruns only when the screen changes.
        val isLandscapeModePreferred =
            remember(node.screenId) {
                ScreenIds.supportsLandscapeMode.contains(node.screenId)
            }
        renderPerformanceTracking(node.screenId)
        ManageableScreenOrientation(isLandscapeModePreferred)
        renderObserveKeyboard()

        val colors = AppTheme.colors
        // Recomputed only when the layout's background or the theme colors change. The when has
        // one branch for each of the two background kinds.
        val bgColor by
            remember(node.background, colors) {
                mutableStateOf(
                    when (node.background) {
                        ScreenConfig.LayoutConfig.LayoutMetadata.Background.Main -> colors.mainBackground
                        ScreenConfig.LayoutConfig.LayoutMetadata.Background.Secondary -> colors.secondaryBackground
                    },
                )
            }

        Column(
            modifier =
                modifier
                    .fillMaxSize()
                    .background(color = bgColor),
        ) {
            // An empty header list still draws an EmptyHeader in the header background color with
            // a no-op callback. Otherwise each header is drawn in list order.
            if (node.header.isEmpty()) {
                EmptyHeader({}, AppTheme.colors.headerBackground)
            } else {
                node
                    .header
                    .forEach {
                        renderHeader(this@renderNode, it)
                    }
            }
            // Weight 1f gives the body all height left over by headers and footers, so footers
            // stay at the bottom of the Column.
            renderBody(
                r = this@renderNode,
                modifier = Modifier.weight(1f),
                isLoading = state.scrollBlocked,
                isRefreshing = state.refreshing,
                isRefreshEnabled = state.pullToRefreshEnabled,
                items = node.body,
            )
            node
                .footer
                .forEach {
                    renderFooter(this@renderNode, it)
                }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun renderBody(
        r: NodeContext,
        modifier: Modifier = Modifier,
        isLoading: Boolean,
        isRefreshing: Boolean,
        isRefreshEnabled: Boolean,
        items: AppearanceItems,
    ) {
        // The starting height is the configuration's screen height minus a fixed 56 dp, so 800 dp
        // becomes 744 dp. The width is taken as is.
        val screenHeight = LocalConfiguration.current.screenHeightDp.dp - 56.dp
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp

        // From Android V on, the navigation bar height is deducted manually
        val adjustedScreenHeight =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                // With a 48 dp bottom inset and no top inset, 744 dp becomes 696 dp.
                val insets = WindowInsets.navigationBars
                screenHeight - with(LocalDensity.current) {
                    insets.getTop(this).toDp() +
                        insets.getBottom(this).toDp()
                }
            } else {
                screenHeight
            }

        // Keyed on the NodeContext, so the configuration-based size is written into scope once per
        // context, not on every recomposition. Later onSizeChanged writes replace it.
        LaunchedEffect(r) {
            scope.value = DpSize(screenWidth, adjustedScreenHeight)
        }

        // The computed size is the initial value used before throttledFlow emits, so items have a
        // size on the first frame.
        val aot = throttledFlow.collectAsState(DpSize(screenWidth, adjustedScreenHeight))

        val listState = rememberLazyListState()

        val density = LocalDensity.current
        val coroutineScope = rememberCoroutineScope()

        // A pull only dispatches PullToRefresh. The spinner follows isRefreshing, so it stops only
        // when a later ViewState sets refreshing to false.
        val pullRefreshState =
            rememberPullRefreshState(
                refreshing = isRefreshing,
                onRefresh = { events.dispatch(ScreenView.ScreenEvent.PullToRefresh) },
            )

        Box(
            modifier =
                modifier
                    .fillMaxWidth()
                    .pullRefresh(pullRefreshState, isRefreshEnabled),
        ) {
            LazyColumn(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .onSizeChanged { size ->
                            coroutineScope.launch {
                                // A zero-height measurement is skipped so it does not overwrite
                                // the last real size. Pixels convert with the captured density:
                                // 1080 × 2000 px at density 2.5 gives 432 × 800 dp.
                                if (size.height != 0) {
                                    scope.value =
                                        with(density) {
                                            DpSize(size.width.toDp(), size.height.toDp())
                                        }
                                }
                            }
                        },
                state = listState,
                userScrollEnabled = !isLoading,
            ) {
                // Spacers between items come from appearanceDivider. Where it reports null
                // spacing, no spacer is drawn.
                dividedAll(
                    items,
                    { item ->
                        appearanceDivider(r, this, item, permanentNavModel, dividerSpacing, listState) { spacing ->
                            if (spacing != null) {
                                renderDivider(height = spacing)
                            }
                        }
                    },
                    { item, _, _ ->
                        appearanceItem(r, this, item, permanentNavModel, aot.value, listState)
                    },
                )
                // A trailing spacer of dividerSpacing always follows the last item.
                item { renderDivider(height = dividerSpacing) }
            }
            // Drawn after the list inside the Box, so the indicator and toasts sit on top of the
            // list content.
            PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
            renderToasts()
        }
    }

    /**
     * Reads uiState, so any composable that calls it recomposes when render writes a new state.
     */
    private val currentState: ScreenView.ViewState?
        get() = uiState.value

    /**
     * Forwards to events, the same sink that PullToRefresh and KeyboardOpened are dispatched into.
     */
    override fun subscribe(consumer: EventConsumer<ScreenView.ScreenEvent>): Subscription = events.subscribe(consumer)

    @Composable
    private fun renderFooter(
        r: NodeContext,
        it: AppearanceArgs,
    ) {
        AppearanceFooter(r, permanentNavModel, it)
    }

    @Composable
    private fun renderObserveKeyboard() {
        // The dispatch runs in an effect keyed on the keyboard state, so KeyboardOpened is sent
        // once each time the keyboard reads as opened. Closing the keyboard sends nothing.
        val keyboardState = keyboardAsState().value
        LaunchedEffect(keyboardState) {
            when (keyboardState) {
                KeyboardState.Opened -> {
                    events.dispatch(ScreenView.ScreenEvent.KeyboardOpened)
                }
                KeyboardState.Closed -> {}
            }
        }
    }

    @Composable
    private fun renderDivider(
        modifier: Modifier = Modifier,
        height: Dp,
    ) {
        Spacer(modifier = modifier.fillMaxWidth().height(height))
    }

    @Composable
    private fun renderHeader(
        r: NodeContext,
        it: AppearanceArgs,
    ) {
        // Headers and footers get the same permanentNavModel as the body items. The header's
        // trailing callback is a no-op.
        AppearanceHeader(r, permanentNavModel, it) {}
    }

    @Composable
    fun renderPerformanceTracking(screen: String) {
        val activity = LocalActivity.current
        // Keyed on the screen id. When the id changes or the node leaves composition, onDispose
        // closes the old trace before a new one named "_st_" plus the id starts.
        DisposableEffect(screen) {
            val t =
                Firebase.performance.newTrace("_st_$screen")
            t.start()

            val perf = FrameMetricsRecorder(activity)
            perf.start()
            // The recorder stops first, and its frame counts, when available, are added to the
            // trace before the trace itself is stopped.
            onDispose {
                perf.stop().also {
                    if (it.isAvailable) {
                        it.get().also { frames ->
                            ScreenTraceUtil.addFrameCounters(t, frames)
                        }
                    }
                }

                t.stop()
            }
        }
    }

    @Composable
    private fun renderToasts() {
        // showToastState and onToastHidden come from the delegated ToastShower. With no toast
        // pending, nothing is drawn.
        val toastState = showToastState.collectAsState().value ?: return

        // Keyed on the toast value, so each new toast gets a fresh ToastView instead of reusing
        // the previous one's state.
        key(toastState) {
            val message = toastState.message
            val contentColor = toastState.type

            // Each toast type maps to its own ToastDefaults style.
            val icon =
                when (contentColor) {
                    Toast.Type.Success -> ToastDefaults.success()
                    Toast.Type.Error -> ToastDefaults.error()
                }

            ToastView(
                message = message,
                style = icon,
                iconRes = toastState.iconRes,
                isDismissible = toastState.isDismissible,
                onHidden = ::onToastHidden,
            )
        }
    }

    companion object {
        /**
         * Used both as the spacing handed to appearanceDivider and as the height of the spacer
         * after the last item.
         */
        val dividerSpacing = 8.dp
    }
}
