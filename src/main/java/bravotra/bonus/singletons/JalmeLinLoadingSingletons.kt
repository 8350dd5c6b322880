package bravotra.bonus.singletons

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import chips.ChipsBountyLoading

/**
 * Holds the composable lambdas used by the bravotra bonus widget loading state.
 */
internal object JalmeLinLoadingSingletons {

    /**
     * Ignores the item index; every item shows the same ChipsBountyLoading placeholder.
     */
    val loadingContent: @Composable LazyItemScope.(Int) -> Unit = {
        ChipsBountyLoading()
    }
}
