package node

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.component.Node
import navigation.NavModels.PermanentNavModel

/**
 * A block node that places its child blocks itself (ChildrenMode.Custom).
 */
interface NodeWithCustomChildren<T : Any> {

    /**
     * The child of the target; built on first use and kept after.
     */
    fun getChildOrCreate(navTarget: T): Node

    /**
     * Adds the items of the target's child to the list. Nothing is added for a target that the nav
     * model does not hold.
     */
    fun LazyListScope.customChild(
        navTarget: T,
        navModel: PermanentNavModel<T>,
        size: DpSize,
        listState: LazyListState,
    ) {
        if (navTarget !in navModel.navTargets) return
        getChildOrCreate(navTarget).itemListView(
            this,
            Modifier,
            size,
            listState,
        )
    }
}
