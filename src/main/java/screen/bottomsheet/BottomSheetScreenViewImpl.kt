/*
 * A Compose view for the bottom sheet. Render stores the latest ViewState in Compose state, and
 * NodeView draws a modal sheet with one list item per appearance. The sheet starts hidden and is
 * shown while hide is false, and hide set to true animates it away. When the sheet reaches Hidden
 * without a prior request, such as a user swipe, confirmValueChange finishes the node itself. The
 * dismissRequested flag keeps that from happening twice, or after the controller has already asked
 * to hide.
 */
package screen.bottomsheet

import androidx.compose.material.ModalBottomSheetDefaults
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import app.component.permanentChildListItem
import app.theme3.AppTheme
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.ParentNodeView
import androidx.compose.ui.unit.DpSize
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import pm.tech.core.navigation.AppearanceArgs

internal class BottomSheetScreenViewImpl(
    private val permanentNavModel: PermanentNavModel<AppearanceArgs>,
) : BottomSheetScreenView, ParentNodeView<AppearanceArgs> {

    /**
     * Null until the first render, and NodeView draws nothing until then; because it is Compose
     * state, each render recomposes NodeView.
     */
    private var viewState: BottomSheetScreenView.ViewState? by mutableStateOf(null)
    /**
     * A plain field, not Compose state. It is set before a controller-driven hide or on the first
     * unrequested hide, and it is never reset.
     */
    private var dismissRequested: Boolean = false

    override fun render(state: BottomSheetScreenView.ViewState) {
        viewState = state
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    override fun ParentNode<AppearanceArgs>.NodeView(modifier: Modifier) {
        val state = viewState ?: return
        val density = LocalDensity.current

        // Created once per composition; skipping the half-expanded state leaves the sheet either
        // hidden or expanded.
        val modalBottomSheetState = remember {
            ModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                density = density,
                confirmValueChange = {
                    // Finishes the node once the sheet gets hidden without a prior request.
                    if (it == ModalBottomSheetValue.Hidden && dismissRequested.not()) {
                        // Set before finish, so a later Hidden confirmation does not call finish
                        // again.
                        dismissRequested = true
                        finish()
                    }
                    true
                },
                animationSpec = ModalBottomSheetDefaults.AnimationSpec,
                isSkipHalfExpanded = true,
            )
        }

        // Keyed on hide, so it reruns only when the flag changes. True marks the dismiss as
        // requested before hiding, so confirmValueChange skips finish. False shows the sheet after
        // a 20 ms delay.
        LaunchedEffect(key1 = state.hide) {
            if (state.hide) {
                dismissRequested = true
                modalBottomSheetState.hide()
            } else {
                delay(20)
                modalBottomSheetState.show()
            }
        }

        val coroutineScope = rememberCoroutineScope()
        // Back is intercepted and only starts a hide animation in a coroutine; it does not set
        // dismissRequested.
        BackHandler {
            coroutineScope.launch { modalBottomSheetState.hide() }
        }

        // A single list state shared by every child item.
        val lazyListState = rememberLazyListState()

        // The trailing content is empty, so only the sheet and its scrim are drawn.
        ModalBottomSheetLayout(
            sheetContent = {
                LazyColumn {
                    // Items follow the order of the appearances; each call gets the LazyListScope,
                    // the shared nav model, an unspecified size and the shared list state.
                    state.appearances.forEach { appearance ->
                        permanentChildListItem(
                            this,
                            appearance,
                            permanentNavModel,
                            DpSize.Unspecified,
                            lazyListState,
                        )
                    }
                }
            },
            modifier = modifier,
            sheetState = modalBottomSheetState,
            sheetShape = RoundedCornerShape(
                topStart = AppTheme.dimensions.sheetCornerRadius,
                topEnd = AppTheme.dimensions.sheetCornerRadius,
            ),
            sheetBackgroundColor = AppTheme.colors.background
        ) {}
    }
}
