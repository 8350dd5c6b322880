/*
 * Renders lists whose items learn their position and index, with optional dividers, and adds
 * Compose effects for input diffing, keeping the screen on and status bar icon contrast, plus
 * helpers for adaptive icons and LazyList visibility. divided does the rendering; dividedInMiddle
 * and positioned only choose its divider predicate. visibleItemIndices scores each laid-out item
 * with visibleFraction.
 */
package app.util

import android.app.Activity
import android.graphics.drawable.AdaptiveIconDrawable
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.movableContentOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.WindowInsetsControllerCompat
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlin.math.max

@Composable
fun <T : Any> List<T>.divided(
    dividerPredicate: (isFirst: Boolean, isLast: Boolean) -> Boolean,
    divider: @Composable (T) -> Unit,
    content: ItemContentSlot<T>
) {
    // movableContentOf lets the divider and item composition state move with its call site instead
    // of being recreated when an item's slot changes.
    val movableDivider = remember { movableContentOf(divider) }
    val movableContent = remember { movableContentOf(content) }
    forEachIndexed { index: Int, item: T ->
        val isFirst = index == 0
        val isLast = index == this.lastIndex
        // The divider is emitted before its item, so a true predicate puts the divider above that
        // item.
        if (dividerPredicate(isFirst, isLast)) movableDivider(item)
        // For a three-item list, indices 0, 1 and 2 get Top, Middle and Bottom, while a one-item
        // list gets Single.
        if (isFirst && isLast) movableContent(item, ItemScope.Position.Single, index)
        else if (isFirst) movableContent(item, ItemScope.Position.Top, index)
        else if (isLast) movableContent(item, ItemScope.Position.Bottom, index)
        else movableContent(item, ItemScope.Position.Middle, index)
    }
}

/**
 * The predicate puts dividers above every item except the first, but a single-item list, being
 * both first and last, still gets one.
 */
@Composable
fun <T : Any> List<T>.dividedInMiddle(
    divider: @Composable (T) -> Unit,
    content: ItemContentSlot<T>
) = divided(
    dividerPredicate = { isFirst, isLast -> !isFirst || isLast },
    divider = divider,
    content = content
)

/**
 * The predicate is always false, so no divider is drawn and items only receive their position and
 * index.
 */
@Composable
fun <T : Any> List<T>.positioned(
    content: ItemContentSlot<T>
) = divided(
    dividerPredicate = { _, _ -> false },
    divider = { },
    content = content
)

/**
 * Calls calculate with the new input and the last input that produced a result, starting from
 * default, and reports non-null results that differ from the previous one.
 */
@Composable
fun <I : D, D, R> DiffEffect(
    input: I,
    default: D,
    calculate: (input: I, pre: D) -> R?,
    result: (result: R) -> Unit
) {
    // remember keyed by input creates a new state per input, so the LaunchedEffect keyed on
    // i.value restarts whenever input changes.
    val i = remember(input) { mutableStateOf(input) }
    val d = remember(default) { mutableStateOf(default) }
    // The running effect reads these states, so it calls the newest lambdas without restarting.
    val calculationUpdated = rememberUpdatedState(calculate)
    val resultUpdated = rememberUpdatedState(result)

    LaunchedEffect(i.value) {
        snapshotFlow { i.value }
            .distinctUntilChanged()
            .mapNotNull { calculationUpdated.value(i.value, d.value) }
            .distinctUntilChanged()
            .onEach { d.value = i.value }
            .collectLatest { resultUpdated.value(it) }
    }

}


typealias ItemContentSlot<T> = @Composable (T, pos: ItemScope.Position, index: Int) -> Unit


@Composable
fun KeepScreenOn() {
    val currentView = LocalView.current
    val viewKeep = remember(currentView) { currentView }

    // Keyed on the view, so a replaced view is cleared and the new one is set.
    DisposableEffect(viewKeep) {
        val view = viewKeep // 保存 View 的引用以便在 onDispose 中使用
        view.keepScreenOn = true // 设置为 true 以保持屏幕常亮
        onDispose {
            view.keepScreenOn = false // 当 Composable 销毁时，关闭屏幕常亮
        }
    }
}

/**
 * 一个自定义Compose效果，用于实现动态 UI 调整，
 * 确保在背景颜色变化时，状态栏的图标始终保持高对比度。(图标与背景反色)
 */

@Composable
fun SetupContrastStatusBarColor(color: Color) {
    val contextView = LocalView.current.context
    // The effect only runs when the view's context is an Activity with a window; otherwise nothing
    // happens.
    val activity: Activity? = contextView as? Activity
    val currentView = LocalView.current
    activity?.window?.let { window ->
        LaunchedEffect(color) {
            val insetsController = WindowInsetsControllerCompat(window, currentView)
            // Luminance above 0.5 is treated as a light background and requests dark icons, so
            // white gives dark icons and black gives light ones.
            insetsController.isAppearanceLightStatusBars = color.luminance() > 0.5f
            insetsController.isAppearanceLightNavigationBars = false
        }
    }
}

@Composable
fun adaptiveIconPainterResource(id: Int): Painter {
    val res = LocalContext.current.resources
    val drawable = ResourcesCompat.getDrawable(
        res,
        id,
        LocalContext.current.theme
    )
    // An adaptive icon is rasterized with toBitmap, and other drawables go through
    // painterResource.
    if (drawable is AdaptiveIconDrawable) {
        return BitmapPainter(drawable.toBitmap().asImageBitmap())
    }
    return painterResource(id = id)
}

fun (LazyListState).visibleItemIndices(visibility: Int): List<Int> = buildList {
    for (item in layoutInfo.visibleItemsInfo) {
        item.run {
            // A threshold of 0 adds every visible index, and other values keep items at least
            // that percent visible.
            when (visibility) {
                0 -> index
                // A threshold of 100 keeps only fully visible items.
                100 -> index.takeIf { visibleFraction(this) >= 100f }
                else -> visibleFraction(this).takeIf { it >= visibility }?.let { index }
            }
        }?.let { add(it) }
    }
}

fun (LazyListState).visibleFraction(info: LazyListItemInfo): Float {
    val layoutInfo = layoutInfo
    info.run {
        // x1 counts pixels clipped before the viewport start, and x2 counts pixels past the
        // viewport end.
        val x1 = max(0, layoutInfo.viewportStartOffset - offset)
        val x2 = max(0, offset + size - layoutInfo.viewportEndOffset)

        // With offset -20, size 100 and a viewport from 0 to 500, x1 is 20 and x2 is 0, giving 80
        // percent.
        val visibilityRatio = max(0f, 100f - (x1 + x2) * 100f / size)

        return visibilityRatio
    }
}
