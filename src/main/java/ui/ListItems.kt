package ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.bounty.error.DividerBounty

/** List items that blocks add between their sections. */
object ListItems {
    /** A divider line across the list. */
    object Separator {
        val content: @Composable LazyItemScope.() -> Unit = { DividerBounty() }
    }
}
