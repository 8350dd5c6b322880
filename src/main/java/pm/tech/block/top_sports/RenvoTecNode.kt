/*
 * Hosts two fixed child nodes, a filters block and an events block, under a permanent navigation
 * model, and lays them out as custom items of a lazy list. The host list calls itemListView, which
 * places both children in a set order, and getChildOrCreate supplies each child's node from the
 * factory passed to the constructor.
 */
package pm.tech.block.top_sports

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListScope

import android.os.Parcelable

import androidx.compose.ui.Modifier

import androidx.compose.ui.unit.DpSize


import kotlinx.parcelize.Parcelize

import config.ChildrenMode

import node.NodeWithCustomChildren
import app.component.Node

import navigation.NavModels.PermanentNavModel
import navigation.PermanentNavNode

/**
 * Both factories default to a bare Node, so real children must be injected here. The same
 * permanentNavModel instance goes to the superclass and to every customChild call, so the list
 * renders children from the model this node owns.
 */
class RenvoTecNode(
    plugins: List<com.bumble.appyx.core.plugin.Plugin>,
    private val eventsNodeFactory: () -> Node = {
        Node()
    },
    private val filtersNodeFactory: () -> Node = {
        Node()
    },
    private val permanentNavModel: PermanentNavModel<NavTarget> =
        PermanentNavModel(
            setOf(
                NavTarget.Filters,
                NavTarget.Events,
            ),
        ),
) : PermanentNavNode<RenvoTecNode.NavTarget>(plugins, childrenMode = ChildrenMode.Custom, permanentNavModel = permanentNavModel),
    NodeWithCustomChildren<RenvoTecNode.NavTarget> {

    // The targets are Parcelable so the navigation model can save and restore them.
    sealed interface NavTarget : Parcelable {

        @Parcelize
        data object Filters : NavTarget

        @Parcelize
        data object Events : NavTarget
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        padding: DpSize,
        listState: LazyListState,
    ) {
        // Filters is emitted before Events, so the filters appear above the events in the list;
        // swapping these calls swaps them on screen.
        lazyListScope.customChild(
            NavTarget.Filters,
            permanentNavModel,
            DpSize.Unspecified,
            listState,
        )
        lazyListScope.customChild(
            NavTarget.Events,
            permanentNavModel,
            DpSize.Unspecified,
            listState,
        )
    }

    // The when is exhaustive over the sealed interface, so any new target needs a branch here
    // before the code compiles.
    override fun getChildOrCreate(navTarget: NavTarget): Node =
        when (navTarget) {
            NavTarget.Filters -> filtersNodeFactory()
            NavTarget.Events -> eventsNodeFactory()
        }
}
