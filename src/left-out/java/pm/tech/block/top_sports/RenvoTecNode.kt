package pm.tech.block.top_sports

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyListScope

import android.os.Parcelable

import androidx.compose.ui.Modifier

import androidx.compose.ui.unit.DpSize


import kotlinx.parcelize.Parcelize

import tj.c_2

import xj.d_2
import xj.f_2

import yj.a_2
import yj.b_2

/**
 * The default factories build a new instance on every call, and the nav model lists Filters before
 * Events.
 */
class RenvoTecNode(
    plugins: List<*>,
    private val eventsNodeFactory: () -> f_2 = {
        f_2()
    },
    private val filtersNodeFactory: () -> f_2 = {
        f_2()
    },
    private val permanentNavModel: a_2.a_3 =
        a_2.a_3(
            setOf(
                NavTarget.Filters,
                NavTarget.Events,
            ),
        ),
) : b_2(plugins, mode = c_2.b_2, permanentNavModel = permanentNavModel),
    d_2 {

    sealed interface NavTarget : Parcelable {

        @Parcelize
        data object Filters : NavTarget

        @Parcelize
        data object Events : NavTarget
    }

    // Adds Filters before Events, so swapping these two calls reorders the sections in the list.
    override fun g(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        padding: DpSize,
        listState: LazyListState,
    ) {
        lazyListScope.a(
            NavTarget.Filters,
            permanentNavModel,
            DpSize.Unspecified,
            listState,
        )
        lazyListScope.a(
            NavTarget.Events,
            permanentNavModel,
            DpSize.Unspecified,
            listState,
        )
    }

    // The when covers every case of the sealed NavTarget, so a new target will not compile until
    // it gets a factory here.
    override fun c(navTarget: NavTarget): f_2 =
        when (navTarget) {
            NavTarget.Filters -> filtersNodeFactory()
            NavTarget.Events -> eventsNodeFactory()
        }
}
