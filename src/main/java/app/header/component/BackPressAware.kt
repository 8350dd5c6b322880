package app.header.component

import androidx.activity.OnBackPressedCallback

/**
 * A part of a node that handles the back press while its node is shown.
 */
interface BackPressAware : ComponentItem {
    val backPressHandler: OnBackPressedCallback
}
