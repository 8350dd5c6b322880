/*
 * Shows a backstack of child nodes inside a modal bottom sheet, which opens or closes according to
 * the last rendered view state. render stores that state in Compose state, and NodeView reads its
 * hide flag to animate the sheet. A back press goes to the backstack first and hides the sheet
 * only when the backstack does not handle it. When the sheet moves toward Hidden, the node
 * navigates up, at most once per instance because of hiddenNotified.
 */
package modal

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.ParentNodeView
import com.bumble.appyx.navmodel.backstack.BackStack
import com.bumble.appyx.navmodel.backstack.transitionhandler.rememberBackstackFader
import kotlinx.coroutines.launch
import pm.tech.navigation.implementation.backstack.BackstackContainerNode
import app.theme3.AppTheme

@OptIn(ExperimentalMaterialApi::class)
internal class ModalContainerViewImpl(private val backstackNavModel: BackStack<BackstackContainerNode.NavTarget>) :
    ModalContainerView, ParentNodeView<BackstackContainerNode.NavTarget> {

    /**
     * Held as Compose state so that a write from render recomposes NodeView and re-keys the effect
     * below.
     */
    private val state = mutableStateOf(
        ModalContainerView.ViewState()
    )

    // Makes sure the node is notified only once when the sheet gets hidden
    private var hiddenNotified = false

    @Composable
    override fun ParentNode<BackstackContainerNode.NavTarget>.NodeView(modifier: Modifier) {
        val density = LocalDensity.current

        // Remembered so the same sheet state survives recomposition; it starts Hidden, so a first
        // state with hide false animates it open, straight to Expanded because half-expanded is
        // skipped.
        val sheetState = remember {
            ModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                density = density,
                confirmValueChange = {
                    if (it == ModalBottomSheetValue.Hidden && !hiddenNotified) {
                        hiddenNotified = true
                        navigateUp()
                    }
                    true
                },
                animationSpec = ModalBottomSheetDefaults.AnimationSpec,
                isSkipHalfExpanded = true,
            )
        }

        val hide = state.value.hide

        // Keyed on the flag, so the effect restarts only when hide flips, cancelling any running
        // show or hide animation.
        LaunchedEffect(hide) {
            if (state.value.hide) {
                sheetState.hide()
            } else {
                sheetState.show()
            }
        }

        val scope = rememberCoroutineScope()
        val onDismiss: () -> Unit = {
            if (!backstackNavModel.handleOnBackPressed()) {
                scope.launch {
                    sheetState.hide()
                }
            }
        }

        BackHandler(onBack = onDismiss)

        val sheetShape = RoundedCornerShape(
            topStart = AppTheme.dimensions.cornerRadius,
            topEnd = AppTheme.dimensions.cornerRadius,
        )

        ModalBottomSheetLayout(
            sheetContent = {
                Children(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(fraction = 0.95f),
                    navModel = backstackNavModel,
                    transitionHandler = rememberBackstackFader(transitionSpec = { tween(durationMillis = 400) }),
                )
            },
            modifier = modifier,
            sheetState = sheetState,
            sheetShape = sheetShape,
            content = {},
        )
    }

    /**
     * Only the hide field of the stored state is read by NodeView.
     */
    override fun render(state: ModalContainerView.ViewState) {
        this.state.value = state
    }

    companion object
}
